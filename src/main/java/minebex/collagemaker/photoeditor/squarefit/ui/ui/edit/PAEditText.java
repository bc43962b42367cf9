/*
 * Mirrors one TextDrawer in an editable field: setTextDrawer loads the field from the drawer, and
 * afterwards each edit, typeface, colour or shadow change goes to both. Before a drawer is
 * attached, or after null is set, the setters style only the field, and setTextShadow does
 * nothing. The caret flag and the focus calls act on the field alone.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import drawer.TextDrawer;

import minebex.collagemaker.photoeditor.squarefit.ui.ui.PAAdjustColorView;

/**
 * The text field of the text editor. It shows the text being edited in its font, colour and
 * shadow, and writes every change into the text's TextDrawer.
 */
public class PAEditText extends EditText implements PAAdjustColorView.ColorListener {
    private TextDrawer textDrawer;
    private boolean showCaretFlag = true;
    private KeyCodeListener keyCodeListener;

    public PAEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawer getTextDrawer() {
        return textDrawer;
    }

    /** Shows the drawer's text and looks for editing; null detaches the drawer and clears the field. */
    public void setTextDrawer(TextDrawer drawer) {
        // Detached first so that the setText below, which fires onTextChanged, cannot write the
        // new text into the previous drawer.
        textDrawer = null;
        setText(drawer == null ? "" : drawer.getText());
        if (drawer != null) {
            // Puts the caret after the last character.
            setSelection(length());
            setTypeface(drawer.getTypeface());
            setTextColor(drawer.getTextColor());
            float radius = drawer.getShadowRadius();
            // Offsets the shadow by half its radius in both directions, e.g. radius 8 gives offset
            // 4, 4; setTextShadow uses the same rule.
            setShadowLayer(radius, radius / 2, radius / 2, TextDrawer.SHADOW_COLOR);
        }
        textDrawer = drawer;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (textDrawer != null) {
            textDrawer.setText(text.toString());
        }
    }

    public void setTextTypeface(Typeface typeface) {
        setTypeface(typeface);
        if (textDrawer != null) {
            textDrawer.setTypeface(typeface);
        }
    }

    @Override
    public void onColorSelected(int color) {
        setTextColor(color);
        if (textDrawer != null) {
            textDrawer.setTextColor(color);
        }
    }

    /** Shadow strength 0 (none) to 100. */
    public void setTextShadow(int strength) {
        if (textDrawer != null) {
            // The drawer turns the 0..100 strength into the radius read back below.
            textDrawer.setShadow(strength);
            float radius = textDrawer.getShadowRadius();
            setShadowLayer(radius, radius / 2, radius / 2, TextDrawer.SHADOW_COLOR);
        }
    }

    public boolean isShowCaretFlag() {
        return showCaretFlag;
    }

    public void setShowCaretFlag(boolean show) {
        // Kept separately so isShowCaretFlag reports the last requested state.
        showCaretFlag = show;
        setCursorVisible(show);
    }

    public void setKeyCodeListener(KeyCodeListener listener) {
        this.keyCodeListener = listener;
    }

    public void onPanelShown() {
        requestFocus();
    }

    public void onPanelHidden() {
        clearFocus();
    }

    public interface KeyCodeListener {
    }
}
