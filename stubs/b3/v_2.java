/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package b3;

import android.graphics.Bitmap;

import filter.FilterItem;

/**
 * The GPU two-input filter.
 */
public class v_2 extends FilterItem {
    private Bitmap secondImage;

    /** Sets the second input, the lookup image. */
    public void x(Bitmap bitmap) {
        this.secondImage = bitmap;
    }
}
