/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * Stand-in for a GPU highlight and shadow filter: it holds its settings and renders nothing.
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
