/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * The GPU highlight and shadow filter.
 */
public class HighlightShadowFilter extends FilterItem {
    private float highlights;

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    private float shadows;

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }
}
