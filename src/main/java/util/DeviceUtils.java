package util;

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
}
