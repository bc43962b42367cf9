/*
 * Holds one static hook that takes a render callback and a cell index.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view;

public final class DrawerHelper {
    public static void applyDrawer(MakerGridView.RenderCallback renderCb, int index){

    }
}
