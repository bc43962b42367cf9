/*
 * Gates debug logging on one static flag; log writes at debug level only after setEnabled(true).
 */
package util;

import android.util.Log;

/**
 * Debug logging, off unless enabled.
 */
public class LogHelper {
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        LogHelper.enabled = enabled;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
