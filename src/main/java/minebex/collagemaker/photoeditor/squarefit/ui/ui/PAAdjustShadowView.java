/*
 * Sets the shadow of the edited text from a 0–100 slider next to a white label. Only changes made
 * by the user are written to the text, and each one redraws the fixed view if there is one.
 * refresh goes the other way, moving the slider to the text's stored shadow without writing it
 * back.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import drawer.TextDrawer;

import minebex.collagemaker.photoeditor.squarefit.libtext.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.edit.PAEditText;

/**
 * The shadow slider of the text editor: 0 is no shadow, 100 the strongest.
 */
public class PAAdjustShadowView extends LinearLayout {
    private final SeekBar seekBar;
    private PAEditText textView;
    private View fixedView;

    public PAAdjustShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView label = new TextView(context);
        label.setText(R.string.text_shadow);
        label.setTextColor(Color.WHITE);
        addView(label);
        seekBar = new SeekBar(context);
        // The progress is passed to setTextShadow unchanged, so the shadow values run from 0 to
        // 100.
        seekBar.setMax(100);
        // A width of 0 with weight 1 gives the slider all the width the label leaves.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The fromUser check keeps refresh's setProgress from writing the value back to
                // the text.
                if (fromUser && textView != null) {
                    textView.setTextShadow(progress);
                    if (fixedView != null) {
                        // The fixed view is redrawn after each change so it shows the new shadow.
                        fixedView.invalidate();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** The text whose shadow the slider sets. */
    public void setTextFixedView(PAEditText textView) {
        this.textView = textView;
    }

    /** The view redrawn after each change. */
    public void setFixedView(View view) {
        this.fixedView = view;
    }

    /** Moves the slider to the shadow of the text being edited. */
    public void refresh() {
        TextDrawer drawer = textView == null ? null : textView.getTextDrawer();
        // With no text or no drawer the slider goes to 0.
        seekBar.setProgress(drawer == null ? 0 : drawer.getShadow());
    }
}
