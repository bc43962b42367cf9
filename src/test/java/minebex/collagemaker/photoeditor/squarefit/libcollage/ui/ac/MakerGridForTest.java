package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.ac;

import android.app.Activity;

/** The grid editor as ac.MakerCollage runs it, with a test-only share screen. */
public class MakerGridForTest extends MakerGridMain {
    public static class Share extends Activity {
    }

    @Override
    protected Class getShareActivityClass() {
        return Share.class;
    }
}
