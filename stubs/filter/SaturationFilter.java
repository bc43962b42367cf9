/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * Stand-in for a GPU saturation filter: it holds its settings and renders nothing.
 */
public class SaturationFilter extends FilterItem {
    private float saturation;

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
