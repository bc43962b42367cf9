/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * Stand-in for a GPU white balance filter: it holds its settings and renders nothing.
 */
public class WhiteBalanceFilter extends FilterItem {
    private float temperature;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
