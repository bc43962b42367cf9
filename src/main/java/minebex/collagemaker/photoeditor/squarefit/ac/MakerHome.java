/*
 * Home screen that sends taps to the three picker screens, the settings screen or the VIP purchase
 * page, and may open a VIP page at launch. Picker screens open only through startWithAd, which
 * runs a PermissionHelper check and starts the screen on either outcome. The permission result
 * reaches that helper through onRequestPermissionsResult. proButton is kept in a field so that
 * onResume can react to the VIP status.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseActivity;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

import util.PermissionHelper;
import util.PrefsHelper;

public class MakerHome extends BaseActivity implements View.OnClickListener {
    private final PermissionHelper permissionHelper = new PermissionHelper();
    private View proButton;

    /**
     * VIP users skip the whole check and their timestamp is never written. Otherwise the time is
     * stored whenever the time test passes, even when the SIM check stops the page from opening,
     * so the next prompt is measured from this launch. Example: with a stored time T, a launch at
     * T + 172800000 does nothing, while one at T + 172800001 opens the alternate page.
     */
    private void showVipPromptIfDue() {
        if (!VipManager.isVipUser()) {
            long lastShown = PrefsHelper.getLong(this, "enter_app", "show_vip_time");
            long currentTimeMillis = System.currentTimeMillis();
            // shown on first launch, then at most once every two days
            if (lastShown == -1 || currentTimeMillis - lastShown > 172800000) {
                if (!isSimCountryIndia(getApplicationContext())) {
                    // A stored value of -1 is treated as never shown, which picks the launch page
                    // over the alternate one.
                    if (lastShown == -1) {
                        VipManager.openLaunchVipPage(this);
                    } else {
                        VipManager.openLaunchVipAlternatePage(this);
                    }
                }
                PrefsHelper.putLong(this, "enter_app", "show_vip_time", currentTimeMillis);
            }
        }
    }

    /**
     * Returns true only when a TelephonyManager is available and its SIM country code,
     * upper-cased, equals "IN". A null context, a missing service, a null code or any thrown
     * Throwable all give false.
     */
    private static boolean isSimCountryIndia(Context context) {
        boolean isIndia = false;
        if (context == null) {
            return false;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            String simCountryIso = telephonyManager != null ? telephonyManager.getSimCountryIso() : null;
            if (simCountryIso != null && "IN".equals(simCountryIso.toUpperCase())) {
                isIndia = true;
            }
            if (isIndia) {
                return true;
            }
        } catch (Throwable unused) {
        }
        return false;
    }

    /**
     * Both permission outcomes start the same activity, so a denied permission never blocks
     * navigation to the picker.
     */
    private void startWithAd(final Class<?> cls) {
        this.permissionHelper.setCallback(new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                MakerHome.this.startActivity(new Intent(MakerHome.this.getApplicationContext(), cls));
            }

            @Override
            public void onDenied() {
                MakerHome.this.startActivity(new Intent(MakerHome.this.getApplicationContext(), cls));
            }
        });
        this.permissionHelper.checkPermissions(this);
    }

    @Override
    public void onClick(View view) {
        // cls stays null for the settings id, the pro id and any unknown id, so none of them goes
        // through the permission check.
        Class cls = null;
        switch (view.getId()) {
            case 2131230860:
            case 2131231232:
                cls = MakerCollageGallery.class;
                break;
            case 2131230869:
            case 2131231234:
                cls = MakerEditorGallery.class;
                break;
            case 2131230876:
            case 2131231235:
                cls = MakerFreestyleGallery.class;
                break;
            case 2131230895:
                startActivity(new Intent(this, MakerSetting.class));
                break;
            case 2131230912:
                // A VIP user gets a toast instead of the purchase page.
                if (!VipManager.isVipUser()) {
                    VipManager.openVipPage(this, "homepro");
                    break;
                } else {
                    Toast.makeText(this, 2131558567, Toast.LENGTH_SHORT).show();
                    break;
                }
        }
        if (cls != null) {
            startWithAd(cls);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        int style = BAR_STYLE_HOME;
        applySystemBarStyle(this, style, style);
        setContentView(2131427419);
        findViewById(2131230895).setOnClickListener(this);
        findViewById(2131230860).setOnClickListener(this);
        findViewById(2131231232).setOnClickListener(this);
        findViewById(2131230876).setOnClickListener(this);
        findViewById(2131231235).setOnClickListener(this);
        findViewById(2131230869).setOnClickListener(this);
        findViewById(2131231234).setOnClickListener(this);
        this.proButton = findViewById(2131230912);
        this.proButton.setOnClickListener(this);
        showVipPromptIfDue();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        this.permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked on every resume, not only in onCreate, and nothing here restores the
        // button's visibility afterwards.
        if (VipManager.isVipUser()) {
            this.proButton.setVisibility(8);
        }
    }
}
