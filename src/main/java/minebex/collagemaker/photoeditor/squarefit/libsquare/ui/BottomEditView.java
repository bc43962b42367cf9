/*
 * A bottom toolbar panel that turns six button taps into calls on an EditItemClickListener. In
 * original mode it blocks the four fitting and zoom actions. onCreateContent finds the buttons in
 * the layout and registers this view as their click handler. onClick maps the tapped view's id to
 * one listener call. setOriginalMode dims the four restricted buttons and removes their ripple
 * background. It reads the button fields, so onCreateContent must have run before it is called.
 */
package minebex.collagemaker.photoeditor.squarefit.libsquare.ui;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import minebex.collagemaker.photoeditor.squarefit.libsquare.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FuncView;

public class BottomEditView extends FuncView implements View.OnClickListener {
    /**
     * These four are kept in fields, unlike mirror and flip, because setOriginalMode restyles
     * them.
     */
    private View centerInsideButton;
    private View fullButton;
    private View zoomOutButton;
    private View zoomInButton;

    /**
     * When true, taps on the four buttons above show a toast instead of reaching the listener.
     */
    private boolean originalMode;
    private EditItemClickListener editListener;

    public BottomEditView(@NonNull Context context) {
        super(context);
    }

    private void showOriginalModeToast() {
        if(originalMode) {
            Toast.makeText(getContext(), "Original mode not supported.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.maker_editor_bottom_edit;
    }

    @Override
    protected void onCreateContent() {
        centerInsideButton = findViewById(R.id.btn_center_inside);
        centerInsideButton.setOnClickListener(this);
        fullButton = findViewById(R.id.btn_full);
        fullButton.setOnClickListener(this);
        findViewById(R.id.btn_mirror).setOnClickListener(this);
        findViewById(R.id.btn_flip).setOnClickListener(this);
        zoomOutButton = findViewById(R.id.btn_zoom_out);
        zoomOutButton.setOnClickListener(this);
        zoomInButton = findViewById(R.id.btn_zoom_in);
        zoomInButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, every tap is ignored, including the original-mode toast.
        if(editListener == null)
            return;
        final int id = v.getId();
        if(id == R.id.btn_mirror) {
            editListener.mirror();
        } else if(id == R.id.btn_flip) {
            editListener.flip();
        } else {
            // Mirror and flip are handled above, so they still work in original mode; only the
            // four remaining ids are blocked here.
            if(originalMode) {
                showOriginalModeToast();
                return;
            }
            if(id == R.id.btn_center_inside) {
                editListener.centerInside();
            } else if(id == R.id.btn_full) {
                editListener.fitFull();
            } else if(id == R.id.btn_zoom_out) {
                editListener.zoomOut();
            } else if(id == R.id.btn_zoom_in) {
                editListener.zoomIn();
            }
        }
    }

    public void setOnEditItemClickListener(EditItemClickListener listener) {
        editListener = listener;
    }

    public void setOriginalMode(boolean originalMode) {
        // An unchanged value returns early, so alpha and backgrounds are not set again.
        if(this.originalMode == originalMode) {
            return;
        }
        this.originalMode = originalMode;

        final float alpha = originalMode ? 0.4f : 1f;
        // Resource id 0 clears the background, so dimmed buttons also lose their ripple feedback.
        final int bgResId = originalMode ? 0 : R.drawable.abc_ripple_bg;
        centerInsideButton.setAlpha(alpha);
        fullButton.setAlpha(alpha);
        zoomOutButton.setAlpha(alpha);
        zoomInButton.setAlpha(alpha);
        centerInsideButton.setBackgroundResource(bgResId);
        fullButton.setBackgroundResource(bgResId);
        zoomOutButton.setBackgroundResource(bgResId);
        zoomInButton.setBackgroundResource(bgResId);
    }

    public interface EditItemClickListener {
        void mirror();
        void flip();
        void centerInside();
        void fitFull();
        void zoomOut();
        void zoomIn();
    }
}
