package minebex.collagemaker.photoeditor.squarefit.ui.ui.activity;

import android.app.Activity;
import android.view.Window;

/**
 * Base of every screen. The bar styles are the colours of the system bars.
 */
public class BaseActivity extends Activity {
    public static final int BAR_STYLE_HOME = 0xFFFFFFFF;
    public static final int BAR_STYLE_PRIMARY = 0xFF1A1A1A;
    public static final int BAR_STYLE_SECONDARY = 0xFF000000;
    /** The states an editor reports when a function panel opens or closes. */
    public static final int FUNC_PANEL_HIDDEN = 0;
    public static final int FUNC_PANEL_SHOWN = 1;

    /** Colours the status bar and the navigation bar of the activity. */
    public static void applySystemBarStyle(Activity activity, int statusBarStyle, int navigationBarStyle) {
        Window window = activity.getWindow();
        window.setStatusBarColor(statusBarStyle);
        window.setNavigationBarColor(navigationBarStyle);
    }

    /** Colours both system bars in one style, as a screen opens. */
    protected void setStatusBarStyle(int style) {
        applySystemBarStyle(this, style, style);
    }

    /** Recolours the status bar alone, for a change of state on an open screen. */
    protected void updateStatusBarStyle(int style) {
        getWindow().setStatusBarColor(style);
    }
}
