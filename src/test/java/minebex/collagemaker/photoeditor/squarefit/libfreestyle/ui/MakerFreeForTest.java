package minebex.collagemaker.photoeditor.squarefit.libfreestyle.ui;

import android.app.Activity;

/** The freestyle editor as ac.MakerFreestyle runs it, with a share screen of the tests' own. */
public class MakerFreeForTest extends MakerFreeMain {
    public static class Share extends Activity {
    }

    @Override
    protected Class getShareActivityClass() {
        return Share.class;
    }
}
