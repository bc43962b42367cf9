/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * Stand-in for a GPU lens blur filter: it holds its settings and renders nothing.
 */
public class LensBlurFilter extends FilterItem {
}
