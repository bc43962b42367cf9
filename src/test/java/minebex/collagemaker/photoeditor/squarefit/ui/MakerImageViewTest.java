/*
 * Tests how MakerImageView moves and scales its picture under touch, using a 100x100 bitmap fitted
 * inside a 200x100 view. Each test builds MotionEvents by hand and sends them straight to
 * onTouchEvent, then reads the picture's centre and scale back from the ImageLocation captured in
 * setUp. The first test pans, pinches, then runs the reset that the share screen uses and lets it
 * finish on the main looper. The second checks that a pinch-in cannot go below the fitted scale
 * and that a plain tap still reaches the gesture listener.
 */
package minebex.collagemaker.photoeditor.squarefit.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakerImageViewTest {
    private MakerImageView view;
    private MakerImageView.ImageLocation location;

    /** A 100x100 picture shown whole in a 200x100 view: scale 1, centred at 100,50. */
    @Before
    public void setUp() {
        view = new MakerImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(MakerImageView.ScaleConfig.ScaleType.CENTER_INSIDE);
        view.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 200, 100);
        location = view.getImageLocation();
    }

    /** One event with a pointer at each x,y pair. */
    private void touch(int action, float... xy) {
        // Coordinates come in x,y pairs, so an odd trailing value is dropped; pointer ids run from
        // 0 in argument order.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Both times are 0 and metaState, buttonState, precision, device, edge and source flags
        // are all 0, so only the action and the pointers carry information.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void pinch(float fromHalfSpan, float toHalfSpan) {
        // Pointer index 1 is shifted into the action's index bits so POINTER_DOWN and POINTER_UP
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_DOWN, 100 - fromHalfSpan, 50);
        // Both fingers sit on y=50 and straddle x=100, so the span is twice the half span and the
        // focus stays at 100,50.
        touch(MotionEvent.ACTION_POINTER_DOWN | second, 100 - fromHalfSpan, 50, 100 + fromHalfSpan, 50);
        touch(MotionEvent.ACTION_MOVE, 100 - toHalfSpan, 50, 100 + toHalfSpan, 50);
        touch(MotionEvent.ACTION_POINTER_UP | second, 100 - toHalfSpan, 50, 100 + toHalfSpan, 50);
        touch(MotionEvent.ACTION_UP, 100 - toHalfSpan, 50);
    }

    @Test
    public void panAndPinchMoveThePictureAndTheShareScreensAnimatedResetBringsItBack() {
        assertEquals(1f, location.getInitialScale(), 1e-4f);
        touch(MotionEvent.ACTION_DOWN, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 70, 60);
        touch(MotionEvent.ACTION_UP, 70, 60);
        // The 20,10 finger movement shifts the centre from 100,50 to 120,60 because the scale is
        // 1.
        assertArrayEquals(new float[]{120, 60}, location.getCurrentCenter(), 1e-3f);

        // The half span grows from 20 to 40, so the span doubles. Scaling about the focus 100,50
        // carries the centre 120,60 to 100+2*20, 50+2*10, which is 140,70.
        pinch(20, 40);
        assertEquals(2f, location.getCurrentScale(), 1e-4f);
        assertArrayEquals(new float[]{140, 70}, location.getCurrentCenter(), 1e-3f);

        // As MakerShare undoes a zoom.
        float ratio = location.getInitialScale() / location.getCurrentScale();
        // The ratio is 1/2. For that scale to carry 140,70 onto 100,50, the pivot must be 60,30,
        // since 60+0.5*(140-60)=100 and 30+0.5*(70-30)=50.
        float[] pivot = view.computePivot(location.getCurrentCenter(), location.getInitialCenter(), ratio);
        view.animateScale(ratio, ratio, pivot[0], pivot[1], 200);
        // Idling for 300 ms runs past the 200 ms animation, so the asserts read its final frame.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1f, location.getCurrentScale(), 1e-4f);
        assertArrayEquals(new float[]{100, 50}, location.getCurrentCenter(), 1e-3f);
    }

    @Test
    public void pinchingInStopsAtTheFittedScaleAndATapReachesTheListener() {
        // Shrinking the half span from 40 to 10 would give a scale of 1/4, but the assert shows
        // the scale held at the fitted value of 1.
        pinch(40, 10);
        assertEquals(1f, location.getCurrentScale(), 1e-4f);

        // A one-slot array lets the lambda record the view it was handed.
        MakerImageView[] tapped = new MakerImageView[1];
        view.setOnSPImageViewGestureListener((v, e) -> tapped[0] = v);
        // DOWN and UP at the same point with no move in between form the tap.
        touch(MotionEvent.ACTION_DOWN, 30, 30);
        touch(MotionEvent.ACTION_UP, 30, 30);
        assertSame(view, tapped[0]);
    }
}
