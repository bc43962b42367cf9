/*
 * Extends MakerFreeMain only to return MakerShare as the activity class used for sharing.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import minebex.collagemaker.photoeditor.squarefit.libfreestyle.ui.MakerFreeMain;

public class MakerFreestyle extends MakerFreeMain {
    @Override
    protected Class getShareActivityClass() {
        return MakerShare.class;
    }
}
