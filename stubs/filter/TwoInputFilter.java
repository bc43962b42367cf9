/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

import android.graphics.Bitmap;

/**
 * The GPU two-input filter.
 */
public class TwoInputFilter extends FilterItem {
    private Bitmap secondImage;

    /** Sets the second input, the lookup image. */
    public void setBitmap(Bitmap bitmap) {
        this.secondImage = bitmap;
    }
}
