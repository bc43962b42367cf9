/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * Stand-in for a GPU contrast filter: it holds its settings and renders nothing.
 */
public class ContrastFilter extends FilterItem {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
