/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package effect;

import filter.FilterItem;

/**
 * Stand-in for a GPU zoom blur filter: it holds its settings and renders nothing.
 */
public class ZoomBlurFilter extends FilterItem {
}
