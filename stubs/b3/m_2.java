/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package b3;

/**
 * Stand-in for a GPU 512x512 lookup filter: it holds its settings and renders nothing.
 */
public class m_2 extends v_2 {
}
