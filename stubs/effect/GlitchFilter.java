/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package effect;

import filter.FilterItem;

/**
 * Stand-in for a GPU shader (glitch) filter: it holds its settings and renders nothing.
 */
public class GlitchFilter extends FilterItem {
    private final String shaderSource;

    public GlitchFilter(String shaderSource) {
        this.shaderSource = shaderSource;
    }
}
