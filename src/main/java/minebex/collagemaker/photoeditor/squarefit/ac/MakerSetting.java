/*
 * Settings screen where each button runs one action: go back, share the app, rate it, open the
 * privacy page, send feedback, restore purchases or show more apps. The view that triggers the
 * restore is also the VIP banner. updateVipBanner changes that banner once VipManager reports a
 * VIP user. It runs on every resume, and again on the UI thread after a restore calls back.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import feedback.FeedbackHelper;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseActivity;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

import util.DeviceUtils;
import util.ImageSaver;
import util.RateHelper;

import promo.MoreAppsHelper;

public class MakerSetting extends BaseActivity implements View.OnClickListener {
    private View vipBanner;

    private void refreshVipStatus() {
        // Posted to the UI thread so that the view change happens there, whatever thread runs the
        // restore callback.
        runOnUiThread(() -> updateVipBanner());
    }

    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name followed by a store address that ends in
        // getPackageName(), so it follows the installed package id.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    private void rateApp() {
        RateHelper.show(this);
    }

    private void openPrivacyPolicy() {
        // startActivity throws when no activity can handle the view intent, and catching it keeps
        // the settings screen open.
        try {
            Uri privacyUri = Uri.parse("https://policy.example/privacy");
            startActivity(new Intent("android.intent.action.VIEW", privacyUri));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void openFeedback() {
        FeedbackHelper.open(this);
    }

    private void openMoreApps() {
        MoreAppsHelper.open(this);
    }

    private void updateVipBanner() {
        // Only ever changes the banner for a VIP user, and nothing here makes it visible again.
        if (VipManager.isVipUser()) {
            this.vipBanner.setVisibility(8);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131230846:
                onBackPressed();
                return;
            case 2131230856:
                shareApp();
                return;
            case 2131230871:
                rateApp();
                return;
            case 2131230885:
                openPrivacyPolicy();
                return;
            case 2131230886:
                openFeedback();
                return;
            case 2131230889:
                // The lambda refreshes the banner once restorePurchases calls it back.
                VipManager.restorePurchases(this, () -> refreshVipStatus());
                return;
            case 2131230896:
                openMoreApps();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarStyle(BAR_STYLE_PRIMARY);
        setContentView(2131427421);
        findViewById(2131230846).setOnClickListener(this);
        findViewById(2131230885).setOnClickListener(this);
        findViewById(2131230871).setOnClickListener(this);
        findViewById(2131230896).setOnClickListener(this);
        findViewById(2131230886).setOnClickListener(this);
        findViewById(2131230856).setOnClickListener(this);
        this.vipBanner = findViewById(2131230889);
        this.vipBanner.setOnClickListener(this);
        ((TextView) findViewById(2131231250)).setText(ImageSaver.label);
        TextView textView = findViewById(2131231255);
        // The info label keeps its layout text when DeviceUtils returns null.
        String info = DeviceUtils.getInfo(this);
        if (info != null) {
            textView.setText(info);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateVipBanner();
    }
}
