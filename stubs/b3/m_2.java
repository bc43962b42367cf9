/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package b3;

/**
 * The GPU 512x512 lookup filter.
 */
public class m_2 extends v_2 {
}
