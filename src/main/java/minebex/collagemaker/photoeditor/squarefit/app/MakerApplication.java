/*
 * Sets up process-wide services at app start: multidex first, then an optional test-mode toast and
 * logging, VIP state, mobile ads, and the resource and font repositories, in that order. Errors
 * from VIP or ads setup are swallowed so startup still finishes.
 */
package minebex.collagemaker.photoeditor.squarefit.app;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;

import fonts.FontRepository;

import config.AppConfig;

import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

import data.ResourceRepository;

import util.LogHelper;

public class MakerApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so classes in secondary dex files can load once
        // onCreate uses them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (AppConfig.isTestMode) {
            Toast.makeText(this, "Test Mode", Toast.LENGTH_LONG).show();
            LogHelper.setEnabled(true);
        }

        try {
            // Any Throwable is ignored, so ads and the repositories below still initialize.
            VipManager.init(getApplicationContext());
        } catch (Throwable ignored) {
        }

        initAds();

        ResourceRepository.init(getApplicationContext());
        FontRepository.init(getApplicationContext());
    }


    private void initAds() {
        try {
            // The completion callback onAdsInitStatus receives the SDK's status but does nothing
            // with it.
            MobileAds.initialize(this, MakerApplication::onAdsInitStatus);
        } catch (Throwable ignored) {
        }
    }

    private static void onAdsInitStatus(InitializationStatus status) {
    }

}
