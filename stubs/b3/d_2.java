/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package b3;

import filter.FilterItem;

/**
 * The GPU bulge distortion filter.
 */
public class d_2 extends FilterItem {
}
