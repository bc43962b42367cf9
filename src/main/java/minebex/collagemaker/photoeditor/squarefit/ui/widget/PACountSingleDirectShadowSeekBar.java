package minebex.collagemaker.photoeditor.squarefit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The one-way slider drawn with a shadow, for use over a picture.
 */
public class PACountSingleDirectShadowSeekBar extends PACountSingleDirectSeekBar {
    public PACountSingleDirectShadowSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, false, true);
    }
}
