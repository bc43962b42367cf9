/*
 * Tests the crop overlay with a real image file. open saves a 200x100 picture to a temporary PNG,
 * builds a CropView on its Uri, lays it out at 400x800 and polls until confirm is enabled, which
 * marks the end of loading. The first test picks a square ratio from the list, applies, drags the
 * crop frame's corner, and applies again. Pixel colours reveal where each crop started. The second
 * test checks that cancel reports nothing and that dismiss detaches the view.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.crop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {
    private Bitmap applied;
    /**
     * Set by the listener's onCancel; the cancel test reads it.
     */
    private boolean cancelled;

    /** A 200x100 picture whose red channel is x, laid out in a 400x800 overlay. */
    private CropView open() throws Exception {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            // Red is the column and green the row, so a crop's left edge shows up as the red value
            // of its first pixel.
            for (int y = 0; y < 100; y++) picture.setPixel(x, y, Color.rgb(x, y, 0));
        }
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropView view = new CropView(RuntimeEnvironment.getApplication(), Uri.fromFile(file));
        view.setOnCropBarClickListener(new CropView.CropListener() {
            @Override
            public void onCancel() {
                cancelled = true;
            }

            @Override
            public void onApply(Bitmap bitmap) {
                applied = bitmap;
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        // The loop polls up to 300 times at 10 ms, about 3 s. Each pass idles the main looper so
        // results posted from loading work are handled.
        for (int i = 0; i < 300 && !view.findViewById(R.id.btn_confirm).isEnabled(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return view;
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void squareFromTheRatioListCropsTheMiddleAndStaysSquareWhenACornerIsDragged() throws Exception {
        CropView view = open();
        RecyclerView ratios = view.findViewById(R.id.crop_ratio_list);
        ratios.findViewHolderForAdapterPosition(3).itemView.performClick(); // "1:1"
        view.findViewById(R.id.btn_confirm).performClick();
        // A 1:1 crop of a 200x100 picture is 100x100 and centred, covering columns 50 to 149; its
        // first pixel is therefore red 50.
        assertEquals(100, applied.getWidth());
        assertEquals(100, applied.getHeight());
        assertEquals(Color.rgb(50, 0, 0), applied.getPixel(0, 0));

        // The square's right-bottom corner is dragged 30 picture pixels left and 10 up.
        View area = ((ViewGroup) view.findViewById(R.id.crop_area)).getChildAt(0);
        // The test assumes a 32 dp margin around the picture inside the crop area. s is the screen
        // size of one picture pixel when the picture fits the remaining space.
        float margin = 32 * area.getResources().getDisplayMetrics().density;
        float s = Math.min((area.getWidth() - margin) / 200, (area.getHeight() - margin) / 100);
        // The square's side is 100 picture pixels centred on the area, so its right-bottom corner
        // lies 50*s right of and below the centre.
        float right = area.getWidth() / 2f + 50 * s, bottom = area.getHeight() / 2f + 50 * s;
        touch(area, MotionEvent.ACTION_DOWN, right, bottom);
        touch(area, MotionEvent.ACTION_MOVE, right - 30 * s, bottom - 10 * s);
        touch(area, MotionEvent.ACTION_UP, right - 30 * s, bottom - 10 * s);
        view.findViewById(R.id.btn_confirm).performClick();
        // The right edge moves in by 30, from 150 to 120, giving a width of 70 with 1 px of
        // rounding allowed. Although the bottom moved up only 10, the height matches the width.
        // The left edge stays at column 50.
        assertEquals(70, applied.getWidth(), 1);
        assertEquals(applied.getWidth(), applied.getHeight());
        assertEquals(Color.rgb(50, 0, 0), applied.getPixel(0, 0));
    }

    @Test
    public void cancelReturnsNothingAndDismissRemovesTheOverlay() throws Exception {
        CropView view = open();
        FrameLayout root = new FrameLayout(view.getContext());
        // The view needs a parent so that dismiss has something to remove it from.
        root.addView(view);
        view.show(null);
        view.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancelled);
        assertNull(applied);
        view.dismiss(null);
        assertEquals(0, root.getChildCount());
    }
}
