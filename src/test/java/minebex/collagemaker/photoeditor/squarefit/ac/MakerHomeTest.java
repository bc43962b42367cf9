/*
 * Drives MakerHome under Robolectric. Its buttons and texts must open the galleries whether the
 * image permission is granted or denied. After a purchase the pro button must hide and the VIP
 * prompt must not open. The start-up prompt follows a timing rule and a country rule. Each gallery
 * must hand its picks to its editor, and the single-photo editor's save must lead to the share
 * screen. Photos are real 60 x 40 PNGs written to the cache folder, await polls a condition while
 * idling the main looper, and started activities are read off the application's shadow.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;

import minebex.collagemaker.photoeditor.squarefit.R;
import minebex.collagemaker.photoeditor.squarefit.app.AppStartTest;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.MakerGridView;
import minebex.collagemaker.photoeditor.squarefit.libcommon.res.MakerCollageSource;
import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMedia;
import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMediaImage;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.MakerLaunchVipAcy;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.MakerVipAcy;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import util.PrefsHelper;

/** The app's start screen, and from it the galleries and their editors, on photos made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakerHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The latest home screen; each openHome call replaces it.
     */
    private MakerHome home;

    @After
    public void tearDown() {
        // TestStore records purchases in a static map on BillingClient, so they are cleared to
        // keep one test's purchase out of the next.
        TestStore.clear();
    }

    /** Opens home and gives back the screen it starts at once (the VIP prompt), or null. */
    private Class<?> openHome() throws Exception {
        home = Robolectric.buildActivity(MakerHome.class).setup().get();
        return started();
    }

    private Class<?> started() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call reads the next one,
        // and it gives null once none are left.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    private long lastPrompt() {
        // Reads -1 when nothing is stored, as the purchase test shows after clearing these prefs.
        return PrefsHelper.getLong(app, "enter_app", "show_vip_time");
    }

    @Test
    public void eachViewOpensItsGalleryWhetherThePermissionIsGrantedOrDenied() throws Exception {
        int[] views = {R.id.btn_collage, R.id.btn_editor, R.id.btn_freestyle, R.id.txt_collage, R.id.txt_editor, R.id.txt_freestyle};
        Class<?>[] galleries = {MakerCollageGallery.class, MakerEditorGallery.class, MakerFreestyleGallery.class};
        for (int i = 0; i < 3; i++) {
            openHome(); // a new screen each time: one permission request is answered at a time
            // The first three views are the buttons; without the permission a click asks for
            // READ_MEDIA_IMAGES instead of opening a gallery.
            home.findViewById(views[i]).performClick();
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
            assertNull(shadowOf(app).getNextStartedActivity().getComponent()); // the system's permission dialog
            // Answering denied still opens the gallery that belongs to the clicked button.
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            assertEquals(galleries[i], started());
        }
        // Once the permission is granted, the three text views open the same galleries at once,
        // with no request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        for (int i = 3; i < 6; i++) {
            home.findViewById(views[i]).performClick();
            assertEquals(galleries[i - 3], started());
        }
        home.findViewById(R.id.btn_setting).performClick();
        assertEquals(MakerSetting.class, started());
        home.findViewById(R.id.btn_pro).performClick();
        // Without a purchase the pro button opens MakerVipAcy.
        assertEquals(MakerVipAcy.class, started());
    }

    @Test
    public void aPurchaseHidesProOnResumeAndProThenShowsTheTipAndNoPromptOpens() throws Exception {
        ActivityController<MakerHome> controller = Robolectric.buildActivity(MakerHome.class).setup();
        View pro = controller.get().findViewById(R.id.btn_pro);
        assertEquals(View.VISIBLE, pro.getVisibility());
        // Start-up work is awaited before the purchase is recorded and again after
        // VipManager.init, so the purchase is known before the pause and resume.
        AppStartTest.awaitWorkers();
        TestStore.own(BillingClient.SkuType.SUBS, "token-3");
        VipManager.init(app);
        AppStartTest.awaitWorkers();
        // The resume is what hides pro here: the button was visible before and is gone after.
        controller.pause().resume();
        assertEquals(View.GONE, pro.getVisibility());
        // Drains any intent queued so far, so the next check sees only what the pro click starts.
        started();
        pro.performClick();
        // For a VIP the pro click opens nothing and shows a toast instead.
        assertNull(started());
        assertEquals(app.getString(R.string.vip_is_vip_tip), ShadowToast.getTextOfLatestToast());

        // Clearing enter_app makes this a first start again, yet a VIP gets no prompt and no time
        // is stored.
        app.getSharedPreferences("enter_app", Context.MODE_PRIVATE).edit().clear().commit();
        assertNull(openHome());
        assertEquals(-1, lastPrompt());
    }

    @Test
    public void promptOpensTheLaunchPageFirstThenTheAlternateAfterTwoDaysButNoneForIndia() throws Exception {
        // First start: the launch-page prompt opens and the time it was shown is stored.
        assertEquals(MakerLaunchVipAcy.class, openHome());
        long first = lastPrompt();
        assertNotEquals(-1, first);
        // Opening again right after shows no prompt.
        assertNull(openHome());
        // 2 x 24 x 60 x 60 x 1000 = 172800000 ms is two days, so backdating by one millisecond
        // more crosses the two-day mark and MakerVipAcy opens.
        PrefsHelper.putLong(app, "enter_app", "show_vip_time", first - 172800001L);
        assertEquals(MakerVipAcy.class, openHome());

        // Storing -1 puts the prompt back to its first-start state; with an "in" SIM country no
        // prompt opens, yet a time is still stored.
        PrefsHelper.putLong(app, "enter_app", "show_vip_time", -1);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("in");
        assertNull(openHome());
        assertNotEquals(-1, lastPrompt());
    }

    private PAMediaImage photo(String name, int colour) throws Exception {
        // Each photo is filled with one colour, so the centre pixel of a saved picture shows which
        // photo it came from.
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new PAMediaImage(file.getPath(), Uri.fromFile(file));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of a 10 ms sleep plus 100 ms of main-looper time; fail() ends the test
        // if the condition never holds.
        for (int i = 0; i < 300; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        fail();
    }

    /** Taps a home view and opens the gallery it starts. */
    private <T extends Activity> T gallery(int view, Class<T> cls) {
        home.findViewById(view).performClick();
        // The gallery is built from the intent the click queued, so the permission must already be
        // granted or that intent is the permission dialog's.
        return Robolectric.buildActivity(cls, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Opens the editor the gallery started, after checking that it is cls, handed the picks. */
    private <T extends Activity> T editor(Class<T> cls, Uri... picks) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        List<Uri> handed = new ArrayList<>();
        // An intent with data carries one pick; otherwise the picks come as a parcelable list
        // under key_selected_media_items, read in order.
        if (intent.getData() != null) handed.add(intent.getData());
        else for (MakerCollageSource item : intent.<MakerCollageSource>getParcelableArrayListExtra("key_selected_media_items")) {
            handed.add(item.getUri());
        }
        assertEquals(Arrays.asList(picks), handed);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void eachGalleryHandsItsPicksToItsEditorAndTheSquarePathEndsOnTheShareScreen() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        openHome();
        PAMediaImage red = photo("red.png", 0xFFFF0000), blue = photo("blue.png", 0xFF0000FF);
        // A plain PAMedia with a video path, not a PAMediaImage; the checks below show every
        // gallery leaving it out.
        PAMedia video = new PAMedia("/DCIM/clip.mp4", Uri.parse("content://media/video/1")) {
        };

        // The collage editor is handed only red and blue, in pick order, and its grid ends with
        // one drawer per photo.
        gallery(R.id.btn_collage, MakerCollageGallery.class).onImagesSelected(Arrays.asList(red, video, blue));
        MakerGridView grid = editor(MakerCollage.class, red.getUri(), blue.getUri()).findViewById(R.id.collage_view);
        await(() -> grid.getCollageDrawers() != null && grid.getCollageDrawers().size() == 2);

        gallery(R.id.btn_freestyle, MakerFreestyleGallery.class).onImagesSelected(Arrays.asList(blue, red));
        MakerFreestyle freestyle = editor(MakerFreestyle.class, blue.getUri(), red.getUri());
        // Waits for the freestyle view to become fully opaque, then checks the activity did not
        // close itself.
        await(() -> freestyle.findViewById(R.id.freestyle_view).getAlpha() == 1f);
        assertFalse(freestyle.isFinishing());

        MakerEditorGallery single = gallery(R.id.btn_editor, MakerEditorGallery.class);
        // Picking the video in the single-photo gallery starts nothing; picking red starts
        // MakerEditor with red's Uri as data.
        single.onImageSelected(video);
        assertNull(started());
        single.onImageSelected(red);
        MakerEditor square = editor(MakerEditor.class, red.getUri());
        await(() -> square.findViewById(R.id.view_square).getAlpha() == 1f);
        // Saving finishes in the background, so the share intent is awaited, not read at once.
        square.findViewById(R.id.btn_save).performClick();
        Intent[] saved = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found, since a lambda
        // cannot assign a local variable.
        await(() -> (saved[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(MakerShare.class.getName(), saved[0].getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(MakerShare.class, saved[0]).setup().get().isFinishing());
        // The 60 x 40 red photo saved from the square editor must come out square, with red at its
        // centre.
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getStringExtra("key_share_file_path"));
        assertEquals(picture.getWidth(), picture.getHeight());
        assertEquals(0xFFFF0000, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
    }
}
