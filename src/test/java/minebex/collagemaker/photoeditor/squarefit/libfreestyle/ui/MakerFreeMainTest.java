/*
 * Robolectric tests that drive the freestyle collage activity from start to finish, with the main
 * looper paused. Each test builds the activity from an intent that carries picked photo URIs. It
 * then sends synthetic touches to the canvas's first child, clicks bar and panel buttons, and
 * checks the outcome by reading pixels of the result bitmap or by mapping photo points through
 * each drawer's matrix. The helpers share the fields main, canvas and layer, which only open()
 * sets, so every test calls open() first. Looper time is advanced by idle(), and await() polls for
 * work that finishes on other threads.
 */
package minebex.collagemaker.photoeditor.squarefit.libfreestyle.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.adapter.BgListAdapter;
import data.ResourceRepository;
import drawer.FreestyleDrawer;
import editor.BackgroundRes;
import editor.ColorPresetRegistry;
import minebex.collagemaker.photoeditor.squarefit.ac.MakerFreestyle;
import minebex.collagemaker.photoeditor.squarefit.ac.MakerShare;
import minebex.collagemaker.photoeditor.squarefit.libcommon.res.MakerCollageSource;
import minebex.collagemaker.photoeditor.squarefit.libfreestyle.R;
import minebex.collagemaker.photoeditor.squarefit.ui.crop.view.CropView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FuncView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h900dp")
public class MakerFreeMainTest {
    /**
     * Colours of the two default photos, which the pixel checks compare against.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE;
    private MakerFreestyle main;
    private MakerFreeView canvas;
    /**
     * The canvas's first child. Its width and height define the coordinate space used by at(),
     * on(), touch() and saved().
     */
    private View layer;

