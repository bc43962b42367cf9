/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * The GPU swirl filter.
 */
public class SwirlFilter extends FilterItem {
}
