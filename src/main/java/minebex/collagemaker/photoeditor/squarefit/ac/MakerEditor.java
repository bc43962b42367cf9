/*
 * Extends MakerEditorMain only to return MakerShare as the activity class used for sharing.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import minebex.collagemaker.photoeditor.squarefit.libsquare.ui.MakerEditorMain;

public class MakerEditor extends MakerEditorMain {
    @Override
    protected Class getShareActivityClass() {
        return MakerShare.class;
    }
}
