package minebex.collagemaker.photoeditor.squarefit.ui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import util.AsyncRunner;
import util.ImageSaveHelper;
import util.ImageSaver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseEditActivityTest {
    /** Stands for an editor: saves the way the three editors do. */
    public static class Editor extends BaseEditActivity {
        @Override
        protected Class getShareActivityClass() {
            return Share.class;
        }

        void save(Bitmap bitmap) {
            onSaveStart();
            AsyncRunner.execute(() -> ImageSaver.save(getApplicationContext(), bitmap, ImageSaver.SaveDirectory.DCIM,
                    Bitmap.CompressFormat.PNG, new ImageSaveHelper.SaveCallback() {
                        @Override
                        public void onSuccess(String path, Uri uri) {
                            onSaveFinished(path);
                        }

                        @Override
                        public void onFailure(Exception e) {
                            runOnUiThread(() -> onSaveFinished(null));
                        }
                    }));
        }
    }

    public static class Share extends Activity {
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void savedPictureIsWrittenToDcimAndOpensTheShareScreenWithItsPath() throws Exception {
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        editor.save(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(editor).getNextStartedActivity()) != null);

        assertEquals(Share.class.getName(), next[0].getComponent().getClassName());
        String path = next[0].getStringExtra("key_share_file_path");
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        assertEquals(new File(dcim, "SquareFit"), new File(path).getParentFile());
        assertTrue(path.endsWith(".png"));
        assertEquals(6, BitmapFactory.decodeFile(path).getHeight());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertFalse(saving.isShowing());
    }

    @Test
    public void failedSaveShowsTheErrorTipAndStaysInTheEditor() throws Exception {
        Editor editor = Robolectric.buildActivity(Editor.class).setup().get();
        Bitmap gone = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        gone.recycle();
        editor.save(gone);
        await(() -> ShadowToast.getLatestToast() != null);

        assertEquals(editor.getString(R.string.save_image_error_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        editor.onExitEditor();
        assertTrue(editor.isFinishing());
    }
}
