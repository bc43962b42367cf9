package promo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

/**
 * The maker's other apps, in the app store, and an interstitial ad for users who are not VIP.
 */
public class MoreAppsHelper {
    /** Google's sample interstitial unit; the ads stand-in serves no ad for it. */
    private static final String INTERSTITIAL_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    public static void open(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://search?q=pub:" + Uri.encode(activity.getString(R.string.app_name))));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, R.string.setting_no_app_store_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

    public static void show(final Activity activity) {
        if (VipManager.isVipUser()) {
            return;
        }
        InterstitialAd.load(activity, INTERSTITIAL_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.show(activity);
            }
        });
    }
}
