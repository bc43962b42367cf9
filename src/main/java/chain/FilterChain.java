package chain;

import android.graphics.Bitmap;

import filter.FilterItem;
import render.FilterProcessor;
import util.AsyncRunner;

/**
 * Runs a filter over a source picture on a worker and hands the result to the main thread. Only
 * the result of the latest run is delivered, so a slow older run can't overwrite a newer one.
 */
public class FilterChain {
    public interface Callback {
        void onBitmapReady(Bitmap bitmap);

        void onComplete();
    }

    private Bitmap source;
    private FilterItem filter;
    private Callback callback;
    private int generation;
    private boolean released;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setSource(Bitmap source) {
        this.source = source;
    }

    public void setFilter(FilterItem filter) {
        this.filter = filter;
    }

    public FilterItem getFilter() {
        return filter;
    }

    /** Filters the source; without a source or a filter there is nothing to run. */
    public void process() {
        final Bitmap src = source;
        final FilterItem item = filter;
        if (src == null || item == null || released) {
            return;
        }
        final int run = ++generation;
        AsyncRunner.execute(() -> {
            Bitmap result = FilterProcessor.apply(src, item);
            AsyncRunner.runOnMainThread(() -> {
                if (released || run != generation || callback == null) {
                    return;
                }
                callback.onBitmapReady(result);
                callback.onComplete();
            });
        });
    }

    /** Stops delivering results; the chain is not used again. */
    public void release() {
        released = true;
        source = null;
    }
}
