package promo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

/**
 * The maker's other apps, in the app store.
 */
public class MoreAppsHelper {
    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + Uri.encode(activity.getString(R.string.app_name))));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.setting_no_app_store_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }
}
