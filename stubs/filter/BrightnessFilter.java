/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * The GPU brightness filter.
 */
public class BrightnessFilter extends FilterItem {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
