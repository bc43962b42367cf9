/*
 * Robolectric tests of the share screen, opened through open with the path of a picture written by
 * picture. tap and click drive the screen and read back its layout or the next intent it started,
 * always using the activity held in share. The first test covers the zoom toggle, the four send
 * buttons with and without a matching app, and the home and back buttons. The second covers paths
 * that cannot be read and a copy that cannot be written.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import minebex.collagemaker.photoeditor.squarefit.R;
import minebex.collagemaker.photoeditor.squarefit.ui.MakerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import util.DensityUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakerShareTest {
    /**
     * Set by open, so tap and click always work on the screen opened last.
     */
    private MakerShare share;

    /**
     * The path goes in the key_share_file_path extra, and setup runs the screen through create,
     * start and resume, so a failing load has already finished it when this returns.
     */
    private MakerShare open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerShare.class).putExtra("key_share_file_path", path);
        return share = Robolectric.buildActivity(MakerShare.class, intent).setup().get();
    }

    /** Taps the picture (or presses Back, when back), then gives back where it lies. */
    private Rect tap(MakerImageView image, boolean back) {
        // Back undoes the zoom the same way a tap does, so both paths share the same wait and
        // readout.
        if (back) {
            share.onBackPressed();
        } else {
            // A DOWN and an UP at the same point, both stamped at time 0, make a single tap with
            // no movement.
            image.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
            image.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        }
        // Letting 600 ms pass lets the zoom animation finish, so the rect read next is the final
        // layout.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return new Rect(image.getLeft(), image.getTop(), image.getRight(), image.getBottom());
    }

    /** A 60x40 picture saved as the editors leave it. */
    private static String picture() throws Exception {
        // The file is rewritten each call, so a second open in the same test gets a fresh picture
        // under the same name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Unlike the settings test's click, this one does not idle the looper, and it gives null when
     * the button started no activity.
     */
    private Intent click(int id) {
        share.findViewById(id).performClick();
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void showsTheSavedPictureZoomsItAndSendsItOrGoesHome() throws Exception {
        // The 600 ms wait gives the screen time to decide on an interstitial; it must still be
        // open afterwards.
        open(picture());
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the ads stand-in serves no interstitial
        assertFalse(share.isFinishing());
        MakerImageView image = share.findViewById(R.id.share_image);
        View overlay = share.findViewById(R.id.view_overlay);
        int barColour = share.getWindow().getStatusBarColor();
        Rect normal = new Rect(image.getLeft(), image.getTop(), image.getRight(), image.getBottom());
        // The initial scale fits the whole 60x40 picture inside the view: for a 600x300 view,
        // min(10, 7.5) gives 7.5.
        assertEquals(Math.min(normal.width() / 60f, normal.height() / 40f), image.getImageLocation().getInitialScale(), 1e-4f);

        Rect screen = new Rect(0, 0, DensityUtil.getScreenWidth(share), DensityUtil.getScreenHeight(share));
        // Zooming in makes the view cover the whole screen and the overlay fully opaque; the
        // second tap returns it to its first rect with a clear overlay and the status bar colour
        // it had before.
        assertEquals(screen, tap(image, false));
        assertEquals(1f, overlay.getAlpha(), 0);
        assertEquals(normal, tap(image, false));
        assertEquals(0f, overlay.getAlpha(), 0);
        assertEquals(barColour, share.getWindow().getStatusBarColor());
        assertEquals(screen, tap(image, false));
        // Back while zoomed only zooms out, so the screen is not finishing.
        assertEquals(normal, tap(image, true));
        assertFalse(share.isFinishing());

        // No chat, photo or social app here: each button opens the chooser with the saved JPEG.
        for (int id : new int[]{R.id.share_btn, R.id.share_btn_app, R.id.share_btn_chat, R.id.share_btn_social}) {
            // Each button must open a chooser whose inner ACTION_SEND carries a read grant on the
            // stream URI, and the decoded stream must be 60 px wide, the width of the picture.
            Intent send = click(id).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(60, BitmapFactory.decodeStream(share.getContentResolver().openInputStream(uri)).getWidth());
        }

        // With the chat app installed, the picture goes straight to it.
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(chat, filter);
        Intent direct = click(R.id.share_btn_chat);
        // Once a handler exists, the chat button sends to that package directly instead of through
        // a chooser.
        assertEquals(List.of(Intent.ACTION_SEND, "com.whatsapp"), List.of(direct.getAction(), direct.getPackage()));

        // Home opens MakerHome with CLEAR_TOP and finishes this screen.
        Intent home = click(R.id.share_home);
        assertEquals(MakerHome.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());

        // A fresh screen is needed because home has just finished the previous one.
        open(picture());
        click(R.id.share_back);
        assertTrue(share.isFinishing());
    }

    @Test
    public void aMissingOrUnreadableFileShowsErrorAndClosesAndAnUnwritableCopySendsNothing() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "not-a-picture.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("text".getBytes());
        }
        // A null path, a path to no file and a file that holds text instead of image data must
        // each finish the screen during setup with an "error" toast; resetting the toasts first
        // ties each check to its own open.
        for (String path : new String[]{null, "/no/such.png", text.getPath()}) {
            ShadowToast.reset();
            assertTrue(open(path).isFinishing());
            assertEquals("error", ShadowToast.getTextOfLatestToast());
        }

        // A file lies where the folder of copies to share goes: the copy fails, the tip shows.
        open(picture());
        // A plain file named share in the cache directory takes the place of the directory the
        // copies are made in, so making the copy fails.
        assertTrue(new File(share.getCacheDir(), "share").createNewFile());
        assertNull(click(R.id.share_btn_chat));
        assertEquals(share.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
    }
}
