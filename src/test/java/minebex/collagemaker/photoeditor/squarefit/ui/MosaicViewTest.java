/*
 * Tests the mosaic editor and the drawing board underneath it. The first test lays a MosaicView
 * out at 400x800 over a gradient picture and strokes its drawing surface with dispatched touches.
 * After each step it presses confirm and reads one pixel from the bitmap passed to onApply,
 * comparing it with the source across undo, redo and a stroke made after an undo. The second test
 * drives DrawingBoard directly in its custom and bitmap modes.
 */
package minebex.collagemaker.photoeditor.squarefit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.drawing.DrawingBoard;
import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MosaicViewTest {
    private Bitmap applied;
    private MosaicView view;
    private View area;

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same and metaState is 0; only the action and
        // the position matter to the view.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A short stroke rightwards from the picture's centre; the finger lifts at endY. */
    private void stroke(float endY) {
        // Half the surface's width and height give its middle. The stroke starts there and moves
        // 20 px right.
        float cx = area.getWidth() / 2f, cy = area.getHeight() / 2f;
        touch(area, MotionEvent.ACTION_DOWN, cx, cy);
        touch(area, MotionEvent.ACTION_MOVE, cx + 20, cy);
        touch(area, MotionEvent.ACTION_UP, cx + 20, endY);
    }

    /** The pixel just below the stroke, in the picture that apply hands on. */
    private int applyAndReadPixel() {
        view.findViewById(R.id.btn_confirm).performClick();
        // Each confirm overwrites applied through the listener, so this reads the picture from the
        // latest apply.
        return applied.getPixel(52, 51);
    }

    @Test
    public void paintsMosaicUndoesRedoesAndAppliesThePaintedPicture() {
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            // Red follows x and green follows y, so neighbouring pixels differ and mosaic blocks
            // that replace them with shared values change the sampled pixel.
            for (int y = 0; y < 100; y++) source.setPixel(x, y, Color.rgb(2 * x, 2 * y, 128));
        }
        int original = source.getPixel(52, 51);
        view = new MosaicView(RuntimeEnvironment.getApplication(), source);
        view.setOnMosaicBarListener(new MosaicView.MosaicListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onApply(Bitmap bitmap) {
                applied = bitmap;
            }
        });
        // Measure and layout give the surface a real size; the stroke coordinates are derived from
        // that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 800);
        // The surface that receives the touches is the first child of the mosaic canvas container.
        area = ((ViewGroup) view.findViewById(R.id.mosaic_canvas)).getChildAt(0);
        View undo = view.findViewById(R.id.btn_undo), redo = view.findViewById(R.id.btn_redo);

        stroke(area.getHeight() / 2f);
        int painted = applyAndReadPixel();
        assertNotEquals(original, painted);
        assertTrue(undo.isEnabled());

        undo.performClick();
        assertEquals(original, applyAndReadPixel());
        assertTrue(redo.isEnabled());
        redo.performClick();
        assertEquals(painted, applyAndReadPixel());

        // A new stroke after an undo ends the redo history even when the finger lifts off the
        // picture, and it stays painted through a later undo and redo.
        undo.performClick();
        // The finger lifts at y=1, near the top of the surface rather than at the stroke's height.
        stroke(1);
        assertFalse(redo.isEnabled());
        undo.performClick();
        redo.performClick();
        assertEquals(painted, applyAndReadPixel());
    }

    @Test
    public void textureModesWithNoAssetNamedDoNotCrash() {
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // One DOWN event at 50,50 is reused for both modes.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0);
        DrawingBoard board = new DrawingBoard(RuntimeEnvironment.getApplication(), source);
        // Custom mode strokes with the brush it keeps; texture mode has no brush and ignores it.
        board.setMode(DrawingBoard.DrawMode.CUSTOM);
        board.onTouchEvent(true, down, 0.5f, 0.5f, 1);
        board.setMode(DrawingBoard.DrawMode.BITMAP);
        board.onTouchEvent(true, down, 0.5f, 0.5f, 1);
        // A single undo leaves nothing to undo, so the two events together recorded at most one
        // step.
        board.undo();
        assertFalse(board.canUndo());
    }
}
