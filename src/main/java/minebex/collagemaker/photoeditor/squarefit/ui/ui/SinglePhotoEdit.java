package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

/**
 * The bar for the one photo selected on a collage. The grid collage shows its buttons tagged
 * "collage" (move, fit, reset, swap), the freestyle collage those tagged "freestyle" (delete,
 * rotate, layers); untagged buttons are in both.
 */
public class SinglePhotoEdit extends FuncView {
    private SinglePhotoListener listener;

    /**
     * One callback a button, each named by what the button does. An editor implements those of
     * the buttons its bar shows.
     */
    public interface SinglePhotoListener {
        default void onDeleteClick() {
        }

        /** Mirrors the photo left to right. */
        default void onFlipHorizontalClick() {
        }

        /** Flips the photo upside down. */
        default void onFlipVerticalClick() {
        }

        default void onZoomInClick() {
        }

        default void onZoomOutClick() {
        }

        default void onRotateLeftClick() {
        }

        default void onRotateRightClick() {
        }

        /** Moves the photo one layer up among the photos. */
        default void onLayerUpClick() {
        }

        default void onLayerDownClick() {
        }

        default void onBringToFrontClick() {
        }

        /** Moves the photo within its cell. */
        default void onMoveLeftClick() {
        }

        default void onMoveRightClick() {
        }

        default void onMoveUpClick() {
        }

        default void onMoveDownClick() {
        }

        /** Shows the whole photo in its cell. */
        default void onFitClick() {
        }

        /** Puts the photo back as it was placed in its cell. */
        default void onResetClick() {
        }

        /** Swaps the photo with the next one tapped. */
        default void onSwapClick() {
        }

        default void onCropClick() {
        }

        default void onGlitchClick() {
        }

        default void onFilterClick() {
        }

        default void onCloseClick() {
        }

        default void onReplaceClick() {
            SinglePhotoListenerUtil.onReplaceClick(this);
        }
    }

    public SinglePhotoEdit(Context context, boolean collage) {
        super(context);
        bindButtons(findViewById(R.id.single_photo_buttons), collage ? "freestyle" : "collage");
    }

    private void bindButtons(ViewGroup group, String otherMode) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View button = group.getChildAt(i);
            button.setVisibility(otherMode.equals(button.getTag()) ? GONE : VISIBLE);
            button.setOnClickListener(this::onButtonClick);
        }
    }

    private void onButtonClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_delete) listener.onDeleteClick();
        else if (id == R.id.btn_mirror) listener.onFlipHorizontalClick();
        else if (id == R.id.btn_flip) listener.onFlipVerticalClick();
        else if (id == R.id.btn_zoom_in) listener.onZoomInClick();
        else if (id == R.id.btn_zoom_out) listener.onZoomOutClick();
        else if (id == R.id.btn_rotate_left) listener.onRotateLeftClick();
        else if (id == R.id.btn_rotate_right) listener.onRotateRightClick();
        else if (id == R.id.btn_layer_up) listener.onLayerUpClick();
        else if (id == R.id.btn_layer_down) listener.onLayerDownClick();
        else if (id == R.id.btn_front) listener.onBringToFrontClick();
        else if (id == R.id.btn_move_left) listener.onMoveLeftClick();
        else if (id == R.id.btn_move_right) listener.onMoveRightClick();
        else if (id == R.id.btn_move_up) listener.onMoveUpClick();
        else if (id == R.id.btn_move_down) listener.onMoveDownClick();
        else if (id == R.id.btn_fit) listener.onFitClick();
        else if (id == R.id.btn_reset) listener.onResetClick();
        else if (id == R.id.btn_swap) {
            // Stays marked until refresh(), when the swap is done.
            v.setSelected(true);
            listener.onSwapClick();
        } else if (id == R.id.btn_crop) listener.onCropClick();
        else if (id == R.id.btn_glitch) listener.onGlitchClick();
        else if (id == R.id.btn_filter) listener.onFilterClick();
        else if (id == R.id.btn_close) listener.onCloseClick();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_single_photo_edit;
    }

    public void setOnSinglePhotoEditListener(SinglePhotoListener listener) {
        this.listener = listener;
    }

    /** The photo in the selected cell changed: the swap button is no longer marked. */
    public void refresh() {
        findViewById(R.id.btn_swap).setSelected(false);
    }

    /** Shows the bar at once, stopping any slide. */
    public void showNow() {
        animate().setListener(null).cancel();
        setTranslationY(0);
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    /** Hides the bar at once, stopping any slide. */
    public void hideNow() {
        animate().setListener(null).cancel();
        setVisibility(INVISIBLE);
    }
}
