/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package b3;

import filter.FilterItem;

/**
 * Stand-in for a GPU bulge distortion filter: it holds its settings and renders nothing.
 */
public class d_2 extends FilterItem {
}
