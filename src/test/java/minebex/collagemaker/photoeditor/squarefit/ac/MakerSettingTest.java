/*
 * Robolectric tests of the settings screen that drive each button through click and read back the
 * intent it started or the toast it showed. addApp registers activities with the package manager
 * shadow, so the same buttons are first tried with no app to handle them and then with one. The
 * restore tests check the VIP state and the banner against purchases set up through TestStore.
 * tearDown clears that store after each test so a purchase does not carry into the next one.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import util.ImageSaver;

@RunWith(RobolectricTestRunner.class)
public class MakerSettingTest {
    /**
     * Runs after every test so a purchase registered with TestStore.own does not make a later test
     * start as VIP.
     */
    @After
    public void tearDown() {
        TestStore.clear();
    }

    /**
     * Idling the main looper runs work the click posted, such as a toast, before the check;
     * getNextStartedActivity removes the intent it returns and gives null when nothing was
     * started.
     */
    private static Intent click(MakerSetting screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void addApp(String action, String scheme) {
        ComponentName app = new ComponentName(scheme + ".app", scheme + ".app.Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addDataScheme(scheme);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    @Test
    public void buttonsStartTheirIntentsOrShowTheTip() {
        MakerSetting screen = Robolectric.buildActivity(MakerSetting.class).setup().get();
        // The save path row must show ImageSaver.label exactly, while the version row only has to
        // mention Android.
        assertEquals(ImageSaver.label, ((TextView) screen.findViewById(R.id.txt_save_path)).getText().toString());
        assertTrue(((TextView) screen.findViewById(R.id.txt_version)).getText().toString().contains("Android"));

        // Sharing wraps the real intent in a chooser; the inner intent's EXTRA_TEXT must carry
        // this app's package name.
        Intent share = click(screen, R.id.btn_share_app);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(screen.getPackageName()));

        Intent privacy = click(screen, R.id.btn_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(Uri.parse("https://policy.example/privacy"), privacy.getData());

        // No store and no mail app on this device: the tips show instead.
        assertEquals(null, click(screen, R.id.btn_rate));
        // With no handler, each button must leave a started-activity queue that gives null and
        // show its own tip: rate and more apps show the store tip, feedback shows the no-email
        // tip.
        assertEquals(screen.getString(R.string.setting_no_app_store_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(null, click(screen, R.id.btn_more_apps));
        assertEquals(screen.getString(R.string.setting_no_app_store_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(null, click(screen, R.id.btn_feedback));
        assertEquals(screen.getString(R.string.setting_feedback_no_email_found), ShadowToast.getTextOfLatestToast());

        // With a store and a mail app, rate, more apps and feedback go to them.
        addApp(Intent.ACTION_VIEW, "market");
        // The mailto filter is for ACTION_SENDTO, the action the feedback button uses, as the
        // assertion below confirms.
        addApp(Intent.ACTION_SENDTO, "mailto");
        // Rate points at this app's store page, while more apps only has to start with a publisher
        // search.
        assertEquals("market://details?id=" + screen.getPackageName(), click(screen, R.id.btn_rate).getDataString());
        assertTrue(click(screen, R.id.btn_more_apps).getDataString().startsWith("market://search?q=pub:"));
        Intent feedback = click(screen, R.id.btn_feedback);
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("Suggestion for Square Fit Collage", feedback.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body holds the app name, the version, the device release from Build.VERSION.RELEASE
        // and an empty suggestion line, each ending in a newline.
        assertEquals("App: Square Fit Collage\nVersion: 1.0\nAndroid: " + Build.VERSION.RELEASE + "\nYour suggestion: \n",
                feedback.getStringExtra(Intent.EXTRA_TEXT));

        // Back only finishes the activity, so nothing is read from the started-activity queue
        // here.
        click(screen, R.id.btn_back);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void restoreSaysNotVipAndKeepsTheBanner() {
        MakerSetting screen = Robolectric.buildActivity(MakerSetting.class).setup().get();
        // No purchase is registered, so restore must report the not-VIP tip.
        click(screen, R.id.btn_restore);
        assertEquals(screen.getString(R.string.vip_restore_success_is_not_vip_tip), ShadowToast.getTextOfLatestToast());
        // When the user is not VIP, the restore banner stays VISIBLE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_restore).getVisibility());
    }

    @Test
    public void restoreWithAPurchaseHidesTheBanner() {
        // The subscription is registered before the activity is built, so it is already in the
        // store when restore queries it.
        TestStore.own(BillingClient.SkuType.SUBS, "token-2");
        MakerSetting screen = Robolectric.buildActivity(MakerSetting.class).setup().get();
        click(screen, R.id.btn_restore);
        assertTrue(VipManager.isVipUser());
        assertEquals(screen.getString(R.string.vip_restore_success_is_vip_tip), ShadowToast.getTextOfLatestToast());
        // Once restore finds the purchase, the banner goes GONE rather than INVISIBLE.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_restore).getVisibility());
    }
}
