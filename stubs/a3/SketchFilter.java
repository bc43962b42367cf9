/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package a3;

import android.content.Context;

import filter.FilterItem;

/**
 * The GPU sketch filter.
 */
public class SketchFilter extends FilterItem {
    private final boolean grey;

    public SketchFilter(boolean grey, Context context) {
        this.grey = grey;
    }
}
