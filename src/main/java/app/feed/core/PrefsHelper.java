package app.feed.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference store, shared by every screen.
 */
public class PrefsHelper {

    public static final String PREFS_NAME = "tamilsms";

    public PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored text, or null when the key was never set. */
    public String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The stored number, or 0 when the key was never set. */
    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
