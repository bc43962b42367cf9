package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

/**
 * Opens the app's page in the app store, so the user can rate it.
 */
public class RateHelper {
    public static void show(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName()));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.setting_no_app_store_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
