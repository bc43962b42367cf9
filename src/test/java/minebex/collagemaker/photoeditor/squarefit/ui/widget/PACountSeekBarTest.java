/*
 * Drives each of the four count seek bars through the same drag and checks their progress,
 * listener calls and count text. Each is cast to PACountSingleDirectSeekBar for countText, so all
 * four must be of that type. Double-direction bars rest at 50 and count from there, while
 * single-direction bars rest at 0 and count from 0.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PACountSeekBarTest {
    @Test
    public void dragsReportTheirProgressAndCountFromTheStartOrCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeekBar[] bars = {new PACountSingleDirectSeekBar(activity, null), new PACountSingleDirectShadowSeekBar(activity, null),
                new PACountDoubleDirectSeekBar(activity, null), new PACountDoubleDirectShadowSeekBar(activity, null)};
        for (SeekBar bar : bars) {
            PACountSingleDirectSeekBar count = (PACountSingleDirectSeekBar) bar;
            int centre = bar instanceof PACountDoubleDirectSeekBar || bar instanceof PACountDoubleDirectShadowSeekBar ? 50 : 0;
            assertEquals(100, bar.getMax());
            assertEquals(centre, bar.getProgress());
            assertEquals("0", count.countText());

            List<String> calls = new ArrayList<>();
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    assertSame(bar, seekBar);
                    calls.add(progress + (fromUser ? " user" : ""));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    calls.add("start");
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    calls.add("stop " + seekBar.getProgress());
                }
            });
            // Lays the bar out 400 px wide so an x position maps to progress across the track
            // between the paddings: x = left + width / 4 gives 25.
            bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            bar.layout(0, 0, 400, bar.getMeasuredHeight());
            float left = bar.getPaddingLeft();
            float width = 400 - left - bar.getPaddingRight();

            touch(bar, MotionEvent.ACTION_DOWN, left + width / 4);
            assertTrue(bar.isPressed());
            // Draws once while pressed, so the drawing code runs with the pressed state and the
            // new progress.
            bar.draw(new Canvas(Bitmap.createBitmap(400, bar.getHeight(), Bitmap.Config.ARGB_8888)));
            touch(bar, MotionEvent.ACTION_MOVE, left + width * 3 / 4);
            // 75 on a single bar reads "75"; on a double bar, 75 - 50 reads "25".
            assertEquals(String.valueOf(75 - centre), count.countText());
            // Releasing 10 px left of the track clamps progress to 0, which the listener hears as
            // a user change before stop; the count then reads "0" or "-50".
            touch(bar, MotionEvent.ACTION_UP, left - 10);
            assertFalse(bar.isPressed());
            assertEquals(List.of("start", "25 user", "75 user", "0 user", "stop 0"), calls);
            assertEquals(String.valueOf(-centre), count.countText());

            calls.clear();
            // A set from code reports the value without the user flag and brings no start or stop.
            bar.setProgress(60);
            assertEquals(List.of("60"), calls);
        }
    }

    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
