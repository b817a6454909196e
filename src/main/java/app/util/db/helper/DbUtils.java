package app.util.db.helper;

import android.database.Cursor;

import app.feed.core.AppDatabase;

/**
 * Runs a query whose one value sits between a quoted head and tail, as in
 * {@code "... SUB_CATEGORY='" + value + "' and ..."}; the value is bound as a parameter, not
 * pasted into the SQL.
 */
public class DbUtils {

    public static String buildQuery(String head) {
        return head;
    }

    /** The cursor is already on its first row. */
    public static Cursor queryCursor(String head, String value, String tail, AppDatabase database) {
        String sql = head.substring(0, head.length() - 1) + "?" + tail.substring(1);
        database.cursor = database.getReadableDatabase().rawQuery(sql, new String[]{value});
        database.cursor.moveToFirst();
        return database.cursor;
    }
}
