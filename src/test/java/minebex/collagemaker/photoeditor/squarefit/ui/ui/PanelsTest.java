/*
 * Hosts each editing panel (filter, frame, glitch, graffiti, ratio and sticker) directly as the
 * activity content. Each test records listener callbacks into the shared heard list, then drives
 * rows, seek bars and buttons with real clicks and synthetic touches. It compares heard with the
 * exact expected sequence. The helpers idle the main looper first, because list rows and bars only
 * get laid out after posted work runs. The @Before step forces a non-VIP user so that locked items
 * stay locked, and confirmCloses plays the editor's part by hiding the panel on confirm.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.TestStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import data.ResourceRepository;
import data.StickerInfo;
import editor.ColorPresetRegistry;
import editor.FilterRes;
import editor.FrameItem;
import editor.GlitchRes;
import editor.RatioRes;
import editor.ResourceCleaner;
import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;
import widget.GraffitiView;

/** Each panel as an editor hosts it: open, pick, slide, compare, then confirm closes it. */
@RunWith(RobolectricTestRunner.class)
// Wide enough for every row of the lists (12 rows of 64 dp).
@Config(qualifiers = "w800dp-h600dp")
public class PanelsTest {
    /**
     * JUnit builds a new test instance per method, so each test gets a fresh activity and an empty
     * heard list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each test clears heard before the step it checks, so every assertion covers only that step's
     * callbacks, in order.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void nonVip() throws InterruptedException {
        // Empties the owned purchases and re-inits VipManager. It then polls up to 100 times at 20
        // ms (about 2 s) until the user is not VIP. The loop only stops; it does not fail if the
        // status never changes.
        TestStore.clear();
        VipManager.init(activity.getApplicationContext());
        for (int i = 0; i < 100 && VipManager.isVipUser(); i++) {
            Thread.sleep(20);
        }
    }

    private static void idle() {
        // Advances the paused main looper clock by 500 ms, running posted and delayed tasks such
        // as RecyclerView layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private <T extends FuncView> T open(T panel) {
        // The panel fills the activity at the 800x600 dp screen set in @Config.
        activity.setContentView(panel);
        idle();
        return panel;
    }

    private static View row(FuncView panel, int list, int position) {
        idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // makes this throw. The idle step and the wide screen keep the requested rows on screen.
        return ((RecyclerView) panel.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shown(View view, int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void touch(View view, int action, float x, float y) {
        // The event has down time and event time 0 and no meta state. One event per call, and none
        // are recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The user drags the bar to about progress p and lets go; returns where it stopped. */
    private static int drag(FuncView panel, int bar, int p) {
        idle();
        SeekBar seekBar = panel.findViewById(bar);
        // Maps p percent onto the track between the paddings, assuming a maximum of 100. For
        // example, a 300 px bar with 20 px padding on each side and p 40 gives x = 20 + 260 * 40 /
        // 100 = 124.
        float x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft()
                - seekBar.getPaddingRight()) * p / 100f;
        // A down then an up at the same x, with no move, puts the thumb at the tapped spot.
        touch(seekBar, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f);
        // A tolerance of 1 absorbs pixel rounding. The actual progress is returned so callers can
        // match callback values against it exactly.
        assertEquals(p, seekBar.getProgress(), 1);
        return seekBar.getProgress();
    }

    private static int progress(FuncView panel, int bar) {
        return ((SeekBar) panel.findViewById(bar)).getProgress();
    }

    /** Confirm makes the editor close the panel, as the editors' listeners do. */
    private static void confirmCloses(FuncView panel) {
        // The listener receives the panel and hides it, which is the end state the assertion below
        // expects.
        panel.setOnFuncViewListener(FuncView::hide);
        panel.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    /** Pressing compare hands the touch to the editor. */
    private void compareAndConfirm(FuncView panel) {
        heard.clear();
        // Only ACTION_DOWN is sent, at (1, 1) inside the compare button, so heard must hold
        // exactly one touch record.
        touch(panel.findViewById(R.id.btn_contrast), MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(List.of("touch " + MotionEvent.ACTION_DOWN), heard);
        confirmCloses(panel);
    }

    @Test
    public void filterPanelPicksSlidesComparesAndSkipsLockedFilters() {
        FilterFuncView panel = open(new FilterFuncView(activity, null));
        panel.setOnFilterListener(new FilterFuncView.FilterListener() {
            public void onContrastTouch(MotionEvent event) {
                heard.add("touch " + event.getAction());
            }

            public void onFilterProgress(FilterRes res, int progress) {
                heard.add("progress " + res.getName() + " " + progress);
            }

            public void onFilterProgressEnd(FilterRes res, int progress) {
                heard.add("end " + res.getName() + " " + progress);
            }

            public void onFilterSelected(FilterRes res) {
                heard.add(res == null ? "none" : res.getName() + " " + res.getIntensity());
            }
        });
        // Before any filter is chosen, the strength bar is hidden.
        assertFalse(shown(panel, R.id.seekbar_adjust_filter_progress));
        // Row 0 is the "none" entry (see below), so row 1 is Film 1. It reports its default
        // intensity of 90, and the bar shows 90.
        row(panel, R.id.pager_filter, 1).performClick();
        assertEquals(List.of("Film 1 90"), heard);
        assertTrue(shown(panel, R.id.seekbar_adjust_filter_progress) && shown(panel, R.id.btn_contrast));
        assertEquals(90, progress(panel, R.id.seekbar_adjust_filter_progress));

        heard.clear();
        int p = drag(panel, R.id.seekbar_adjust_filter_progress, 40);
        // One drag gives exactly one progress report and one end report with the same value, and
        // that value is stored as the selected filter's intensity.
        assertEquals(List.of("progress Film 1 " + p, "end Film 1 " + p), heard);
        assertEquals(p, panel.getCurSelectedFilterRes().getIntensity());

        // A VIP filter only scrolls into view; its group's tab lights up.
        heard.clear();
        row(panel, R.id.pager_filter, 4).performClick();
        assertEquals(List.of(), heard);
        assertEquals("Film 1", panel.getCurSelectedFilterRes().getName());
        // Indicator row 2 is the tab of the group that holds the VIP filter in row 4.
        assertTrue(row(panel, R.id.filter_pager_indicator, 2).findViewById(R.id.selected_view).isSelected());

        row(panel, R.id.pager_filter, 0).performClick();
        assertEquals(List.of("none"), heard);
        assertFalse(shown(panel, R.id.seekbar_adjust_filter_progress));

        // Another photo selected in the editor: its filter is highlighted without a report.
        FilterRes film2 = (FilterRes) ResourceRepository.getFilterGroups().get(1).getItems().get(1);
        film2.setIntensity(30);
        // A 4x4 bitmap is enough as the preview source here. The bar then takes film2's intensity
        // of 30.
        panel.updateFilterIfReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), film2);
        assertTrue(shown(row(panel, R.id.pager_filter, 2), R.id.selected_view));
        assertEquals(30, progress(panel, R.id.seekbar_adjust_filter_progress));
        compareAndConfirm(panel);
    }

    @Test
    public void framePanelPicksAFrameAndScalesIt() {
        // Frames are loaded before the panel is built. Row 2 below is checked against
        // getFrames().get(2).
        ResourceCleaner.loadFrames();
        FrameFuncView panel = open(new FrameFuncView(activity));
        panel.setOnFrameListener(new FrameFuncView.FrameListener() {
            public void onContrastTouch(MotionEvent event) {
                heard.add("touch " + event.getAction());
            }

            public void onFrameProgress(FrameItem frame, int progress) {
                heard.add(frame.getName() + " at " + progress);
            }

            public void onFrameSelected(FrameItem frame) {
                heard.add(frame == null ? "none" : frame.getName() + " " + frame.getScale());
            }
        });
        row(panel, R.id.list_frame, 2).performClick();
        // A freshly selected frame reports a scale of 100.0.
        assertEquals(List.of("F-2 100.0"), heard);
        assertTrue(shown(panel, R.id.seekbar_adjust_frame_progress));
        heard.clear();
        int p = drag(panel, R.id.seekbar_adjust_frame_progress, 40);
        // Unlike the filter panel, a frame drag reports progress only, with no separate end call.
        // The scale then equals p exactly.
        assertEquals(List.of("F-2 at " + p), heard);
        assertEquals(p, ResourceCleaner.getFrames().get(2).getScale(), 0);
        compareAndConfirm(panel);

        heard.clear();
        row(panel, R.id.list_frame, 0).performClick();
        assertEquals(List.of("none"), heard);
        // After choosing none, the frame bar is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.seekbar_adjust_frame_progress).getVisibility());
    }

    @Test
    public void glitchPanelShowsTheBarOfTheEffectAndLeavesLockedOnesAlone() {
        GlitchPanel panel = open(new GlitchPanel(activity, null));
        panel.setOnGlitchListener(new GlitchPanel.OnGlitchListener() {
            public void onContrastTouch(MotionEvent event) {
                heard.add("touch " + event.getAction());
            }

            public void onGlitchChanged(GlitchRes res) {
                heard.add(res == null ? "none" : res.getName());
            }

            public void onSeekBarChanged(GlitchRes res, int progress) {
                heard.add("changed " + progress);
            }

            public void onSeekBarStopped(GlitchRes res, int progress) {
                heard.add("stopped " + progress + " " + res.getIntensity());
            }
        });
        // The single bar is for one-way effects; the double bar is centred for effects that go
        // both ways.
        int single = R.id.single_seekbar_adjust_glitch_progress;
        int both = R.id.double_seekbar_adjust_glitch_progress;
        // Swirl turns both ways: the centred bar, at its default 0.5.
        row(panel, R.id.list_glitch, 5).performClick();
        assertEquals(List.of("Swirl"), heard);
        assertTrue(shown(panel, both) && !shown(panel, single));
        // Progress is 50 + 50 * intensity, so the default 0.5 gives 75.
        assertEquals(75, progress(panel, both));
        heard.clear();
        int p = drag(panel, both, 25);
        // On stop, intensity is (p - 50) / 50; for example, p 25 gives -0.5.
        assertEquals(List.of("changed " + p, "stopped " + p + " " + (p - 50) / 50f), heard);

        heard.clear();
        row(panel, R.id.list_glitch, 1).performClick();
        assertTrue(shown(panel, single) && !shown(panel, both));
        assertEquals(100, progress(panel, single));
        row(panel, R.id.list_glitch, 9).performClick();
        // heard was cleared before the row 1 click yet holds only Scatter, so that click reported
        // nothing. Row 9 is reported and becomes current, but its row shows no selected mark.
        assertEquals(List.of("Scatter"), heard);
        assertEquals("Scatter", panel.getCurSelectedGlitchRes().getName());
        assertFalse(shown(row(panel, R.id.list_glitch, 9), R.id.selected_view));
        compareAndConfirm(panel);

        heard.clear();
        row(panel, R.id.list_glitch, 0).performClick();
        assertEquals(List.of("none"), heard);
        // Choosing none hides both bars and the compare button.
        assertFalse(shown(panel, single) || shown(panel, both) || shown(panel, R.id.btn_contrast));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void graffitiPanelSetsColourAndWidthAndFollowsUndoRedo() {
        GraffitiPanel panel = open(new GraffitiPanel(activity));
        GraffitiView drawing = new GraffitiView(activity);
        // Laying out at 200x200 gives the drawing a size without attaching it to a window.
        drawing.layout(0, 0, 200, 200);
        panel.setGraffitiView(drawing);
        View undo = panel.findViewById(R.id.btn_undo);
        View redo = panel.findViewById(R.id.btn_redo);
        // With no history, both undo and redo start disabled.
        assertFalse(undo.isEnabled() || redo.isEnabled());
        // Closed, the panel lets touches through the drawing; open, the user draws.
        assertFalse(drawing.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        panel.show();
        row(panel, R.id.graffiti_color_list, 3).performClick();
        drag(panel, R.id.seekbar_change_paint_width, 50);
        // A horizontal stroke along y = 100 from x = 20 to x = 180, in the colour of row 3.
        touch(drawing, MotionEvent.ACTION_DOWN, 20, 100);
        touch(drawing, MotionEvent.ACTION_UP, 180, 100);
        int colour = ColorPresetRegistry.getInstance().getItems().get(3).getColor();
        Bitmap out = drawing.createGraffitiBitmap(200, 200);
        // 50 on the bar is 30 dp wide: 15 px either side at this density.
        assertEquals(colour, out.getPixel(100, 112));
        assertEquals(Color.TRANSPARENT, out.getPixel(100, 120));
        // After one stroke only undo is enabled. Undo and redo then swap which button is enabled.
        assertTrue(undo.isEnabled() && !redo.isEnabled());
        undo.performClick();
        assertTrue(!undo.isEnabled() && redo.isEnabled());
        redo.performClick();
        assertTrue(undo.isEnabled() && !redo.isEnabled());

        View eraser = panel.findViewById(R.id.btn_eraser);
        View brush = panel.findViewById(R.id.btn_brush);
        eraser.performClick();
        assertTrue(drawing.isEraser() && eraser.isSelected() && !brush.isSelected());
        // While erasing, row 3 loses its colour check mark; returning to the brush restores it.
        assertFalse(shown(row(panel, R.id.graffiti_color_list, 3), R.id.checked_view));
        // The eraser clears only what it crosses.
        touch(drawing, MotionEvent.ACTION_DOWN, 100, 20);
        touch(drawing, MotionEvent.ACTION_UP, 100, 180);
        out = drawing.createGraffitiBitmap(200, 200);
        // Point (100, 100) lies where the two strokes cross and is cleared. Point (40, 100) lies
        // only on the first stroke and keeps its colour.
        assertEquals(List.of(Color.TRANSPARENT, colour), List.of(out.getPixel(100, 100), out.getPixel(40, 100)));
        brush.performClick();
        assertTrue(!drawing.isEraser() && brush.isSelected());
        assertTrue(shown(row(panel, R.id.graffiti_color_list, 3), R.id.checked_view));

        confirmCloses(panel);
        // Once confirm has hidden the panel, the drawing again ignores touches.
        assertFalse(drawing.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
    }

    @Test
    public void ratioPanelReportsANewRatioAndFollowsOriginalMode() {
        RatioPanel panel = open(new RatioPanel(activity));
        // The listener receives the RatioRes itself, so heard holds objects here.
        panel.setOnScaleListener(heard::add);
        row(panel, R.id.list_scale, 3).performClick();
        // Clicking the same row twice reports once, so reselecting the current ratio is silent.
        row(panel, R.id.list_scale, 3).performClick();
        assertEquals(1, heard.size());
        assertEquals("1:1", ((RatioRes) heard.get(0)).getName());
        assertTrue(row(panel, R.id.list_scale, 3).findViewById(R.id.icon_container).isSelected());

        // Original mode marks row 0. Leaving it marks row 1, not the earlier row 3, and neither
        // switch adds a report.
        panel.setOriginalMode(true);
        assertTrue(row(panel, R.id.list_scale, 0).findViewById(R.id.icon_container).isSelected());
        panel.setOriginalMode(false);
        assertTrue(row(panel, R.id.list_scale, 1).findViewById(R.id.icon_container).isSelected());
        assertFalse(row(panel, R.id.list_scale, 0).findViewById(R.id.icon_container).isSelected());
        assertEquals(1, heard.size());
        confirmCloses(panel);
    }

    @Test
    public void stickerPanelPagesByTabAndReportsTheTappedSticker() {
        List<StickerInfo> groups = ResourceRepository.getStickerGroups();
        StickerFuncView panel = open(new StickerFuncView(activity));
        panel.setOnStickerListener(heard::add);
        ViewPager pager = panel.findViewById(R.id.pager_sticker);
        // The first page is the one the pager built first.
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(1, heard.size());
        // assertSame checks that the reported item is the repository's own object.
        assertSame(groups.get(0).getItems().get(2), heard.get(0));

        // selectSticker turns the pager to that group's page and gives its tab the pager
        // background colour. Clicking tab 0 moves the pager back and colours that tab.
        panel.selectSticker(groups.get(1));
        assertEquals(1, pager.getCurrentItem());
        int tabColour = activity.getColor(R.color.sticker_pager_bg_color);
        assertEquals(tabColour, ((ColorDrawable) row(panel, R.id.pager_indicator, 1).getBackground()).getColor());
        row(panel, R.id.pager_indicator, 0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(tabColour, ((ColorDrawable) row(panel, R.id.pager_indicator, 0).getBackground()).getColor());
        confirmCloses(panel);
    }
}
