/*
 * Stores and reads single boolean, string and long values in private preference files chosen by
 * name on each call. Every getter returns a fixed default for a missing key, and every setter
 * writes one key through apply(), which updates the in-memory copy at once and writes the file in
 * the background.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in named preference files.
 */
public class PrefsHelper {
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String file, String key) {
        // A missing key reads as false, so an unset flag and one written false look the same.
        return prefs(context, file).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    /** Null when the key was never written. */
    public static String getString(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    /** -1 when the key was never written. */
    public static long getLong(Context context, String file, String key) {
        return prefs(context, file).getLong(key, -1L);
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }
}
