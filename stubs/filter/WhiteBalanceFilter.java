/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * The GPU white balance filter.
 */
public class WhiteBalanceFilter extends FilterItem {
    private float temperature;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
