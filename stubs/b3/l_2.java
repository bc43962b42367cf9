/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package b3;

/**
 * The GPU narrow lookup filter.
 */
public class l_2 extends v_2 {
}
