package sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.content.FileProvider;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;

import util.ImageSaver2;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private interface Share {
        void to(Activity activity, Uri uri);
    }

    @Test
    public void eachShareSendsTheSavedJpegThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the share screen does: save the JPEG, then wrap it in the provider's content URI.
        String path = ImageSaver2.saveBitmap(activity, "Pic.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
        assertEquals("content", uri.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap read = BitmapFactory.decodeStream(in);
            assertEquals(40, read.getWidth());
            assertEquals(30, read.getHeight());
        }

        Intent chooser = sent(activity, ShareHelper::share, uri);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSends(chooser.getParcelableExtra(Intent.EXTRA_INTENT), uri, null);

        Share[] targeted = {ShareHelper::shareToApp, ShareHelper::shareToChat, ShareHelper::shareToSocial};
        String[] packages = {ShareHelper.APP_PACKAGE, ShareHelper.CHAT_PACKAGE, ShareHelper.SOCIAL_PACKAGE};
        for (int i = 0; i < 3; i++) {
            // Not installed: the chooser opens; installed: the picture goes straight to that app.
            assertEquals(Intent.ACTION_CHOOSER, sent(activity, targeted[i], uri).getAction());
            install(activity, packages[i]);
            assertSends(sent(activity, targeted[i], uri), uri, packages[i]);
        }
    }

    @Test
    public void noPictureShowsTheFailTipAndSendsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(sent(activity, ShareHelper::shareToChat, null));
        assertEquals(activity.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
    }

    private static Intent sent(Activity activity, Share share, Uri uri) {
        share.to(activity, uri);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSends(Intent intent, Uri uri, String packageName) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/jpeg", intent.getType());
        assertEquals(uri, intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(packageName, intent.getPackage());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static void install(Activity activity, String packageName) throws Exception {
        ComponentName app = new ComponentName(packageName, packageName + ".Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }
}
