/*
 * Tests three editor panels inside a plain activity on a wide 1000x800 dp screen: adjustments,
 * background and blur, and border. Each panel is added to a vertical LinearLayout, and the test
 * interacts with it through list row clicks and SeekBar touches, recording listener calls in heard
 * or in a list of applied resources. Blur and image loading happen on background threads, so await
 * polls the main looper until the expected result arrives. Each test ends by pressing confirm and
 * checking that the panel hides.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.adapter.BgListAdapter;
import app.adapter.BlurAdapter;
import data.ResourceRepository;
import data.StickerInfo;
import editor.BackgroundRes;
import editor.ColorPalette;
import filter.AdjustItem;
import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.PABgPhotoPickerActivity;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.PABlurPhotoPickerActivity;
import util.DensityUtil;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h800dp")
public class AdjustBgBlurBorderPanelsTest {
    /**
     * A fresh activity is created for each test instance, and each test uses it as the panels'
     * context and host.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /** What the listeners reported, in order. */
    private final List<Object> heard = new ArrayList<>();

    private void host(View... panels) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (View panel : panels) {
            root.addView(panel);
        }
        activity.setContentView(root);
        // Idling the main looper runs pending layout so that list rows get bound.
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView list, int position) {
        // Idles before the lookup so that a row invalidated by the previous tap has been bound
        // again.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(View panel, int listId, int position) {
        row(panel.findViewById(listId), position).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A user drag that ends at progress: pressed there (away from the thumb) and released. */
    private static void drag(SeekBar bar, int progress) {
        // Maps progress linearly across the track inside the padding. With a 200 px track and no
        // padding, progress 80 gives x=160.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / 100f;
        // A DOWN and then an UP at the same x, with no MOVE between them; the assert below
        // confirms that the bar took that progress.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
        assertEquals(progress, bar.getProgress());
    }

    /** Runs the main looper until the work on AsyncRunner's threads has reported. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 200 passes of 10 ms, about 2 s, then asserts so that a result that never
        // arrives fails the test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Confirm hands the panel to its listener; the editors close it there. */
    private static void assertConfirmCloses(FuncView panel) {
        // The listener is given the panel and hides it, as the editors do.
        panel.setOnFuncViewListener(FuncView::hide);
        panel.findViewById(R.id.btn_confirm).performClick();
        // Advances the main looper by 500 ms so that any delayed work started by hide finishes
        // before visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    private static int visibility(View panel, int id) {
        return panel.findViewById(id).getVisibility();
    }

    private Uri png(String name, int w, int h) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // The image is written with the JVM's ImageIO and handed over as a file Uri, as the
        // pickers deliver images.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    @Test
    public void adjustPanelFillsOneFilterGroupAndDotsTheChangedTools() {
        AdjustView panel = new AdjustView(activity);
        panel.setOnAdjustListener(new AdjustView.OnAdjustListener() {
            public void onContainerTouch(MotionEvent event) {
                heard.add("touch " + event.getAction());
            }

            public void onAdjustChanged(AdjustItem group, boolean listChanged) {
                // Records the group's filter count and whether the list of filters changed.
                heard.add(List.copyOf(group.getFilters()).size() + " " + listChanged);
            }
        });
        host(panel);
        RecyclerView list = panel.findViewById(R.id.adjust_list);
        SeekBar twoWay = panel.findViewById(R.id.double_seekbar_adjust_progress);
        // Eight tools. The first tool uses the two-way bar, and compare stays hidden while no
        // filter exists.
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, twoWay.getVisibility());
        assertEquals(View.INVISIBLE, visibility(panel, R.id.seekbar_adjust_progress));
        assertEquals(View.INVISIBLE, visibility(panel, R.id.btn_contrast));

        // The first drag adds the group's only filter ("1 true"); the second just changes its
        // value ("1 false").
        drag(twoWay, 80);
        drag(twoWay, 90);
        assertEquals(List.of("1 true", "1 false"), heard);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.circle_dot).getVisibility());
        assertEquals(View.VISIBLE, visibility(panel, R.id.btn_contrast));
        View compare = panel.findViewById(R.id.btn_contrast);
        // Pressing compare passes the raw events through, so heard records actions 0 (DOWN) and 1
        // (UP).
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        compare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(List.of("touch 0", "touch 1"), heard.subList(2, 4));

        // Highlight is one-way, resting at 0.
        tap(panel, R.id.adjust_list, 5);
        assertEquals(View.INVISIBLE, twoWay.getVisibility());
        SeekBar oneWay = panel.findViewById(R.id.seekbar_adjust_progress);
        assertEquals(View.VISIBLE, oneWay.getVisibility());
        assertEquals(0, oneWay.getProgress());
        drag(oneWay, 40);
        // A second tool's filter joins the group, giving two filters with the list changed.
        assertEquals("2 true", heard.get(4));

        // A contrast nudge inside the neutral band is dropped on release and leaves no dot.
        tap(panel, R.id.adjust_list, 1);
        // The neutral point 50 on the two-way bar.
        assertEquals(50, twoWay.getProgress());
        // At 51 the contrast filter is added ("3 true"), and on release it is removed again ("2
        // true") because the value lies in the neutral band.
        panel.onProgressChanged(twoWay, 51, true);
        panel.onStopTrackingTouch(twoWay);
        assertEquals(List.of("3 true", "2 true"), heard.subList(5, 7));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.circle_dot).getVisibility());

        // Back to brightness: its stored progress returns; releasing at 50 removes its filter.
        tap(panel, R.id.adjust_list, 0);
        assertEquals(90, twoWay.getProgress());
        drag(twoWay, 50);
        // Moving to 50 first updates the existing filter ("2 false"). Releasing at the neutral
        // point removes it ("1 true"). Compare stays visible because the highlight filter remains.
        assertEquals(List.of("2 false", "1 true"), heard.subList(7, 9));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.circle_dot).getVisibility());
        assertEquals(View.VISIBLE, visibility(panel, R.id.btn_contrast));
        assertConfirmCloses(panel);
    }

    @Test
    public void backgroundAndBlurPanelsApplyListItemsAndPickedImages() throws Exception {
        // The left half is black and the right half white, so a blur shows at the border between
        // columns 9 and 10.
        Bitmap halves = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        halves.eraseColor(Color.BLACK);
        for (int x = 10; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                halves.setPixel(x, y, Color.WHITE);
            }
        }
        Bitmap second = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        BackgroundPanel bg = new BackgroundPanel(activity, BackgroundPanel.BgType.CollageBgType);
        BlurView blur = new BlurView(activity, List.of(halves, second), BackgroundPanel.BgType.CollageBgType);
        // Each panel is linked to the other, so a pick in one can clear the other's selection.
        bg.setBottomBlurView(blur);
        blur.setBottomBgView(bg);
        List<BackgroundRes> applied = new ArrayList<>();
        bg.setOnBgListener(applied::add);
        blur.setOnFuncBlurViewListener(new BlurView.OnBlurViewListener() {
            public void onBlurApplied(BackgroundRes res) {
                applied.add(res);
            }

            public void onBlurCancelled() {
                heard.add("loaded");
            }

            // heard gets "loading" from onBlurProgressEnd and "loaded" from onBlurCancelled; the
            // order of those strings is asserted below.
            public void onBlurProgressEnd() {
                heard.add("loading");
            }
        });
        host(bg, blur);
        RecyclerView bgList = bg.findViewById(R.id.pager_bg);
        BgListAdapter bgAdapter = (BgListAdapter) bgList.getAdapter();
        BlurAdapter blurAdapter = (BlurAdapter) ((RecyclerView) blur.findViewById(R.id.blur_list)).getAdapter();
        SeekBar strength = blur.findViewById(R.id.seekbar_change_blur_size);
        List<StickerInfo> groups = ResourceRepository.getBackgroundGroups();
        // Twelve items on the first background page, three indicator pages, six blur types and one
        // row per source bitmap. The strength bar stays hidden until a blur is chosen.
        assertEquals(12, bgAdapter.getItemCount());
        assertEquals(3, ((RecyclerView) bg.findViewById(R.id.pager_bg_indicator)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) blur.findViewById(R.id.blur_type_list)).getAdapter().getItemCount());
        assertEquals(2, blurAdapter.getItemCount());
        assertEquals(View.INVISIBLE, strength.getVisibility());

        // Row 2 applies the third item of the first background group, which is a colour.
        tap(bg, R.id.pager_bg, 2);
        assertEquals(List.of(groups.get(0).getItems().get(2)), applied);
        assertTrue(applied.get(0).isColor());
        // A VIP pattern only scrolls into view: nothing is applied and the selection stays.
        tap(bg, R.id.pager_bg, 9);
        assertEquals(1, applied.size());
        assertEquals(2, bgAdapter.getSelectedPosition());

        // A blur source: its stack blur (strength 0.5) replaces the background selection.
        tap(blur, R.id.blur_list, 0);
        await(() -> applied.size() == 2);
        // The blurred result keeps the source's 20 px width.
        Bitmap blurred = applied.get(1).loadBitmap(activity, 1, 1);
        assertEquals(20, blurred.getWidth());
        // Blur mixes the two halves, so column 9 is no longer pure black and column 10 no longer
        // pure white.
        assertTrue(Color.red(blurred.getPixel(9, 5)) > 0 && Color.red(blurred.getPixel(10, 5)) < 255);
        assertEquals(-1, bgAdapter.getSelectedPosition());
        assertEquals(View.VISIBLE, strength.getVisibility());
        assertEquals(List.of("loading", "loaded"), heard);

        // Another type, then back to the stack blur at a strength too low to blur.
        tap(blur, R.id.blur_type_list, 3);
        // Each type tap applies once more. Returning to type 0 gives the fourth result.
        await(() -> applied.size() == 3);
        tap(blur, R.id.blur_type_list, 0);
        await(() -> applied.size() == 4);
        drag(strength, 4);
        await(() -> applied.size() == 5);
        // At strength 4 the result is the source bitmap object itself.
        assertSame(halves, applied.get(4).loadBitmap(activity, 1, 1));

        // A background from the list drops the blur choice.
        tap(bg, R.id.pager_bg, 1);
        assertEquals(-1, blurAdapter.getSelectedPosition());
        assertEquals(View.INVISIBLE, strength.getVisibility());

        bg.findViewById(R.id.btn_gallery).performClick();
        assertEquals(PABgPhotoPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        blur.findViewById(R.id.btn_add_photo).performClick();
        assertEquals(PABlurPhotoPickerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The pickers' broadcasts: the background image also becomes the first blur source.
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        broadcasts.sendBroadcast(new Intent("android.pick.bg.image").putExtra("key_bg_image_uri", png("bg.png", 40, 30)));
        ShadowLooper.idleMainLooper();
        // The background row tap made six results and the picked image makes the seventh; its
        // height matches the 40x30 PNG.
        assertEquals(7, applied.size());
        assertEquals(30, applied.get(6).loadBitmap(activity, 1, 1).getHeight());
        assertEquals(-1, bgAdapter.getSelectedPosition());
        // The picked background is added as a third blur source but not selected.
        assertEquals(3, blurAdapter.getItemCount());
        assertEquals(-1, blurAdapter.getSelectedPosition());

        broadcasts.sendBroadcast(new Intent("android.pick.blur.image").putExtra("key_blur_image_uri", png("blur.png", 16, 12)));
        await(() -> applied.size() == 8);
        // The source count stays at 3 while the selection becomes 0, so the picked blur image
        // occupies the first source slot.
        assertEquals(3, blurAdapter.getItemCount());
        assertEquals(0, blurAdapter.getSelectedPosition());
        assertEquals(16, applied.get(7).loadBitmap(activity, 1, 1).getWidth());
        assertConfirmCloses(bg);
        assertConfirmCloses(blur);
    }

    @Test
    public void borderPanelReportsColourAndWidth() {
        BorderFuncView panel = new BorderFuncView(activity);
        panel.setOnBorderColorListener(new BorderFuncView.BorderColorListener() {
            public void onBorderSelected(editor.BorderItem item) {
                heard.add(item.getColor());
            }

            public void onBorderWidthChanged(int width) {
                heard.add("width " + width);
            }
        });
        host(panel);
        RecyclerView list = panel.findViewById(R.id.border_color_list);
        // A palette built the same way gives the expected count and colours.
        ColorPalette palette = new ColorPalette();
        palette.populateColors();
        assertEquals(palette.getColors().size(), list.getAdapter().getItemCount());
        SeekBar width = panel.findViewById(R.id.seekbar_change_border_width);
        // The width bar starts at 20, and row 1 starts checked.
        assertEquals(20, width.getProgress());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.checked_view).getVisibility());

        tap(panel, R.id.border_color_list, 3);
        drag(width, 100);
        // A colour tap reports that row's colour. A full-bar drag to 100 reports the pixel size of
        // 15 dp.
        assertEquals(List.of(palette.getColors().get(3).getColor(), "width " + DensityUtil.dp2px(activity, 15)), heard);
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.checked_view).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.checked_view).getVisibility());

        // The editor's reset selects "none" without reporting it.
        panel.resetColor();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.none_selected_view).getVisibility());
        // heard still holds only the two earlier reports, so the reset called no listener.
        assertEquals(2, heard.size());
        assertConfirmCloses(panel);
    }
}
