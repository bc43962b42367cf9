/*
 * Robolectric tests of the single-photo square editor, run on a 400dp-wide mdpi screen. Each test
 * opens the editor with a photo Uri as the intent data and waits for the fade-in. It then clicks
 * tools, taps panel rows, touches seek bars at computed positions, and checks either the photo
 * view's state, private filter fields read by reflection, or the bitmap saved through the share
 * intent. The fields editor, square and photo are shared state: open() sets the first two and
 * openPhoto() sets the third. idle() advances looper time by 500 ms, and await() polls for
 * background work.
 */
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
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import editor.ColorPresetRegistry;
import filter.FilterItem;
import minebex.collagemaker.photoeditor.squarefit.ac.MakerEditor;
import minebex.collagemaker.photoeditor.squarefit.ac.MakerShare;
import minebex.collagemaker.photoeditor.squarefit.libsquare.R;
import minebex.collagemaker.photoeditor.squarefit.ui.MosaicView;
import minebex.collagemaker.photoeditor.squarefit.ui.crop.view.CropView;

/** The square editor on a photo: 400x688 dp of canvas, so 1:1 is 400x400 at density 1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class MakerEditorTest {
    private MakerEditor editor;
    private MakerEditorView square;
    /**
     * The first child of the square view, the view that shows the photo. Only openPhoto() sets it.
     */
    private ImageEditView photo;

    /** A w x h photo, red on the left half and blue on the right. */
    private static Uri photoFile(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Fills columns from w / 2 onward with blue. For example, with w = 800, columns 400 to 799
        // are blue.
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
        // The photo Uri travels as the intent's data, not as an extra.
        editor = Robolectric.buildActivity(MakerEditor.class, new Intent().setData(uri)).setup().get();
        square = editor.findViewById(R.id.view_square);
    }

    private void openPhoto(int w, int h) throws Exception {
        open(photoFile(w, h));
        // Waits until loading ends with the square at full alpha, so openPhoto() suits only
        // readable photos.
        await(() -> square.getAlpha() == 1f);
        photo = (ImageEditView) square.getChildAt(0);
    }

    private void tool(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    /** The open panel, shown in the panel container. */
    private View panel() {
        ViewGroup panels = editor.findViewById(R.id.bottom_func_view_container);
        for (int i = 0; i < panels.getChildCount(); i++) {
            if (panels.getChildAt(i).getVisibility() == View.VISIBLE) return panels.getChildAt(i);
        }
        return null;
    }

    private void tap(int list, int position) {
        // Idles first so the panel's list has laid out its rows before the click.
        idle();
        ((RecyclerView) panel().findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(int bar, int progress) {
        SeekBar seekBar = panel().findViewById(bar);
        // Finds the x of a progress percent inside the track, between the paddings. For example, a
        // width of 300 with 16 px padding on each side and progress 40 gives 16 + 268 × 0.4 =
        // 123.2.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * progress / 100f;
        touch(seekBar, MotionEvent.ACTION_DOWN, x, 1);
        // A DOWN and an UP at the same x, with no MOVE, sets the bar by a single touch.
        touch(seekBar, MotionEvent.ACTION_UP, x, 1);
    }

    /** Confirm closes the panel and brings the bars back. */
    private void confirm() {
        panel().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertNull(panel());
        assertEquals(0, editor.findViewById(R.id.bottom_bar).getTranslationY(), 0);
        // The top bar must be back at full opacity as well.
        assertEquals(1, editor.findViewById(R.id.top_bar).getAlpha(), 0);
    }

    private View overlay() {
        ViewGroup root = editor.findViewById(R.id.root);
        // Overlays such as the crop and mosaic views are added last to the root, so the last child
        // is the newest one.
        return root.getChildAt(root.getChildCount() - 1);
    }

    private Bitmap save() throws Exception {
        tool(R.id.btn_save);
        // The share screen is checked at the application level, and the saved file is decoded from
        // the path it carries.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.peekNextStartedActivity() != null);
        Intent share = app.getNextStartedActivity();
        assertEquals(MakerShare.class.getName(), share.getComponent().getClassName());
        return BitmapFactory.decodeFile(share.getStringExtra("key_share_file_path"));
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // Reads a private field declared on type, with access checks turned off.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void opensThePhotoOnItsBlurredSelfOrLeavesOnAnUnreadableOne() throws Exception {
        openPhoto(1600, 800);
        // A 1600x800 photo is loaded at width 1080, so the 2:1 ratio gives a height of 540. At
        // density 1, the default 1:1 canvas is 400x400.
        assertEquals(1080, photo.getSrc().getWidth());
        assertEquals(540, photo.getSrc().getHeight());
        assertEquals(400, photo.getWidth());
        assertEquals(400, photo.getHeight());
        Bitmap bg = photo.getBackgroundImage();
        assertEquals(300, bg.getWidth());
        // The blurred background is 300 wide. Its middle column sits where the red and blue halves
        // meet, so a red channel strictly between 0 and 255 shows the two colours mixed.
        int middle = Color.red(bg.getPixel(150, 75));
        assertTrue(middle > 0 && middle < 255);
        assertEquals(View.GONE, editor.findViewById(R.id.view_loading).getVisibility());

        // An unreadable Uri makes the editor finish with the reselect tip.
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
        // In original mode, the 800x400 photo fits the 400 width, so its view is 400x200.
        assertEquals(200, photo.getHeight());

        // Original mode: zoom is refused with the toast, mirror works.
        tool(R.id.btn_edit);
        float[] before = new float[9], after = new float[9];
        photo.getImageLocation().getMatrix().getValues(before);
        panel().findViewById(R.id.btn_zoom_in).performClick();
        assertEquals("Original mode not supported.", ShadowToast.getTextOfLatestToast());
        panel().findViewById(R.id.btn_mirror).performClick();
        photo.getImageLocation().getMatrix().getValues(after);
        // Index 0 of the matrix values is the x scale. Mirroring negates it, while the zoom is
        // refused with a toast.
        assertEquals(-before[0], after[0], 1e-4);
        confirm();

        tool(R.id.btn_original);
        assertFalse(square.isOriginalMode());
        assertEquals(editor.getString(R.string.original), label.getText().toString());
        tool(R.id.btn_edit);
        panel().findViewById(R.id.btn_full).performClick();
        // Filling the square needs twice the fit scale for a 2:1 photo, because a height of 200
        // must reach 400.
        assertEquals(2, photo.getImageLocation().getCurrentScale() / before[0], 1e-3);
        panel().findViewById(R.id.btn_zoom_out).performClick();
        panel().findViewById(R.id.btn_center_inside).performClick();
        panel().findViewById(R.id.btn_zoom_in).performClick();
        // Centre-inside returns to the fit scale, so one zoom-in gives 1.1 times that scale.
        assertEquals(1.1f, photo.getImageLocation().getCurrentScale() / before[0], 1e-3);
        panel().findViewById(R.id.btn_flip).performClick();
        photo.getImageLocation().getMatrix().getValues(after);
        // Flipping after the earlier mirror leaves both the x and y scales negative.
        assertTrue(after[0] < 0 && after[4] < 0);
        confirm();

        tool(R.id.btn_scale);
        tap(R.id.list_scale, 4); // 3:4
        assertEquals(400, photo.getWidth());
        // A 3:4 ratio on a width of 400 gives a height of 400 × 4 / 3 = 533.3, shown as 533.
        assertEquals(533, photo.getHeight());
        confirm();
        shadowOf((ActivityManager) editor.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        Bitmap saved = save();
        assertEquals(720, saved.getWidth());
        // With the device marked as low on RAM, the 3:4 export is 720x960 instead of the larger
        // size.
        assertEquals(960, saved.getHeight());
    }

    @Test
    public void backgroundsBorderStickerFrameDrawingAndTextReachTheCanvasAndTheSavedPicture() throws Exception {
        openPhoto(800, 400);
        Bitmap start = photo.getBackgroundImage();
        tool(R.id.btn_blur);
        tap(R.id.blur_type_list, 3);
        // Blur type 3 builds a new background bitmap, so the check compares by reference.
        await(() -> photo.getBackgroundImage() != start);
        confirm();

        // A picked image, then a colour, which replaces it.
        tool(R.id.btn_background);
        // Sends the picked-image broadcast, as a picker would, with a 60x30 photo. The background
        // becomes that image, 30 tall.
        LocalBroadcastManager.getInstance(editor).sendBroadcast(new Intent("android.pick.bg.image").putExtra("key_bg_image_uri", photoFile(60, 30)));
        idle();
        assertEquals(30, photo.getBackgroundImage().getHeight());
        tap(R.id.pager_bg_indicator, 0);
        tap(R.id.pager_bg, 2);
        // Choosing a colour from the first group clears the background image.
        assertNull(photo.getBackgroundImage());
        int bg = photo.getBackgroundColor();
        confirm();

        tool(R.id.btn_border);
        tap(R.id.border_color_list, 3);
        drag(R.id.seekbar_change_border_width, 100);
        int border = photo.getBorderColor();
        // Dragging the width bar to its right end gives a border width of 15.
        assertEquals(15, photo.getBorderWidth(), 0);
        confirm();

        tool(R.id.btn_sticker);
        ViewPager pager = panel().findViewById(R.id.pager_sticker);
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, square.getStickerView().getStickers().size());
        confirm();

        tool(R.id.btn_frame);
        tap(R.id.list_frame, 2);
        assertNotNull(square.getFrameView().createFrameBitmap(10, 10));
        confirm();

        tool(R.id.btn_draw);
        tap(R.id.graffiti_color_list, 3);
        View drawing = square.getGraffitiView();
        // A horizontal stroke at y = 250 from x = 150 to 250, in the drawing view's own
        // coordinates.
        touch(drawing, MotionEvent.ACTION_DOWN, 150, 250);
        touch(drawing, MotionEvent.ACTION_MOVE, 250, 250);
        touch(drawing, MotionEvent.ACTION_UP, 250, 250);
        confirm();

        Bitmap saved = save();
        assertEquals(1080, saved.getWidth());
        assertEquals(1080, saved.getHeight());
        assertEquals(bg, saved.getPixel(540, 100));
        assertEquals(Color.RED, saved.getPixel(100, 400));
        assertEquals(border, saved.getPixel(10, 540));
        // The export is 1080 square, 2.7 times the 400 view. The stroke maps to y = 250 × 2.7 =
        // 675 and x from 405 to 675, so pixel (540, 675) has the drawing colour.
        assertEquals(ColorPresetRegistry.getInstance().getItems().get(3).getColor(), saved.getPixel(540, 675));

        tool(R.id.btn_text);
        assertEquals(View.VISIBLE, ((ViewGroup) editor.findViewById(R.id.instaTextView3)).getChildAt(0).getVisibility());
    }

    private float intensity(String filter) throws Exception {
        // Reads the named filter field on the square view, then that filter's private intensity.
        return (float) field(field(square, MakerEditorView.class, filter), FilterItem.class, "intensity");
    }

    @Test
    public void filterAdjustAndGlitchFeedTheChainAndARemovedFilterStaysOffAfterCropAndMosaic() throws Exception {
        openPhoto(800, 400);
        Bitmap source = photo.getSrc();
        tool(R.id.btn_filter);
        tap(R.id.pager_filter, 1);
        // Picking filter row 1 starts it at intensity 0.9.
        assertEquals(0.9f, intensity("adjustFilter"), 1e-4);
        drag(R.id.seekbar_adjust_filter_progress, 40);
        // Touching the bar at 40 % sets the intensity to about 0.4. The tolerance allows for
        // rounding when the touch x becomes progress.
        assertEquals(0.4f, intensity("adjustFilter"), 0.011);
        // Compare shows the source while pressed; the stand-in renderer draws no filtered copy,
        // so one is put on screen here.
        Bitmap filtered = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // A small separate bitmap is put on screen, so the source and the shown bitmap differ by
        // identity. Pressing compare shows the source, and releasing brings the set bitmap back.
        photo.setBitmap(filtered);
        View compare = panel().findViewById(R.id.btn_contrast);
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(source, photo.getSrc());
        touch(compare, MotionEvent.ACTION_UP, 1, 1);
        assertSame(filtered, photo.getSrc());
        tap(R.id.pager_filter, 0);
        // Row 0 removes the filter, and the field becomes null.
        assertNull(field(square, MakerEditorView.class, "adjustFilter"));
        confirm();

        tool(R.id.btn_adjust);
        drag(R.id.double_seekbar_adjust_progress, 80);
        assertNotNull(field(square, MakerEditorView.class, "groupFilter"));
        drag(R.id.double_seekbar_adjust_progress, 50);
        // At 80 the adjust bar creates a group filter. Back at 50, the middle of the double bar,
        // the filter is removed.
        assertNull(field(square, MakerEditorView.class, "groupFilter"));
        confirm();

        tool(R.id.btn_glitch);
        tap(R.id.list_glitch, 1);
        assertNotNull(field(square, MakerEditorView.class, "effectFilter"));
        // Glitch row 1 sets the effect filter, and row 0 takes it off again.
        tap(R.id.list_glitch, 0);
        confirm();

        // With every filter removed, a crop or mosaic result shows at once, unfiltered.
        tool(R.id.btn_crop);
        View crop = overlay();
        assertTrue(crop instanceof CropView);
        // The crop confirm button is disabled until the crop view is ready. Confirming installs a
        // new source bitmap and removes the overlay.
        await(() -> crop.findViewById(R.id.btn_confirm).isEnabled());
        crop.findViewById(R.id.btn_confirm).performClick();
        Bitmap cropped = photo.getSrc();
        assertNotSame(source, cropped);
        assertFalse(overlay() instanceof CropView);

        tool(R.id.btn_mosaic);
        View mosaic = overlay();
        View area = ((ViewGroup) mosaic.findViewById(R.id.mosaic_canvas)).getChildAt(0);
        touch(area, MotionEvent.ACTION_DOWN, area.getWidth() / 2f, area.getHeight() / 2f);
        // A 30 px stroke through the middle of the mosaic area, then confirm, gives a new source
        // and removes the mosaic overlay.
        touch(area, MotionEvent.ACTION_UP, area.getWidth() / 2f + 30, area.getHeight() / 2f);
        mosaic.findViewById(R.id.btn_confirm).performClick();
        assertNotSame(cropped, photo.getSrc());
        assertFalse(overlay() instanceof MosaicView);
    }

    @Test
    public void backClosesTheOverlayThenThePanelThenLeaves() throws Exception {
        openPhoto(400, 400);
        tool(R.id.btn_mosaic);
        // Back first closes the mosaic overlay. The back button then closes the sticker panel
        // without leaving, and only a further back press finishes the editor.
        editor.onBackPressed();
        assertFalse(overlay() instanceof MosaicView);
        tool(R.id.btn_sticker);
        tool(R.id.btn_back);
        assertNull(panel());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
