/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * The GPU exposure filter.
 */
public class ExposureFilter extends FilterItem {
    private float exposure;

    public void setExposure(float exposure) {
        this.exposure = exposure;
    }
}
