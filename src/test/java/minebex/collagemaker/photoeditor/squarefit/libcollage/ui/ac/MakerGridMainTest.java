/*
 * Robolectric tests of the grid collage screen, opened by open on up to three 40x30 photos, each
 * one colour with a black pixel at (0,0), written to the cache directory and passed in the way the
 * gallery passes them. Most helpers act and then call idle, which moves the main looper clock
 * ahead so animations and posted work finish. await polls for work done off the main thread, such
 * as loading, filters and saving. cell, bounds and colour read back one cell, tap and touch send
 * touches in grid coordinates, tool, row and confirm run the bottom panels, and saved renders
 * through the save button.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.ac;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import collage.CollageInfo;
import collage.CollageLayout;
import collage.CollageTemplates;
import data.ResourceRepository;
import editor.BackgroundRes;
import j4.CollageConfig;
import minebex.collagemaker.photoeditor.squarefit.ac.MakerCollage;
import minebex.collagemaker.photoeditor.squarefit.ac.MakerShare;
import minebex.collagemaker.photoeditor.squarefit.libcollage.R;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.CollageImageView;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.CollageView;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.MakerGridView;
import minebex.collagemaker.photoeditor.squarefit.libcommon.res.MakerCollageSource;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.edit.EditPanelView;

/** The grid collage screen as the gallery opens it, on photos made here, one solid colour each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Wider than tall: the collage rect is narrower than the screen the photos are loaded for.
@Config(qualifiers = "land")
public class MakerGridMainTest {
    /**
     * Only three colours are listed, so open works for counts of 1 to 3.
     */
    static final int[] COLOURS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF};
    static final int BLACK = 0xFF000000;
    /**
     * Each start replaces the screen and the grid, so a second open in a test works on the new
     * activity.
     */
    MakerCollage a;
    MakerGridView grid;
    CollageView mask;

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * Moving the clock ahead one second lets delayed tasks run as well as posted ones; the
     * long-press check depends on this.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Tries up to 500 times, sleeping 10 ms and running the main looper each time so results
     * posted back get handled, then fails the test, about 5 s in all.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fail();
    }

    /** Opens the screen on count photos of 40x30 px, one colour each, with a black top left corner. */
    void open(int count) throws Exception {
        // Both frame sizes are static settings, so they are set on every open to give each test 12
        // px frames; the scale test reads the outer one back.
        CollageConfig.innerFrameSize = CollageConfig.outerFrameSize = 12;
        ArrayList<MakerCollageSource> picks = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), i + ".png");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLOURS[i]);
            b.setPixel(0, 0, BLACK);
            try (FileOutputStream out = new FileOutputStream(file)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picks.add(new MakerCollageSource());
            picks.get(i).setUri(Uri.fromFile(file));
        }
        // The drawers are built after the photos load, so this waits for them before the extra
        // second that lets layout settle.
        start(picks);
        await(() -> grid.getCollageDrawers() != null);
        idle();
        // The touch mask is read after loading because it comes from the loaded grid.
        mask = grid.getCollageTouchMaskView();
    }

    void start(ArrayList<MakerCollageSource> picks) {
        a = Robolectric.buildActivity(MakerCollage.class,
                new Intent().putParcelableArrayListExtra("key_selected_media_items", picks)).setup().get();
        grid = a.findViewById(R.id.collage_view);
    }

    CollageImageView cell(int i) {
        return grid.getCollageDrawers().get(i);
    }

    Rect bounds(int i) {
        return cell(i).getCollageInfo().getBounds();
    }

    /**
     * Reads (5, 5) so the black pixel at (0, 0) does not affect the colour check.
     */
    int colour(int i) {
        return cell(i).getBitmap().getPixel(5, 5);
    }

    static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    void tap(int i) {
        // Cell bounds are relative to the collage rect, so its left and top are added to hit the
        // centre of the cell in grid coordinates.
        float x = bounds(i).centerX() + grid.getCollageRect().left, y = bounds(i).centerY() + grid.getCollageRect().top;
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** The single-photo bar. */
    View bar() {
        // The bar is the first child of its container, so this fails once the container holds
        // something else first.
        return ((ViewGroup) a.findViewById(R.id.single_photo_edit_view_container)).getChildAt(0);
    }

    void barClick(int id) {
        bar().findViewById(id).performClick();
        idle();
    }

    /** Taps a bottom-bar tool and gives back its panel. */
    ViewGroup tool(int id) {
        // Passing 0 clicks nothing and only finds the panel that is already open, such as one
        // opened from the single-photo bar; the first visible child is taken as the open panel.
        if (id != 0) a.findViewById(R.id.bottom_bar).findViewById(id).performClick();
        idle();
        ViewGroup panels = a.findViewById(R.id.bottom_func_view_container);
        for (int i = 0; i < panels.getChildCount(); i++) {
            if (shown(panels.getChildAt(i))) return (ViewGroup) panels.getChildAt(i);
        }
        throw new AssertionError("no panel");
    }

    static void row(ViewGroup panel, int list, int position) {
        RecyclerView rows = panel.findViewById(list);
        // Scrolling first makes sure the row has a bound view holder; otherwise
        // findViewHolderForAdapterPosition could return null for a row off screen.
        rows.scrollToPosition(position);
        idle();
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    void confirm(ViewGroup panel) {
        panel.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertFalse(shown(panel));
        // Confirming hides the panel and slides the bottom bar back to translation 0.
        assertEquals(0, a.findViewById(R.id.bottom_bar).getTranslationY(), 0);
    }

    /** Saves, and gives back the picture the share screen is opened with. */
    Bitmap saved() throws Exception {
        a.findViewById(R.id.btn_save).performClick();
        Intent[] share = new Intent[1];
        // Saving finishes off the main thread, so this polls until the share screen is started;
        // the result is the file at the path that screen receives.
        await(() -> (share[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(MakerShare.class.getName(), share[0].getComponent().getClassName());
        return BitmapFactory.decodeFile(share[0].getStringExtra("key_share_file_path"));
    }

    @Test
    public void opensEachPhotoInItsCellOrClosesWhenNoneCanBeRead() throws Exception {
        open(1);
        assertEquals(1, grid.getCollageDrawers().size());
        // On a device marked low on memory, the saved picture is 720 px wide, which the next line
        // checks.
        shadowOf((ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        assertEquals(720, saved().getWidth());
        open(3);
        assertEquals(3, grid.getCollageDrawers().size());
        for (int i = 0; i < 3; i++) {
            assertEquals(COLOURS[i], colour(i));
            // Each cell view is laid out exactly as wide as its cell bounds.
            assertEquals(bounds(i).width(), cell(i).getWidth());
        }
        // The layout is sized to the collage rect, and the grid is fully opaque once loading ends.
        assertEquals(grid.getCollageRect().width(), grid.getCollageRes().getLayoutWidth());
        assertEquals(1, grid.getAlpha(), 0);

        MakerCollageSource gone = new MakerCollageSource();
        // A single photo that cannot be read must close the screen with the reselect tip; the wait
        // covers the load that runs off the main thread.
        gone.setUri(Uri.fromFile(new File("/nowhere.png")));
        start(new ArrayList<>(List.of(gone)));
        await(a::isFinishing);
        assertEquals(a.getString(R.string.please_reselect_photo_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void templatesMovePhotosToTheirCellsAndKeepTheSpacing() throws Exception {
        open(3);
        ViewGroup templates = tool(R.id.btn_template);
        RecyclerView list = templates.findViewById(R.id.list_template);
        // The template list holds exactly the templates CollageTemplates gives for three photos.
        assertEquals(CollageTemplates.forCount(3).size(), list.getAdapter().getItemCount());
        row(templates, R.id.list_template, 2);
        assertTrue(list.getChildAt(2).isSelected() && !list.getChildAt(0).isSelected());
        List<CollageInfo> cells = grid.getCollageRes().getCollageInfos();
        for (int i = 0; i < 3; i++) {
            // After a template change each cell holds the new layout's info at its own index and
            // keeps its photo, and its view frame equals its bounds.
            assertSame(cells.get(i), cell(i).getCollageInfo());
            assertEquals(COLOURS[i], colour(i));
            assertEquals(bounds(i), new Rect(cell(i).getLeft(), cell(i).getTop(), cell(i).getRight(), cell(i).getBottom()));
        }
        confirm(templates);

        // Inner frame at 100 and outer at 0 give cell 0 a left edge of 0 and a 60 px gap between
        // cells 0 and 1.
        ViewGroup adjust = tool(R.id.btn_adjust);
        ((SeekBar) adjust.findViewById(R.id.seekbar_change_inner_frame)).setProgress(100);
        ((SeekBar) adjust.findViewById(R.id.seekbar_change_outer_frame)).setProgress(0);
        assertEquals(0, bounds(0).left);
        assertEquals(60, bounds(1).left - bounds(0).right);
        confirm(adjust);
        // Switching back to template 0 must keep the 60 px gap set in the adjust panel.
        row(templates = tool(R.id.btn_template), R.id.list_template, 0);
        assertEquals(60, bounds(1).left - bounds(0).right);
        confirm(templates);
    }

    @Test
    public void cellsSelectResizeSwapAndPan() throws Exception {
        open(3);
        tap(0);
        assertSame(cell(0), mask.getCurSelectedCollageImageDrawer());
        // Selecting a cell adds one mask child per slot of its cell info, shows the bar and pushes
        // the bottom bar down.
        assertEquals(cell(0).getCollageInfo().getSlots().size(), mask.getChildCount());
        assertTrue(shown(bar()));
        assertTrue(a.findViewById(R.id.bottom_bar).getTranslationY() > 0);
        tap(0);
        assertNull(mask.getCurSelectedCollageImageDrawer());
        assertFalse(shown(bar()));
        assertEquals(0, a.findViewById(R.id.bottom_bar).getTranslationY(), 0);
        // With a panel open, a tap closes it and leaves the bar showing.
        ViewGroup templates = tool(R.id.btn_template);
        // This tap closes the template panel and selects cell 0 again, so the bar shows.
        tap(0);
        assertFalse(shown(templates));
        assertTrue(shown(bar()));

        // The divider right of cell 0 moves cell 1's edge too, and stops with cell 1 15 px wide.
        View handle = mask.getChildAt(0);
        int right = bounds(0).right, left = bounds(1).left;
        // The handle's touches are in its own coordinates, so only the 20 px difference between
        // DOWN and MOVE matters: cell 0's right and cell 1's left both shift by 20.
        touch(handle, MotionEvent.ACTION_DOWN, 100, 5);
        touch(handle, MotionEvent.ACTION_MOVE, 120, 5);
        assertEquals(List.of(right + 20, left + 20), List.of(bounds(0).right, bounds(1).left));
        // A move far past the grid is clamped, leaving cell 1 exactly 15 px wide and no cell
        // narrower than that.
        touch(handle, MotionEvent.ACTION_MOVE, 500, 5);
        idle();
        assertEquals(15, bounds(1).width());
        for (int i = 0; i < 3; i++) {
            assertTrue(bounds(i).width() >= 15);
        }
        assertEquals(bounds(1).width(), cell(1).getWidth());

        // A long press carried onto cell 2 swaps the photos.
        Rect r = grid.getCollageRect();
        touch(grid, MotionEvent.ACTION_DOWN, r.left + bounds(0).centerX(), r.top + 50);
        // Letting a second pass while the finger is down turns the press into a long press before
        // the moves.
        idle();
        // The moves pass cell 0's centre, then cell 2's centre, then 1 px beyond, before the
        // finger lifts over cell 2.
        for (int x : new int[]{bounds(0).centerX(), bounds(2).centerX(), bounds(2).centerX() + 1}) {
            touch(grid, MotionEvent.ACTION_MOVE, r.left + x, r.top + 50);
        }
        touch(grid, MotionEvent.ACTION_UP, r.left + bounds(2).centerX(), r.top + 50);
        assertEquals(List.of(COLOURS[2], COLOURS[0]), List.of(colour(0), colour(2)));

        // One finger in a cell pans its photo.
        float[] m = matrix(1);
        touch(grid, MotionEvent.ACTION_DOWN, r.left + bounds(1).centerX(), r.top + 50);
        touch(grid, MotionEvent.ACTION_MOVE, r.left + bounds(1).centerX() + 3, r.top + 54);
        // Values 2 and 5 of an android.graphics.Matrix are the x and y translation, so a 3, 4 move
        // pans the photo by exactly (3, 4).
        assertEquals(List.of(m[2] + 3, m[5] + 4), List.of(matrix(1)[2], matrix(1)[5]));
    }

    /**
     * Returns the nine values of the cell's image matrix: 0 is the x scale, 2 and 5 the
     * translation.
     */
    float[] matrix(int i) {
        float[] v = new float[9];
        cell(i).getImageLocation().getMatrix().getValues(v);
        return v;
    }

    @Test
    public void singlePhotoBarWorksOnTheSelectedCell() throws Exception {
        open(3);
        tap(0);
        float[] start = matrix(0);
        barClick(R.id.btn_move_right);
        barClick(R.id.btn_move_down);
        // Each move button shifts the photo by 6 dp turned into px for this screen.
        int step = util.DensityUtil.dp2px(a, 6);
        assertEquals(List.of(start[2] + step, start[5] + step), List.of(matrix(0)[2], matrix(0)[5]));
        barClick(R.id.btn_zoom_in);
        barClick(R.id.btn_zoom_in);
        barClick(R.id.btn_zoom_out);
        // Two zoom-ins and one zoom-out multiply the x scale by 1.07 × 1.07 × 0.93, about 1.0648.
        assertEquals(start[0] * 1.07f * 1.07f * 0.93f, matrix(0)[0], 1e-4);
        barClick(R.id.btn_fit);
        // Fit sets the scale so the whole 40x30 photo fits in the cell: a 200x300 cell gives
        // min(5, 10) = 5.
        assertEquals(Math.min(bounds(0).width() / 40f, bounds(0).height() / 30f), matrix(0)[0], 1e-4);
        barClick(R.id.btn_reset);
        // Reset brings back the matrix saved right after selection, within 1e-4.
        assertArrayEquals(start, matrix(0), 1e-4f);

        // Mirror, then flip: the black corner goes to the right, then to the bottom.
        barClick(R.id.btn_mirror);
        // Mirroring moves the black pixel from (0, 0) to (39, 0), and the flip then moves it to
        // (39, 29); both run off the main thread, so the checks poll.
        await(() -> cell(0).getBitmap().getPixel(39, 0) == BLACK);
        barClick(R.id.btn_flip);
        await(() -> cell(0).getBitmap().getPixel(39, 29) == BLACK);
        // After mirror and flip the cell's source and shown bitmap are the same object.
        assertSame(cell(0).getSrc(), cell(0).getBitmap());
        // Crop (back closes it) starts again from the picked photo and replaces the cell's one.
        ViewGroup root = a.findViewById(R.id.root);
        // The crop view is added to the root as its last child, so the child count shows whether
        // it is open.
        int views = root.getChildCount();
        barClick(R.id.btn_crop);
        a.onBackPressed();
        // Back removes the crop view and keeps the bar.
        assertEquals(views, root.getChildCount());
        assertTrue(shown(bar()));
        barClick(R.id.btn_crop);
        // The crop view is read by index, since it is the child added after the ones counted
        // before.
        View crop = root.getChildAt(views);
        await(() -> crop.findViewById(R.id.btn_confirm).isEnabled());
        crop.findViewById(R.id.btn_confirm).performClick();
        assertNull(crop.getParent());
        // Crop starts again from the picked photo, so the black pixel is back at (0, 0) and the
        // mirror and flip are gone.
        assertEquals(BLACK, cell(0).getBitmap().getPixel(0, 0));

        // With swap on, tapping cell 1 exchanges the photos of cells 0 and 1 and turns the swap
        // button off.
        barClick(R.id.btn_swap);
        tap(1);
        assertEquals(List.of(COLOURS[1], COLOURS[0]), List.of(colour(0), colour(1)));
        assertFalse(bar().findViewById(R.id.btn_swap).isSelected());

        // Filter and glitch reach the selected cell only.
        barClick(R.id.btn_filter);
        // The filter button hides the bar, and tool(0) finds the panel it opened.
        assertFalse(shown(bar()));
        ViewGroup p = tool(0);
        row(p, R.id.pager_filter, 1);
        // After the swap the selected cell is cell 1, so only that cell gets the filter.
        await(() -> cell(1).getFilterRes() != null);
        assertNull(cell(0).getFilterRes());
        confirm(p);
        tap(2);
        barClick(R.id.btn_glitch);
        row(p = tool(0), R.id.list_glitch, 1);
        await(() -> cell(2).getGlitchRes() != null);
        assertNull(cell(0).getGlitchRes());
        confirm(p);
        tap(0);
        // Close deselects the cell, hides the bar and returns the bottom bar to translation 0.
        barClick(R.id.btn_close);
        assertNull(mask.getCurSelectedCollageImageDrawer());
        assertFalse(shown(bar()));
        assertEquals(0, a.findViewById(R.id.bottom_bar).getTranslationY(), 0);

        // Back closes the bar, then a panel, then leaves.
        tap(0);
        // Each Back closes one layer: first the bar, then the adjust panel, while the screen stays
        // open, and only the third Back finishes it.
        a.onBackPressed();
        idle();
        assertFalse(shown(bar()));
        p = tool(R.id.btn_adjust);
        a.onBackPressed();
        idle();
        assertFalse(shown(p) || a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void eachToolShowsItsResultAndTheSavedPictureHoldsTheLayers() throws Exception {
        open(3);
        // Blur row 0 makes a background image, which is set off the main thread.
        ViewGroup p = tool(R.id.btn_blur);
        row(p, R.id.blur_list, 0);
        await(() -> grid.getBackgroundLayout().getBackgroundImage() != null);
        confirm(p);
        row(p = tool(R.id.btn_background), R.id.pager_bg, 2);
        // Background row 2 is the third item of the first group in ResourceRepository, and its
        // colour becomes the background colour.
        int bg = ((BackgroundRes) ResourceRepository.getBackgroundGroups().get(0).getItems().get(2)).getColor();
        assertEquals(bg, grid.getBackgroundLayout().getBackgroundColor());
        confirm(p);
        row(p = tool(R.id.btn_scale), R.id.list_scale, 4);
        confirm(p);
        Rect r = grid.getCollageRect();
        // Scale row 4 makes the collage rect 3:4, so its height is its width × 4 / 3, and cell 2
        // ends 12 px, the outer frame, above the bottom.
        assertEquals(List.of(r.width() * 4 / 3, r.height()), List.of(r.height(), cell(2).getBottom() + 12));

        // Filter and glitch with no cell selected reach every cell; compare shows the photos while pressed.
        row(p = tool(R.id.btn_filter), R.id.pager_filter, 1);
        await(() -> cell(0).getFilterRes() != null && cell(2).getFilterRes() != null);
        // A copy stands in as the filtered picture, so the check below can tell it apart from the
        // source by object identity.
        Bitmap filtered = cell(1).getSrc().copy(Bitmap.Config.ARGB_8888, false);
        cell(1).setBitmap(filtered);
        View compare = p.findViewById(R.id.btn_contrast);
        // Pressing compare shows each cell's source, and cancelling the press brings the copy
        // back.
        touch(compare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(cell(1).getSrc(), cell(1).getBitmap());
        touch(compare, MotionEvent.ACTION_CANCEL, 1, 1); // a cancelled press restores too
        assertSame(filtered, cell(1).getBitmap());
        confirm(p);
        row(p = tool(R.id.btn_glitch), R.id.list_glitch, 1);
        await(() -> cell(0).getGlitchRes() != null && cell(2).getGlitchRes() != null);
        confirm(p);

        row(p = tool(R.id.btn_frame), R.id.list_frame, 2);
        confirm(p);
        // The text button opens a text editor rather than a panel; closing it with "Hi" entered
        // adds that text to the grid.
        a.findViewById(R.id.bottom_bar).findViewById(R.id.btn_text).performClick();
        EditPanelView text = (EditPanelView) ((ViewGroup) a.findViewById(R.id.instaTextView3)).getChildAt(0);
        text.getEditText().setText("Hi");
        text.findViewById(R.id.btn_bottom_close).performClick();
        p = tool(R.id.btn_sticker);
        ((RecyclerView) ((ViewPager) p.findViewById(R.id.pager_sticker)).getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // After the sticker tap the grid holds two stickers, and the one at index 1 is checked at
        // the centre of the saved picture.
        assertEquals(2, grid.getStickerView().getStickers().size());
        confirm(p);
        p = tool(R.id.btn_draw);
        // With the draw panel open, a stroke along y = bottom − 30 from x = 20 to x = 200 is drawn
        // on the grid.
        touch(grid, MotionEvent.ACTION_DOWN, r.left + 20, r.bottom - 30);
        touch(grid, MotionEvent.ACTION_UP, r.left + 200, r.bottom - 30);
        confirm(p);

        Bitmap out = saved();
        // The saved picture is 1080x1440, the same 3:4 as the collage rect.
        assertEquals(List.of(1080, 1440), List.of(out.getWidth(), out.getHeight()));
        // sx maps collage coordinates to saved-picture coordinates, and with both at 3:4 it also
        // serves for y.
        float sx = 1080f / r.width();
        assertEquals(COLOURS[0], out.getPixel((int) (bounds(0).centerX() * sx), 300));
        // Three px right of cell 0 falls in the 12 px gap between cells, where the background
        // colour shows.
        assertEquals(bg, out.getPixel((int) ((bounds(0).right + 3) * sx), 300));
        Bitmap sticker = grid.getStickerView().getStickers().get(1).getStickerDrawable().getBitmap();
        // The centre of the saved picture, (540, 720), must match the centre pixel of the sticker
        // at index 1.
        assertEquals(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), out.getPixel(540, 720));
        // The frame and the drawing are each rendered alone at 1080x1440, and their pixels must
        // appear unchanged in the saved picture; y is the stroke row scaled by sx.
        int frame = grid.getFrameView().createFrameBitmap(1080, 1440).getPixel(2, 2), y = (int) ((r.height() - 30) * sx);
        int drawing = grid.getGraffitiView().createGraffitiBitmap(1080, 1440).getPixel(300, y);
        assertEquals(List.of(frame, drawing), List.of(out.getPixel(2, 2), out.getPixel(300, y)));
        // Masking both alphas to 0xFF works only when both are fully opaque, so neither layer
        // check can pass on a transparent pixel.
        assertEquals(0xFF, frame >>> 24 & drawing >>> 24);
    }

    @Test
    public void colourCellsSaveInTheirColourAndCornersRoundOnScreen() throws Exception {
        open(2);
        // The shot is drawn from cell 0's own view, so its coordinates start at the cell's corner.
        Bitmap shot = Bitmap.createBitmap(cell(0).getWidth(), cell(0).getHeight(), Bitmap.Config.ARGB_8888);
        // With 30 px corners, the pixel at (1, 1) is cut away and reads 0, while the middle of the
        // cell keeps its colour.
        grid.setCorner(30);
        cell(0).draw(new Canvas(shot));
        assertEquals(List.of(0, COLOURS[0]), List.of(shot.getPixel(1, 1), shot.getPixel(shot.getWidth() / 2, 40)));

        // A grid built in one colour has no sticker, drawing or touch layer, and saves in it.
        MakerGridView plain = new MakerGridView(a, null);
        // The grid is built by hand from the two loaded sources, with the first two-photo
        // template.
        plain.setSrcBitmaps(List.of(cell(0).getSrc(), cell(1).getSrc()));
        CollageLayout layout = CollageTemplates.forCount(2).get(0);
        // Building the drawers with a colour fills each cell with that colour, and the render
        // below must show it.
        plain.buildCollageDrawers(layout, COLOURS[2]);
        plain.setCollageRes(layout);
        a.setContentView(plain);
        idle();
        Bitmap[] out = new Bitmap[1];
        // Rendering runs asynchronously, so the result is kept in an array the await below can
        // poll.
        plain.renderCollageAsync(new MakerGridView.RenderCallback() {
            public void onRendered(Bitmap bitmap) {
                out[0] = bitmap;
            }

            public void onProgress(int position) {
            }

            // Any render error becomes an AssertionError.
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }
        });
        await(() -> out[0] != null);
        Rect cell = plain.getCollageDrawers().get(0).getCollageInfo().getBounds();
        // One scale factor from the widths is used for both axes to find the centre of cell 0 in
        // the rendered picture.
        float sx = out[0].getWidth() / (float) plain.getCollageRect().width();
        assertEquals(COLOURS[2], out[0].getPixel((int) (cell.centerX() * sx), (int) (cell.centerY() * sx)));
    }
}
