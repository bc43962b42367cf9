package init;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Prepares an editor's window for the text layer.
 */
public class ActivityInitUtils {
    /**
     * The text editor measures the keyboard by the window's change of height, so the window is
     * resized, not panned, when the keyboard opens; the keyboard stays closed until text is edited.
     */
    public static void init(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
