package minebex.collagemaker.photoeditor.squarefit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A two-way slider: it starts at the centre (50), where its count is 0, and fills from there.
 */
public class PACountDoubleDirectSeekBar extends PACountSingleDirectSeekBar {
    public PACountDoubleDirectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, true, false);
    }
}
