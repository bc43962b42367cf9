/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package z2;

import filter.FilterItem;

/**
 * The GPU glitch camera filter.
 */
public class GlitchCamFilter extends FilterItem {
}
