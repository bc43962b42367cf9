/*
 * Checks that FilterChain delivers its result bitmap to the callback on the main thread, and that
 * only the latest of several process calls is delivered. Results land in delivered once settle has
 * let the workers finish and drained the main looper.
 */
package chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.Looper;

import filter.FilterItem;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.app.AppStartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FilterChainTest {
    private final List<Bitmap> delivered = new ArrayList<>();

    private FilterChain chain() {
        FilterChain chain = new FilterChain();
        chain.setCallback(new FilterChain.Callback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // Fails the test if the chain calls back from a worker thread instead of posting
                // to the main looper.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                delivered.add(bitmap);
            }

            @Override
            public void onComplete() {
            }
        });
        return chain;
    }

    /**
     * Background work is awaited before the looper is idled, so callbacks that work posts are run
     * here.
     */
    private void settle() throws Exception {
        AppStartTest.awaitWorkers();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deliversOnlyTheLatestRunOnTheMainThread() throws Exception {
        Bitmap source = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FilterChain chain = chain();
        chain.setSource(source);
        chain.process(); // no filter yet: nothing runs
        chain.setFilter(new FilterItem());
        chain.process();
        chain.process();
        settle();
        // Two process calls with a filter set give one delivery, and a default FilterItem yields
        // the very source object.
        assertEquals(1, delivered.size());
        assertSame(source, delivered.get(0));

        // A process followed at once by release adds nothing: the count stays at 1.
        chain.process();
        chain.release();
        settle();
        assertEquals(1, delivered.size());
    }
}