    /**
     * Writes a solid w x h PNG into the app cache directory and returns its file Uri. Reusing a
     * name overwrites the earlier file, so a later open() sees the new colour.
     */
    private static Uri png(String name, int colour, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the editor on a red 60x40 photo and a blue 40x60 one (or on the given picks). */
    private void open(Uri... picks) throws Exception {
        // With no picks given, it builds the default pair: a red photo 60 wide and a blue one 60
        // tall.
        if (picks.length == 0) {
            picks = new Uri[]{png("red.png", RED, 60, 40), png("blue.png", BLUE, 40, 60)};
        }
        ArrayList<MakerCollageSource> items = new ArrayList<>();
        for (Uri uri : picks) {
            MakerCollageSource item = new MakerCollageSource();
            item.setUri(uri);
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakerFreestyle.class)
                .putParcelableArrayListExtra("key_selected_media_items", items);
        // setup() runs the activity through create, start and resume, so its views exist when the
        // lookups below run.
        main = Robolectric.buildActivity(MakerFreestyle.class, intent).setup().get();
        canvas = main.findViewById(R.id.freestyle_view);
        layer = canvas.getChildAt(0);
        // Loading ends in one of two ways: the canvas fades in to full alpha, or the activity
        // finishes on unreadable photos. The wait accepts either, so the failure test can also use
        // open().
        await(() -> canvas.getAlpha() == 1f || main.isFinishing());
    }

    private static void idle() {
        // Runs every main-looper task due within the next 400 ms of looper time, so that posted
        // work and timed UI changes settle before an assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times. Each round sleeps 10 ms of real time so background threads can
        // progress, then idles the looper. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The point at fractions fx, fy of the canvas. */
    private float[] at(float fx, float fy) {
        // Converts fractions of the layer into layer pixels. For example, on a 600x400 layer,
        // at(.25f, .5f) gives (150, 200).
        return new float[]{fx * layer.getWidth(), fy * layer.getHeight()};
    }

    /** Where the point (x, y) of the drawer's photo lies on the canvas. */
    private float[] on(FreestyleDrawer drawer, float x, float y) {
        float[] p = {x, y};
        // Maps through the matrix the drawer builds for its current shown bitmap at this layer
        // size. For example, on(blue, 40, 0) is where the blue photo's top-right corner sits,
        // because that photo is 40 wide.
        drawer.getMatrix(drawer.getShowBitmap(), layer.getWidth(), layer.getHeight()).mapPoints(p);
        return p;
    }

    private void touch(int action, float[] p) {
        // Adds the layer's left and top offsets because the helpers work in layer coordinates,
        // while the canvas receives events in its own coordinates.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p[0] + layer.getLeft(), p[1] + layer.getTop(), 0));
    }

    private void tap(float[] p) {
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
        // Idles only after the UP event, so tap results such as bar visibility are settled when
        // the caller asserts. drag() does not idle.
        idle();
    }

    private void drag(float[] from, float[] to) {
        touch(MotionEvent.ACTION_DOWN, from);
        // A single MOVE jumps straight to the destination, with no intermediate points.
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    /** The saved picture's colour at the canvas point p. */
    private int saved(float[] p) {
        Bitmap shot = canvas.getResultBitmap();
        // Scales layer coordinates to the result bitmap, whose size can differ from the layer's.
        // For example, with a 1080-wide result and a 540-wide layer, x = 135 reads column 270.
        return shot.getPixel((int) (p[0] * shot.getWidth() / layer.getWidth()), (int) (p[1] * shot.getHeight() / layer.getHeight()));
    }

    private FreestyleDrawer selected() {
        return canvas.getCurSelectedFreestyleDrawer();
    }

    private View bar() {
        // The single-photo bar is the first child of its container, and its visibility shows
        // whether a photo is selected.
        return ((ViewGroup) main.findViewById(R.id.single_photo_edit_view_container)).getChildAt(0);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void onBar(int id) {
        bar().findViewById(id).performClick();
        idle();
    }

    /** Taps bottom-bar item id (none for 0): the panel that shows. */
    private FuncView tool(int id) {
        // An id of 0 skips the click, for panels opened some other way, such as the filter button
        // on the photo bar.
        if (id != 0) {
            click(id);
        }
        ViewGroup panels = main.findViewById(R.id.bottom_func_view_container);
        // Returns the first visible child of the panel container as the open panel.
        for (int i = 0; i < panels.getChildCount(); i++) {
            if (panels.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (FuncView) panels.getChildAt(i);
            }
        }
        throw new AssertionError("no panel");
    }

    private static void row(View panel, int list, int position) {
        ((RecyclerView) panel.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void confirm(FuncView panel) {
        panel.findViewById(R.id.btn_confirm).performClick();
        idle();
        // Confirming must hide the panel and slide the bottom bar fully back to a translation of
        // 0.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(0, main.findViewById(R.id.bottom_bar).getTranslationY(), 0);
    }

    @Test
    public void opensWithThePhotosLaidOutAndFadedIn() throws Exception {
        // The unreadable middle pick is dropped: red is laid out on the left, blue on the right
        // with index 1, and the uncovered corner is black.
        open(png("red.png", RED, 60, 40), Uri.fromFile(new File("/nowhere.png")), png("blue.png", BLUE, 40, 60));
        assertEquals(View.GONE, main.findViewById(R.id.view_loading).getVisibility());
        assertEquals(RED, saved(at(.25f, .5f)));
        assertEquals(BLUE, saved(at(.75f, .5f)));
        assertEquals(Color.BLACK, saved(at(.02f, .02f)));
        tap(at(.75f, .5f));
        assertEquals(1, selected().getIndex());

        // With no readable photo at all, the editor shows the reselect tip and finishes.
        open(Uri.fromFile(new File("/nowhere.png")));
        assertEquals(main.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void tapSelectsDragMovesAndBareCanvasClears() throws Exception {
        open();
        tap(at(.25f, .5f));
        assertEquals(0, selected().getIndex());
        assertEquals(View.VISIBLE, bar().getVisibility());
        // A second tap on the selected photo lets it go, and a third takes it again.
        tap(at(.25f, .5f));
        assertNull(selected());
        assertEquals(View.INVISIBLE, bar().getVisibility());
        tap(at(.25f, .5f));
        // Dragging on the blue photo moves it to the top strip, while the selection stays on red
        // at index 0. The spot blue left turns black.
        drag(at(.75f, .5f), at(.75f, .1f));
        assertEquals(0, selected().getIndex());
        assertEquals(BLUE, saved(at(.75f, .1f)));
        assertEquals(Color.BLACK, saved(at(.75f, .5f)));
        // A tap near the bottom middle hits bare canvas, which clears the selection and hides the
        // bar.
        tap(at(.5f, .9f));
        assertNull(selected());
        assertEquals(View.INVISIBLE, bar().getVisibility());
    }

    @Test
    public void singlePhotoBarEditsTheSelectedPhoto() throws Exception {
        open();
        // Moves blue onto red's spot so the two photos overlap, with blue drawn on top. The tap
        // then selects blue.
        drag(at(.75f, .5f), at(.25f, .5f));
        tap(at(.25f, .5f));
        FreestyleDrawer blue = selected();
        assertEquals(1, blue.getIndex());
        onBar(R.id.btn_layer_down);
        // Moving blue one layer down puts red on top at that spot. Moving it up restores blue.
        assertEquals(RED, saved(at(.25f, .5f)));
        onBar(R.id.btn_layer_up);
        assertEquals(BLUE, saved(at(.25f, .5f)));
        onBar(R.id.btn_layer_down);
        onBar(R.id.btn_front);
        assertEquals(BLUE, saved(at(.25f, .5f)));
        // After btn_front, blue shows again, and the canvas view is checked to be at index 1 in
        // its parent.
        assertEquals(1, ((ViewGroup) canvas.getParent()).indexOfChild(canvas));

        float[] corner = on(blue, 0, 0);
        onBar(R.id.btn_mirror);
        // Mirroring swaps the left and right edges, so the old x of corner (0, 0) now belongs to
        // (40, 0), the right edge of the 40-wide photo.
        assertEquals(corner[0], on(blue, 40, 0)[0], .01);
        onBar(R.id.btn_flip);
        // Flipping swaps the top and bottom edges of the 60-tall photo in the same way.
        assertEquals(corner[1], on(blue, 40, 60)[1], .01);
        float dy = on(blue, 0, 60)[1] - on(blue, 0, 0)[1];
        onBar(R.id.btn_zoom_in);
        // Zooming in scales the photo's on-screen height by 1.1. For example, a 60 px span becomes
        // 66 px.
        assertEquals(1.1 * dy, on(blue, 0, 60)[1] - on(blue, 0, 0)[1], .01);
        onBar(R.id.btn_zoom_out);
        float[] top = on(blue, 20, 0);
        onBar(R.id.btn_rotate_right);
        float[] c = at(.25f, .5f);
        // Rotating right turns the photo 90° clockwise about c. With y pointing down, an offset
        // (dx, dy) becomes (-dy, dx), so the top-middle point's new y is c.y + dx.
        assertEquals(c[1] + (top[0] - c[0]), on(blue, 20, 0)[1], .5);
        onBar(R.id.btn_rotate_left);
        // Rotating left brings the top-middle point back to its old x.
        assertEquals(top[0], on(blue, 20, 0)[0], .01);

        Bitmap before = blue.getSrcBitmap();
        onBar(R.id.btn_crop);
        ViewGroup root = main.findViewById(R.id.root);
        CropView crop = (CropView) root.getChildAt(root.getChildCount() - 1);
        // The crop confirm button stays disabled until the crop view is ready, so the test waits
        // for it.
        await(() -> crop.findViewById(R.id.btn_confirm).isEnabled());
        crop.findViewById(R.id.btn_confirm).performClick();
        // Confirming the crop replaces the source bitmap object. The shown photo is still blue,
        // and the crop view is removed from the tree.
        assertNotEquals(before, blue.getSrcBitmap());
        assertEquals(BLUE, blue.getShowBitmap().getPixel(0, 0));
        assertNull(crop.getParent());

        onBar(R.id.btn_close);
        assertNull(selected());
        assertEquals(View.INVISIBLE, bar().getVisibility());
        tap(at(.25f, .5f));
        // Crop tapped while the bar slides away after a delete finds no photo and opens nothing.
        int children = root.getChildCount();
        bar().findViewById(R.id.btn_delete).performClick();
        onBar(R.id.btn_crop);
        assertEquals(children, root.getChildCount());
        assertEquals(RED, saved(at(.25f, .5f)));
        assertNull(selected());
    }

    @Test
    public void bottomBarToolsOpenTheirPanelsAndApply() throws Exception {
        open();
        FuncView panel = tool(R.id.btn_background);
        // Reads which row the background adapter marks as selected.
        int marked = ((BgListAdapter) ((RecyclerView) panel.findViewById(R.id.pager_bg)).getAdapter()).getSelectedPosition();
        // The marked colour is the canvas's.
        assertEquals(saved(at(.02f, .02f)), ((BackgroundRes) ResourceRepository.getBackgroundGroups().get(0).getItems().get(marked)).getColor());
        // Takes the colour of item 2 in the first background group, which the row tap below should
        // apply.
        int bg = ((BackgroundRes) ResourceRepository.getBackgroundGroups().get(0).getItems().get(2)).getColor();
        row(panel, R.id.pager_bg, 2);
        assertEquals(bg, saved(at(.02f, .02f)));
        confirm(panel);

        panel = tool(R.id.btn_ratio);
        row(panel, R.id.list_scale, 3);
        // Ratio row 3 makes the layer square.
        assertEquals(layer.getWidth(), layer.getHeight());
        confirm(panel);

        tap(at(.25f, .5f));
        FreestyleDrawer red = selected();
        onBar(R.id.btn_close);
        panel = tool(R.id.btn_border);
        row(panel, R.id.border_color_list, 2);
        // A point just left of red's left edge, halfway down its 40 px height. It lies inside the
        // border drawn with colour row 2 and expected to be black.
        float[] edge = on(red, -.25f, 20);
        assertEquals(Color.BLACK, saved(edge));
        ((SeekBar) panel.findViewById(R.id.seekbar_change_border_width)).setProgress(0);
        // With the border width at 0, the same point shows the background colour.
        assertEquals(bg, saved(edge));
        confirm(panel);

        // Filter from the photo's bar: on that photo; the original shows while compare is held.
        tap(at(.25f, .5f));
        onBar(R.id.btn_filter);
        // Opening filter from the photo bar hides that bar. tool(0) then finds the panel that is
        // already open.
        assertEquals(View.INVISIBLE, bar().getVisibility());
        panel = tool(0);
        row(panel, R.id.pager_filter, 1);
        // Waits until the filter is set on red and the loading view is gone.
        await(() -> red.getFilterRes() != null && main.findViewById(R.id.view_loading).getVisibility() == View.GONE);
        Bitmap green = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        // Replaces red's shown bitmap with green, so the compare button's effect can be told apart
        // from the red source.
        red.setShowBitmap(green);
        View compare = panel.findViewById(R.id.btn_contrast);
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // shown() draws the live layer rather than the result bitmap. While compare is held, the
        // red original is drawn; after release, the green bitmap is drawn again.
        assertEquals(RED, shown(at(.25f, .5f)));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Color.GREEN, shown(at(.25f, .5f)));
        confirm(panel);

        // Glitch from the bottom bar, then the photo it is for is tapped.
        panel = tool(R.id.btn_glitch);
        tap(at(.75f, .5f));
        FreestyleDrawer blue = selected();
        tap(at(.75f, .5f));
        // With the glitch panel open, a second tap on blue keeps it selected, unlike the earlier
        // second tap that released the photo.
        assertEquals(blue, selected());
        row(panel, R.id.list_glitch, 1);
        await(() -> blue.getGlitchRes() != null);
        // The glitch applies only to blue. Red stays without one, and the photo bar stays hidden
        // while the panel is open.
        assertNull(red.getGlitchRes());
        assertEquals(View.INVISIBLE, bar().getVisibility());
        confirm(panel);

        // The centre pixel before a sticker is added, so the change it makes can be seen.
        int before = saved(at(.5f, .5f));
        panel = tool(R.id.btn_sticker);
        ((RecyclerView) ((ViewPager) panel.findViewById(R.id.pager_sticker)).getChildAt(0))
                .findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNotEquals(before, saved(at(.5f, .5f)));
        confirm(panel);

        panel = tool(R.id.btn_draw);
        row(panel, R.id.graffiti_color_list, 3);
        drag(at(.05f, .9f), at(.95f, .9f));
        // A stroke across the canvas at 90 % height, in colour row 3, must show that preset's
        // colour at the middle of its path.
        assertEquals(ColorPresetRegistry.getInstance().getItems().get(3).getColor(), saved(at(.5f, .9f)));
        confirm(panel);

        panel = tool(R.id.btn_frame);
        row(panel, R.id.list_frame, 2);
        // Frame row 2 changes the corner pixel away from the background colour.
        assertNotEquals(bg, saved(at(.01f, .01f)));
        confirm(panel);

        panel = tool(R.id.btn_blur);
        row(panel, R.id.blur_list, 0);
        await(() -> saved(at(.3f, .2f)) != bg);
        // The point (.3, .2) lies above red, on the blurred background. OR-ing 0xFF0000 forces the
        // red channel to full, so equality with RED means the alpha is full and green and blue are
        // 0. For example, 0xFF800000 becomes 0xFFFF0000.
        assertEquals(RED, saved(at(.3f, .2f)) | 0xFF0000);
        confirm(panel);

        click(R.id.btn_text);
        // The text button shows the first child of the text container.
        assertEquals(View.VISIBLE, ((ViewGroup) main.findViewById(R.id.instaTextView3)).getChildAt(0).getVisibility());
    }

    /** The colour on screen at the canvas point p. */
    private int shown(float[] p) {
        // Renders the layer into a bitmap of the same size, so p indexes it directly.
        Bitmap screen = Bitmap.createBitmap(layer.getWidth(), layer.getHeight(), Bitmap.Config.ARGB_8888);
        layer.draw(new Canvas(screen));
        return screen.getPixel((int) p[0], (int) p[1]);
    }

    @Test
    public void saveWritesTheCanvasToTheGalleryAndOpensTheShareScreenOrShowsTheTip() throws Exception {
        open();
        // A file lies where the gallery folder goes: the save fails, and the editor stays.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SquareFit");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        click(R.id.btn_save);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.save_image_error_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || main.isFinishing());

        // Once the file is removed, saving succeeds. The share intent carries a path inside that
        // folder, the media scanner receives the path, and the decoded file matches the result
        // bitmap with its shorter side at 1080.
        assertTrue(folder.delete());
        click(R.id.btn_save);
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(MakerShare.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("key_share_file_path");
        assertEquals(folder, new File(path).getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap file = BitmapFactory.decodeFile(path);
        assertTrue(file.sameAs(canvas.getResultBitmap()));
        assertEquals(1080, Math.min(file.getWidth(), file.getHeight()));
    }

    @Test
    public void backClosesCropThenBarThenPanelThenLeaves() throws Exception {
        open();
        // Back closes things in order: first the crop overlay, then the photo bar, then an open
        // panel, and only then the activity.
        tap(at(.25f, .5f));
        onBar(R.id.btn_crop);
        ViewGroup root = main.findViewById(R.id.root);
        View crop = root.getChildAt(root.getChildCount() - 1);
        click(R.id.btn_back);
        assertNull(crop.getParent());
        assertEquals(View.VISIBLE, bar().getVisibility());
        click(R.id.btn_back);
        assertEquals(View.INVISIBLE, bar().getVisibility());
        FuncView panel = tool(R.id.btn_ratio);
        click(R.id.btn_back);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(main.isFinishing());
        click(R.id.btn_back);
        assertTrue(main.isFinishing());
    }
}
