package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import drawer.TextDrawer;

import minebex.collagemaker.photoeditor.squarefit.ui.ui.edit.EditPanelView;

import util.DensityUtil;
import widget.StickerView;

/**
 * The text layer of the editors. It opens the text editor on a new text; when the editor closes
 * (its close button, or the keyboard going away) the text becomes a sticker on the editor's
 * sticker layer, where it is moved, turned and saved like any sticker. It takes no touches of its
 * own while the editor is closed.
 */
public class PATextView extends FrameLayout {
    private static final int TEXT_SIZE_DP = 36;
    private StickerView stickerView;
    private EditPanelView editPanel;

    public PATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    /** Opens the text editor with the keyboard on a new, empty text. */
    public void showTextEdit() {
        if (editPanel == null) {
            editPanel = new EditPanelView(getContext());
            editPanel.setInstaTextView(this);
            addView(editPanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        editPanel.setVisibility(VISIBLE);
        editPanel.showTextEditor(new TextDrawer(DensityUtil.dp2px(getContext(), TEXT_SIZE_DP)));
    }

    /** Closes the editor and puts the text, unless blank, on the sticker layer. */
    public void applyTextDrawer(TextDrawer drawer) {
        editPanel.setVisibility(INVISIBLE);
        Bitmap bitmap = drawer == null ? null : drawer.createBitmap();
        if (bitmap != null && stickerView != null) {
            stickerView.addSticker(bitmap);
        }
    }

    public void refresh() {
        if (stickerView != null) {
            stickerView.invalidate();
        }
    }

    /** The keyboard went away while typing: the text is done, as with the close button. */
    public void onKeyboardClosed() {
        TextDrawer drawer = editPanel.getEditText().getTextDrawer();
        if (drawer != null) {
            editPanel.clearTextDrawer(drawer);
        }
    }
}
