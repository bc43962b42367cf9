package minebex.collagemaker.photoeditor.squarefit.ui;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen tool the editor adds to its root (crop, mosaic): it fades in on show and takes
 * itself out of the root on dismiss.
 */
public class EditorOverlay extends FrameLayout {
    public EditorOverlay(Context context) {
        super(context);
    }

    /** Fades in the overlay the editor has added to its root. */
    public void show(Activity activity) {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(200).start();
    }

    /** Removes the overlay from the editor's root. */
    public void dismiss(Activity activity) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
