/*
 * Builds one 36 dp cell for each preset of the shared palette in a scrolling row. A tap reports
 * the preset's colour to the listener and then restyles every cell. The listener's current text
 * colour decides which cell is drawn square with a white rim; the rest are round with a grey rim.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import editor.ColorPreset;
import editor.ColorPresetRegistry;
import util.DensityUtil;

/**
 * The text colours of the text editor, one round cell each from the shared colour palette; the
 * text's current colour shows as a square cell.
 */
public class PAAdjustColorView extends HorizontalScrollView {
    /**
     * The row's children are added in this list's order, so child i always shows preset i.
     */
    private final List<ColorPreset> colors = ColorPresetRegistry.getInstance().getItems();
    private final LinearLayout row;
    private ColorListener listener;

    public PAAdjustColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
        int size = DensityUtil.dp2px(context, 36);
        int margin = DensityUtil.dp2px(context, 4);
        for (ColorPreset preset : colors) {
            View cell = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            // Each lambda captures its own preset, so a tap reports that cell's colour.
            cell.setOnClickListener(v -> onColorClick(preset.getColor()));
            row.addView(cell, lp);
        }
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    private void onColorClick(int color) {
        if (listener != null) {
            listener.onColorSelected(color);
        }
        // Restyles after the listener has applied the colour, so the square mark moves to the
        // tapped cell.
        refresh();
    }

    /** Marks the cell of the text's current colour. */
    public void refresh() {
        // With no listener the current colour is 0, so only a preset whose colour value is 0 would
        // be marked.
        int current = listener == null ? 0 : listener.getCurrentTextColor();
        int stroke = DensityUtil.dp2px(getContext(), 2);
        for (int i = 0; i < colors.size(); i++) {
            int color = colors.get(i).getColor();
            // Each cell gets a new drawable, since its shape and rim depend on whether it matches
            // the current colour.
            GradientDrawable cell = new GradientDrawable();
            cell.setColor(color);
            cell.setShape(color == current ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL);
            cell.setStroke(stroke, color == current ? Color.WHITE : Color.GRAY);
            row.getChildAt(i).setBackground(cell);
        }
    }

    public interface ColorListener {
        void onColorSelected(int color);

        int getCurrentTextColor();
    }
}
