/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package z2;

import filter.FilterItem;

/**
 * Stand-in for a GPU glitch camera filter: it holds its settings and renders nothing.
 */
public class GlitchCamFilter extends FilterItem {
}
