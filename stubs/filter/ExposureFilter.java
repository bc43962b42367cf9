/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * Stand-in for a GPU exposure filter: it holds its settings and renders nothing.
 */
public class ExposureFilter extends FilterItem {
    private float exposure;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }
}
