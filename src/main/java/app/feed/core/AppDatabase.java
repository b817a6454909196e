package app.feed.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The content store: MAINTAB holds every text and image entry. Counts are kept as text.
 */
public class AppDatabase extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "tamilsms.db";

    public Cursor cursor;

    public AppDatabase(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS MAINTAB (UID INTEGER PRIMARY KEY, TEXT TEXT, IMAGES TEXT, USERNAME TEXT,"
                + " LIKE TEXT DEFAULT '0', UNLIKE TEXT DEFAULT '0', SHARE TEXT DEFAULT '0', FAVOURITES TEXT DEFAULT '0',"
                + " TYPE TEXT, CATEGORY TEXT, SUB_CATEGORY TEXT, isactive TEXT DEFAULT '0', isnew TEXT DEFAULT '0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs the query and returns its cursor already on the first row (when there is one). */
    public Cursor query(String sql) {
        cursor = getReadableDatabase().rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor;
    }

    public void execute(String sql) {
        getWritableDatabase().execSQL(sql);
    }
}
