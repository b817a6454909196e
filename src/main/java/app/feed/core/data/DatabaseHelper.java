/*
 * Keeps this device's own reactions in a database apart from the content store. Likes, dislikes
 * and favourite counts each go into their own uid/count table, favourite messages with their type
 * go into FAV_MSGS, and user details go into USER. Each insert method opens the writable database
 * on every call. openDatabase only caches a handle in db for callers that want to keep one.
 */
package app.feed.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's own store: what this device liked, disliked and kept as favourite, and the
 * registered user.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "user.db";

    public SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The count tables have no key, so inserting the same uid twice keeps both rows. A reader
        // that tests getCount() != 0 treats any row at all as a mark.
        db.execSQL("CREATE TABLE LIKE_COUNT (UID INTEGER, COUNT INTEGER)");
        db.execSQL("CREATE TABLE UNLIKE_COUNT (UID INTEGER, COUNT INTEGER)");
        db.execSQL("CREATE TABLE FAVS_COUNT (UID INTEGER, COUNT INTEGER)");
        // ID auto-increments, so ordering by ID DESC lists favourites newest first.
        db.execSQL("CREATE TABLE FAV_MSGS (ID INTEGER PRIMARY KEY AUTOINCREMENT, UID INTEGER, TYPE TEXT)");
        db.execSQL("CREATE TABLE USER (NAME TEXT, EMAIL TEXT, MOB TEXT, PLACE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDatabase() {
        db = getWritableDatabase();
    }

    private void insertCount(String table, int uid, int count) {
        ContentValues values = new ContentValues();
        values.put("UID", uid);
        values.put("COUNT", count);
        getWritableDatabase().insert(table, null, values);
    }

    public void insertLike(int uid, int count) {
        insertCount("LIKE_COUNT", uid, count);
    }

    public void insertUnlike(int uid, int count) {
        insertCount("UNLIKE_COUNT", uid, count);
    }

    public void insertFavCount(int uid, int count) {
        insertCount("FAVS_COUNT", uid, count);
    }

    public void insertFavourite(int uid, String type) {
        ContentValues values = new ContentValues();
        values.put("UID", uid);
        values.put("TYPE", type);
        getWritableDatabase().insert("FAV_MSGS", null, values);
    }
}
