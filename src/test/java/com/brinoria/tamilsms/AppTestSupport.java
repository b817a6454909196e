package com.brinoria.tamilsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import com.squareup.picasso.PicassoProvider;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.feed.core.AppDatabase;
import app.feed.core.data.DatabaseHelper;

/** Starts the app as a user would, and writes the MAINTAB rows the tests read. */
public final class AppTestSupport {

    static final String ALREADY_UNLIKED = "ஏற்கனவே பிடிக்காதவையில் சேர்க்கப்பட்டது";
    static final String ALREADY_LIKED = "ஏற்கனவே பிடித்தவையில் சேர்க்கப்பட்டது";

    private AppTestSupport() {
    }

    /**
     * Launches splash, the launcher, and follows it to the home screen. A device creates the
     * manifest's content providers as the app starts; Robolectric does so only on demand.
     */
    public static MainActivity startApp() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brinoria.tamilsms.com.squareup.picasso");
        splash launcher = Robolectric.buildActivity(splash.class).setup().get();
        return follow(launcher, MainActivity.class);
    }

    /** Starts the activity that {@code from} asked to start, which must be of class {@code type}. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving on, until the app's worker threads have made the condition hold. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** How many rows the query finds in user.db. */
    public static int userRows(String sql) {
        Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The message on the page the pager shows. */
    public static String shownMessage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return ((TextView) page.findViewById(R.id.msgs)).getText().toString();
            }
        }
        return null;
    }

    /** Adds one active MAINTAB row; the text and sub-category are URL-encoded, as the app stores them. */
    public static void addRow(int uid, String type, String category, String subCategory, String content,
                              String userName, int likes, boolean isNew) throws Exception {
        ContentValues values = new ContentValues();
        values.put("UID", uid);
        values.put("TYPE", type);
        values.put(type.equals("txt") ? "TEXT" : "IMAGES", type.equals("txt") ? URLEncoder.encode(content, "UTF-8") : content);
        values.put("USERNAME", userName);
        values.put("LIKE", String.valueOf(likes));
        values.put("UNLIKE", "0");
        values.put("SHARE", "0");
        values.put("FAVOURITES", "0");
        values.put("CATEGORY", category);
        values.put("SUB_CATEGORY", URLEncoder.encode(subCategory, "UTF-8"));
        values.put("isactive", "0");
        values.put("isnew", isNew ? "1" : "0");
        new AppDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("MAINTAB", null, values);
    }

    /** One column of a MAINTAB row, as stored. */
    public static String column(int uid, String column) {
        Cursor row = new AppDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT * FROM MAINTAB WHERE UID=?", new String[]{String.valueOf(uid)});
        row.moveToFirst();
        return row.getString(row.getColumnIndex(column));
    }

    /** The first view of {@code type} under {@code view}, depth first, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every visible text under {@code root}, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
