/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package effect;

import filter.FilterItem;

/**
 * The GPU shader (glitch) filter.
 */
public class GlitchFilter extends FilterItem {
    private final String shaderSource;

    public GlitchFilter(String shaderSource) {
        this.shaderSource = shaderSource;
    }
}
