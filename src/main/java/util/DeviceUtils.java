package util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Facts about the device and the installed app.
 */
public class DeviceUtils {
    /** The app's version and the system's, or null when the package can't be read. */
    public static String getInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "Version " + info.versionName + " (Android " + Build.VERSION.RELEASE + ", " + Build.MODEL + ")";
        } catch (Exception e) {
            return null;
        }
    }

    /** True on a device that reports little memory; pictures are then decoded at a smaller size. */
    public static boolean isLowEndDevice(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice();
    }
}
