/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * Stand-in for a GPU brightness filter: it holds its settings and renders nothing.
 */
public class BrightnessFilter extends FilterItem {
    private float brightness;

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }
}
