/* Stand-in for the GPU render call (a renderer, not rebuilt here): the picture comes back unchanged. */
package render;

import android.graphics.Bitmap;

import filter.FilterItem;

/**
 * Stand-in for the GPU render call: no GL renders on this machine, so the picture comes back
 * unchanged (null for null).
 */
public class FilterProcessor {
    public static Bitmap apply(Bitmap source, FilterItem filter) {
        return source;
    }
}
