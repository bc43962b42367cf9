/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * The GPU saturation filter.
 */
public class SaturationFilter extends FilterItem {
    private float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
