package util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * Facts about the device and the installed app.
 */
public class DeviceUtils {
    /** The app's version and the system's, or null when the package can't be read. */
    public static String getInfo(Context context) {
        String version = getVersion(context);
        return version == null ? null : "Version " + version + " (Android " + Build.VERSION.RELEASE + ", " + Build.MODEL + ")";
    }

    /** The app's version name, or null when the package can't be read. */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** True on a device that reports little memory; pictures are then decoded at a smaller size. */
    public static boolean isLowEndDevice(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
