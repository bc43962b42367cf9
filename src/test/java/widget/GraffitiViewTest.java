package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static widget.StickerViewTest.touch;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraffitiViewTest {
    private final boolean[] can = new boolean[2];

    private static void stroke(GraffitiView view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private void assertCan(boolean undo, boolean redo) {
        assertEquals(undo, can[0]);
        assertEquals(redo, can[1]);
    }

    @Test
    public void strokesUndoRedoEraseAndRenderAtOutputSize() {
        GraffitiView view = new GraffitiView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        view.setOnDoEnableStatusChangedListener(new GraffitiView.OnDoEnableStatusChangedListener() {
            @Override
            public void onUndoEnableChanged(boolean undoEnable) {
                can[0] = undoEnable;
            }

            @Override
            public void onRedoEnableChanged(boolean redoEnable) {
                can[1] = redoEnable;
            }
        });
        view.setDrawColor(Color.BLUE);
        view.setPaintWidth(10);
        // Touches pass through until the drawing panel turns interception on.
        assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0)));
        assertNull(view.createGraffitiBitmap(200, 200));

        view.setInterceptTouchEvent(true);
        stroke(view, 10, 50, 90, 50);
        assertCan(true, false);
        Bitmap out = view.createGraffitiBitmap(200, 200);
        assertEquals(Color.BLUE, out.getPixel(100, 100));
        assertEquals(0, out.getPixel(100, 80));

        view.undo();
        assertCan(false, true);
        assertNull(view.createGraffitiBitmap(200, 200));
        view.redo();
        assertCan(true, false);

        view.setEraser(true);
        stroke(view, 50, 0, 50, 100);
        out = view.createGraffitiBitmap(200, 200);
        assertEquals(0, out.getPixel(100, 100));
        assertEquals(Color.BLUE, out.getPixel(40, 100));

        // A new stroke after an undo ends the redo history.
        view.undo();
        assertCan(true, true);
        view.setEraser(false);
        stroke(view, 10, 10, 90, 10);
        assertCan(true, false);
    }
}
