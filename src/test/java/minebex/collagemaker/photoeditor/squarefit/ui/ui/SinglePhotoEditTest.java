/*
 * Checks the single-photo toolbar in its two modes: collage (true) and freestyle (false). It
 * verifies which buttons each mode shows or hides, and that clicks reach the listener methods in
 * the order they were made. It also checks that swap stays selected until refresh clears it, and
 * that hideNow and showNow change visibility at once, with full alpha after showing.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoEditTest {
    /**
     * Each click appends its listener method's short name; the list is new for each test instance.
     */
    private final List<String> calls = new ArrayList<>();

    private SinglePhotoEdit bar(boolean collage) {
        // The second argument picks the mode: true for collage, false for freestyle.
        SinglePhotoEdit bar = new SinglePhotoEdit(RuntimeEnvironment.getApplication(), collage);
        bar.setOnSinglePhotoEditListener(new SinglePhotoEdit.SinglePhotoListener() {
            @Override
            public void onMoveLeftClick() {
                calls.add("moveLeft");
            }

            @Override
            public void onFlipHorizontalClick() {
                calls.add("mirror");
            }

            @Override
            public void onSwapClick() {
                calls.add("swap");
            }

            @Override
            public void onLayerUpClick() {
                calls.add("layerUp");
            }

            @Override
            public void onZoomInClick() {
                calls.add("zoomIn");
            }

            @Override
            public void onCloseClick() {
                calls.add("close");
            }
        });
        return bar;
    }

    private static void click(SinglePhotoEdit bar, int... ids) {
        // Clicks in the order given, so calls must match that order.
        for (int id : ids) bar.findViewById(id).performClick();
    }

    @Test
    public void collageBarShowsItsButtonsAndEachReachesItsCallback() {
        SinglePhotoEdit bar = bar(true);
        assertEquals(View.GONE, bar.findViewById(R.id.btn_layer_up).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.btn_move_left).getVisibility());
        click(bar, R.id.btn_move_left, R.id.btn_mirror, R.id.btn_zoom_in, R.id.btn_swap, R.id.btn_close);
        assertEquals(List.of("moveLeft", "mirror", "zoomIn", "swap", "close"), calls);
        // Swap stays selected after its click, and refresh() clears it.
        assertTrue(bar.findViewById(R.id.btn_swap).isSelected());
        bar.refresh();
        assertFalse(bar.findViewById(R.id.btn_swap).isSelected());
    }

    @Test
    public void freestyleBarShowsItsButtonsAndShowsAndHidesAtOnce() {
        SinglePhotoEdit bar = bar(false);
        assertEquals(View.GONE, bar.findViewById(R.id.btn_move_left).getVisibility());
        click(bar, R.id.btn_layer_up, R.id.btn_zoom_in);
        assertEquals(List.of("layerUp", "zoomIn"), calls);
        bar.hideNow();
        // hideNow leaves the bar INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, bar.getVisibility());
        bar.showNow();
        assertEquals(View.VISIBLE, bar.getVisibility());
        // After showNow the alpha is already 1, so nothing has to run on the looper.
        assertEquals(1f, bar.getAlpha(), 0f);
    }
}
