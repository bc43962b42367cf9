/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * Stand-in for a GPU image filter (the renderer is not rebuilt on this machine). It holds its
 * settings; render.FilterProcessor hands the picture back unchanged.
 */
public class FilterItem {
    protected float intensity = 1.0f;

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
