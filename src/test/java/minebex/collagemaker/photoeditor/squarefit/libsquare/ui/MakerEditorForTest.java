package minebex.collagemaker.photoeditor.squarefit.libsquare.ui;

import android.app.Activity;

/** The square editor as ac.MakerEditor runs it, with a test screen in place of the share screen. */
public class MakerEditorForTest extends MakerEditorMain {
    public static class Share extends Activity {
    }

    @Override
    protected Class getShareActivityClass() {
        return Share.class;
    }
}
