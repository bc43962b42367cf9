/*
 * Checks that FilterRes.applySource and GlitchRes.applyEffect deliver their result through a
 * callback on the main thread. onResult appends one pair per call to results: a main-thread flag,
 * then the bitmap. awaitResult polls up to 200 times at 10 ms, idling the main looper each time,
 * until something arrives.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import data.ResourceRepository;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    private final List<Object> results = new ArrayList<>();

    /** Records the result and whether it came on the main thread. */
    private void onResult(Bitmap bitmap) {
        results.add(Looper.myLooper() == Looper.getMainLooper());
        results.add(bitmap);
    }

    private void awaitResult() throws InterruptedException {
        // At most about two seconds; on timeout it simply returns, and the assert that follows
        // fails on the empty list.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void filterAndGlitchApplyThroughTheStandInAndCallBackOnTheMainThread() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Bitmap source = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FilterRes filter = (FilterRes) ResourceRepository.getFilterGroups().get(1).getFirstItem();
        filter.applySource(app, source, this::onResult);
        awaitResult();
        // The expected pair is true, for the main thread, followed by the 8 x 8 source bitmap
        // itself.
        assertEquals(List.of(true, source), results);
        // The same source again is answered at once from the cached result.
        results.clear();
        filter.applySource(app, source, this::onResult);
        // No waiting here: the callback must have run before applySource returns.
        assertEquals(List.of(true, source), results);

        results.clear();
        GlitchRes glitch = new GlitchManager(app).getItems().get(1);
        glitch.applyEffect(app, source, this::onResult);
        awaitResult();
        assertEquals(List.of(true, source), results);
        // A new source asked for again before its run ends gets its own result, not the old one.
        results.clear();
        Bitmap next = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        glitch.applyEffect(app, next, this::onResult);
        // Two calls on the same new source in a row must each be answered with next.
        glitch.applyEffect(app, next, this::onResult);
        // Waits for four entries, two from each callback.
        for (int i = 0; i < 200 && results.size() < 4; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of(true, next, true, next), results);

        // A type with no filter hands the source back untouched.
        results.clear();
        GlitchRes none = new GlitchRes.EffectBuilder().withType(GlitchRes.EffectType.GaussianBlur).build();
        assertNull(none.createFilter(app));
        none.applyEffect(app, source, this::onResult);
        awaitResult();
        // Index 1 is the bitmap half of the first recorded pair.
        assertSame(source, results.get(1));
    }
}
