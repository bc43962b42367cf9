/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * The GPU contrast filter.
 */
public class ContrastFilter extends FilterItem {
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
