/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

/**
 * The GPU 512x512 lookup filter.
 */
public class LookupFilter extends TwoInputFilter {
}
