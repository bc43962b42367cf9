/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * The GPU bulge distortion filter.
 */
public class BulgeDistortionFilter extends FilterItem {
}
