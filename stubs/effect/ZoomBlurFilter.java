/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package effect;

import filter.FilterItem;

/**
 * The GPU zoom blur filter.
 */
public class ZoomBlurFilter extends FilterItem {
}
