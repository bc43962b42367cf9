/*
 * Turns a lookup image named by an asset path into an image filter and applies it to source
 * bitmaps on a background thread. applySource records the latest source, then either reuses the
 * cached result for it or starts a run of processSource, which hands its result to the callback.
 * createFilter builds the same kind of filter with the stored intensity, for callers that render
 * it themselves. The source and result fields form a cache shared between the caller's thread and
 * the worker.
 */
package editor;

import android.content.Context;
import android.graphics.Bitmap;

import filter.FilterItem;
import filter.LookupFilter;
import filter.NarrowLookupFilter;
import filter.TwoInputFilter;
import render.FilterProcessor;
import util.AsyncRunner;
import util.BitmapLoader;

public class FilterRes extends EffectResource {
    private String assetPath;
    /**
     * A percentage, 100 by default. Only createFilter reads it, dividing by 100, so 75 becomes
     * 0.75. processSource never sets an intensity on its filter.
     */
    private int intensity;
    private Bitmap source;
    /**
     * Cached output for the current source. Null means no run for that source has finished yet.
     */
    private Bitmap result;
    private Bitmap preview;

    public interface ResultCallback {
        void onResult(Bitmap bitmap);
    }

    public FilterRes() {
        this.intensity = 100;
    }

    private void deliverResult(ResultCallback resultCallback, Bitmap result) {
        resultCallback.onResult(result);
    }

    /**
     * Runs on a background thread. With no lookup bitmap, the result is the source object itself.
     * Only the run for the current source keeps its result. The callback always fires on the main
     * thread, with this run's own result.
     */
    private void processSource(Context context, Bitmap source, ResultCallback callback) {
        Bitmap lookupBitmap = loadBitmap(context);
        Bitmap result;
        if (lookupBitmap != null) {
            TwoInputFilter filter;
            // Narrow lookup images use a different lookup filter
            if (lookupBitmap.getWidth() < 100) {
                filter = new NarrowLookupFilter();
            } else {
                filter = new LookupFilter();
            }
            filter.setBitmap(lookupBitmap);
            result = FilterProcessor.apply(source, filter);
        } else {
            result = source;
        }
        if (source == this.source) {
            this.result = result;
        }
        if (callback != null) {
            AsyncRunner.runOnMainThread(() -> {
                FilterRes.this.deliverResult(callback, result);
            });
        }
    }

    /**
     * Drops both source and result, so the next applySource always starts a new run. The preview
     * bitmap is kept.
     */
    public void release() {
        this.source = null;
        this.result = null;
    }

    public void applySource(Context context, Bitmap bitmap, ResultCallback resultCallback) {
        Bitmap previous = this.source;
        this.source = bitmap;
        // A new source object, or the same source with no cached result yet, starts a fresh run.
        // The same source with a cached result is answered at once.
        if (previous != bitmap || this.result == null) {
            // Cleared before the run starts, so a result made from the previous source is never
            // handed out for the new one.
            this.result = null;
            AsyncRunner.execute(() -> {
                FilterRes.this.processSource(context, bitmap, resultCallback);
            });
        } else if (resultCallback != null) {
            // This path calls back synchronously on the caller's thread, unlike the background
            // path.
            resultCallback.onResult(this.result);
        }
    }

    public Bitmap getPreviewBitmap() {
        return this.preview;
    }

    public FilterItem createFilter(Context context) {
        Bitmap lookupBitmap = loadBitmap(context);
        if (lookupBitmap != null) {
            // Lookup images narrower than 100 pixels get NarrowLookupFilter. Wider ones, for
            // example 512 pixels, get LookupFilter.
            TwoInputFilter filter = lookupBitmap.getWidth() < 100 ? new NarrowLookupFilter() : new LookupFilter();
            filter.setIntensity(getIntensity() / 100.0f);
            filter.setBitmap(lookupBitmap);
            return filter;
        }
        // Returned whenever loadBitmap yields null, so callers must check for it.
        return null;
    }

    public int getIntensity() {
        return this.intensity;
    }

    /**
     * Called by createFilter and by every background run, and it loads from the asset path each
     * time it is called.
     */
    public Bitmap loadBitmap(Context context) {
        return BitmapLoader.load(context, getAssetPath());
    }

    public String getAssetPath() {
        return this.assetPath;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        this.preview = bitmap;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setAssetPath(String assetPath) {
        this.assetPath = assetPath;
    }
}
