/*
 * Shared helpers, also used by FrameViewTest, send a touch straight to onTouchEvent, make a
 * one-colour bitmap and render a laid-out view. The test adds a 100 by 50 sticker to a 400 by 400
 * view, then moves it, turns and scales it by its handle, draws it and deletes it, all by touch.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sticker.StickerDrawable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    /**
     * Returns whether the view consumed the event, which tells whether the touch hit a sticker.
     */
    static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = view.onTouchEvent(event);
        event.recycle();
        return handled;
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    static Bitmap draw(View view) {
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void stickerIsDraggedScaledTurnedAndDeletedByTouch() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        // A one-element array lets the lambda count the calls.
        int[] shown = {0};
        view.setOnStickerBorderWillShowListener(() -> shown[0]++);
        view.addSticker(solid(100, 50, Color.GREEN));
        assertEquals(1, shown[0]);
        StickerDrawable drawable = view.getStickers().get(0).getStickerDrawable();
        // Centred at (200, 200); a touch beside it passes through.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, 20, 20));

        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 200, 200));
        touch(view, MotionEvent.ACTION_MOVE, 250, 220);
        touch(view, MotionEvent.ACTION_UP, 250, 220);
        float[] c = drawable.getCorners();
        // The sticker starts with its top-left corner at (150, 175); dragging by (50, 20) puts it
        // at (200, 195).
        assertEquals(200, c[0], 0.01);
        assertEquals(195, c[1], 0.01);

        // The bottom-right handle, turned a quarter and pulled to twice the distance from the centre.
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, c[4], c[5]));
        touch(view, MotionEvent.ACTION_MOVE, 200, 320);
        touch(view, MotionEvent.ACTION_UP, 200, 320);
        float[] unit = {1, 0};
        drawable.getTransform().getMatrix().mapVectors(unit);
        assertEquals(0, unit[0], 0.001);
        assertEquals(2, unit[1], 0.001);
        float[] center = drawable.getCenter();
        assertEquals(250, center[0], 0.01);
        assertEquals(220, center[1], 0.01);

        Bitmap out = draw(view);
        // The turned sticker is 100 wide and 200 tall around (250, 220), so it covers (250, 300)
        // but not (160, 180).
        assertEquals(Color.GREEN, out.getPixel(250, 300));
        assertEquals(0, out.getPixel(160, 180));

        c = drawable.getCorners();
        assertTrue(touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]));
        assertTrue(view.getStickers().isEmpty());
        assertEquals(0, draw(view).getPixel(250, 300));
    }
}
