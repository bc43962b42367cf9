/*
 * Extends MakerGridMain only to return MakerShare as the activity class used for sharing.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.ac.MakerGridMain;

public class MakerCollage extends MakerGridMain {
    @Override
    protected Class getShareActivityClass() {
        return MakerShare.class;
    }
}
