package minebex.collagemaker.photoeditor.squarefit.libsquare.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import editor.ColorPresetRegistry;
import filter.FilterItem;
import minebex.collagemaker.photoeditor.squarefit.libsquare.R;
import minebex.collagemaker.photoeditor.squarefit.ui.MosaicView;
import minebex.collagemaker.photoeditor.squarefit.ui.crop.view.CropView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FuncView;

/** The square editor on a photo: 400x688 dp of canvas, so 1:1 is 400x400 at density 1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class MakerEditorTest {
    private MakerEditorForTest editor;
    private MakerEditorView square;
    private ImageEditView photo;

    /** A w x h photo, red on the left half and blue on the right. */
    private static Uri photo(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.eraseColor(Color.RED);
        for (int x = w / 2; x < w; x++) {
            for (int y = 0; y < h; y++) bitmap.setPixel(x, y, Color.BLUE);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void open(Uri uri) {
        editor = Robolectric.buildActivity(MakerEditorForTest.class, new Intent().setData(uri)).setup().get();
        square = editor.findViewById(R.id.view_square);
    }

    private void openPhoto(int w, int h) throws Exception {
        open(photo(w, h));
        await(() -> square.getAlpha() == 1f);
        photo = (ImageEditView) square.getChildAt(0);
    }

    private void tool(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** The open panel, shown in the panel container. */
    @SuppressWarnings("unchecked")
    private <T extends FuncView> T panel() {
        ViewGroup panels = editor.findViewById(R.id.bottom_func_view_container);
        for (int i = 0; i < panels.getChildCount(); i++) {
            if (panels.getChildAt(i).getVisibility() == View.VISIBLE) return (T) panels.getChildAt(i);
        }
        return null;
    }

    private void tap(int list, int position) {
        idle();
        ((RecyclerView) panel().findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(int bar, int progress) {
        SeekBar seekBar = panel().findViewById(bar);
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * progress / 100f;
        touch(seekBar, MotionEvent.ACTION_DOWN, x, 1);
        touch(seekBar, MotionEvent.ACTION_UP, x, 1);
    }

    /** Confirm closes the panel and brings the bars back. */
    private void confirm() {
        panel().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertNull(panel());
        assertEquals(0, editor.findViewById(R.id.bottom_bar).getTranslationY(), 0);
        assertEquals(1, editor.findViewById(R.id.top_bar).getAlpha(), 0);
    }

    private View overlay() {
        ViewGroup root = editor.findViewById(R.id.root);
        return root.getChildAt(root.getChildCount() - 1);
    }

    private Bitmap save() throws Exception {
        tool(R.id.btn_save);
        Intent[] share = new Intent[1];
        Thread.sleep(2000); idle(); System.out.println("DBG toast " + ShadowToast.getTextOfLatestToast() + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() + editor.isFinishing()+ org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) if (e.getKey().getName().contains("pool")) { System.out.println("DBG " + e.getKey()); for (StackTraceElement el : e.getValue()) System.out.println("   " + el); }
        await(() -> (share[0] = shadowOf(editor).getNextStartedActivity()) != null);
        assertEquals(MakerEditorForTest.Share.class.getName(), share[0].getComponent().getClassName());
        return BitmapFactory.decodeFile(share[0].getStringExtra("key_share_file_path"));
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void opensThePhotoOnItsBlurredSelfOrLeavesOnAnUnreadableOne() throws Exception {
        openPhoto(1600, 800);
        assertEquals(1080, photo.getSrc().getWidth());
        assertEquals(540, photo.getSrc().getHeight());
        assertEquals(400, photo.getWidth());
        assertEquals(400, photo.getHeight());
        Bitmap bg = photo.getBackgroundImage();
        assertEquals(300, bg.getWidth());
        int middle = Color.red(bg.getPixel(150, 75));
        assertTrue(middle > 0 && middle < 255);
        assertEquals(View.GONE, editor.findViewById(R.id.view_loading).getVisibility());
        Thread t = new Thread(() -> { try { System.out.println("DBG export " + square.exportBitmap()); 
          util.ImageSaver.save(editor, square.exportBitmap(), util.ImageSaver.SaveDirectory.DCIM, Bitmap.CompressFormat.PNG, new util.ImageSaveHelper.SaveCallback() {
            public void onSuccess(String p, Uri u) { System.out.println("DBG ok " + p); }
            public void onFailure(Exception e) { System.out.println("DBG fail " + e); }
          });
        } catch (Throwable e) { System.out.println("DBG threw " + e); e.printStackTrace(System.out); } });
        t.start(); t.join();
        save();

        open(Uri.fromFile(new File("/no/such.png")));
        await(() -> editor.isFinishing());
        assertEquals(editor.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void originalToggleRatioAndEditActionsShapeTheCanvasAndTheExport() throws Exception {
        openPhoto(800, 400);
        TextView label = editor.findViewById(R.id.txt_original);
        tool(R.id.btn_original);
        assertTrue(square.isOriginalMode());
        assertEquals(editor.getString(R.string.fit), label.getText().toString());
        assertEquals(editor.getString(R.string.original_mode), ShadowToast.getTextOfLatestToast());
        assertEquals(400, photo.getWidth());
        assertEquals(200, photo.getHeight());

        // Original mode: zoom is refused with the toast, mirror works.
        tool(R.id.btn_edit);
        float[] before = new float[9], after = new float[9];
        photo.getImageLocation().getMatrix().getValues(before);
        panel().findViewById(R.id.btn_zoom_in).performClick();
        assertEquals("Original mode not supported.", ShadowToast.getTextOfLatestToast());
        panel().findViewById(R.id.btn_mirror).performClick();
        photo.getImageLocation().getMatrix().getValues(after);
        assertEquals(-before[0], after[0], 1e-4);
        confirm();

        tool(R.id.btn_original);
        assertFalse(square.isOriginalMode());
        assertEquals(editor.getString(R.string.original), label.getText().toString());
        tool(R.id.btn_edit);
        panel().findViewById(R.id.btn_full).performClick();
        assertEquals(2, photo.getImageLocation().getCurrentScale() / before[0], 1e-3);
        panel().findViewById(R.id.btn_zoom_out).performClick();
        panel().findViewById(R.id.btn_center_inside).performClick();
        panel().findViewById(R.id.btn_zoom_in).performClick();
        assertEquals(1.1f, photo.getImageLocation().getCurrentScale() / before[0], 1e-3);
        panel().findViewById(R.id.btn_flip).performClick();
        photo.getImageLocation().getMatrix().getValues(after);
        assertTrue(after[0] < 0 && after[4] < 0);
        confirm();

        tool(R.id.btn_scale);
        tap(R.id.list_scale, 4); // 3:4
        assertEquals(400, photo.getWidth());
        assertEquals(533, photo.getHeight());
        confirm();
        shadowOf((ActivityManager) editor.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        Bitmap saved = save();
        assertEquals(720, saved.getWidth());
        assertEquals(960, saved.getHeight());
    }
}
