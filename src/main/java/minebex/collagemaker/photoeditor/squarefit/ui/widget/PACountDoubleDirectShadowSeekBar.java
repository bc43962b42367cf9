package minebex.collagemaker.photoeditor.squarefit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The two-way slider (centre 50, count 0 there) drawn with a shadow, for use over a picture.
 */
public class PACountDoubleDirectShadowSeekBar extends PACountSingleDirectSeekBar {
    public PACountDoubleDirectShadowSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, true, true);
    }
}
