package minebex.collagemaker.photoeditor.squarefit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

/**
 * The panels' slider: a SeekBar over 0..100 whose track fills from its start to the thumb, with the
 * value (the count) shown above the thumb while it is dragged. The double-direction bars fill from
 * the centre, where the count is 0; the shadow bars draw with a shadow, to stand out over a picture.
 */
public class PACountSingleDirectSeekBar extends SeekBar {
    private static final int TRACK_COLOR = 0xFFCCCCCC;
    private final boolean fromCentre;
    private final Paint countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float countGap;

    public PACountSingleDirectSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, false, false);
    }

    PACountSingleDirectSeekBar(Context context, AttributeSet attrs, boolean fromCentre, boolean shadow) {
        super(context, attrs);
        this.fromCentre = fromCentre;
        float dp = getResources().getDisplayMetrics().density;
        int accent = context.getColor(R.color.main_color_red);
        countGap = 4 * dp;
        countPaint.setTextSize(12 * dp);
        countPaint.setTextAlign(Paint.Align.CENTER);
        countPaint.setColor(shadow ? Color.WHITE : accent);
        Track track = new Track(fromCentre ? 0.5f : 0f, 3 * dp, accent);
        if (shadow) {
            countPaint.setShadowLayer(2 * dp, 0, 0, 0xAA000000);
            track.paint.setShadowLayer(2 * dp, 0, 0, 0xAA000000);
        }
        setProgressDrawable(track);
        // Room above the track for the count.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (16 * dp + countGap), getPaddingRight(), getPaddingBottom());
        if (fromCentre) {
            setProgress(getMax() / 2);
        }
    }

    /** The value as the user reads it: from the centre on a double-direction bar. */
    String countText() {
        return String.valueOf(getProgress() - (fromCentre ? getMax() / 2 : 0));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed() && getThumb() != null) {
            float x = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().exactCenterX();
            canvas.drawText(countText(), x, getPaddingTop() - countGap, countPaint);
        }
    }

    /** The track, filled between its start (or centre) and the level the bar gives it. */
    private static class Track extends Drawable {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float start;
        private final float height;
        private final int fillColor;

        Track(float start, float height, int fillColor) {
            this.start = start;
            this.height = height;
            this.fillColor = fillColor;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float top = b.exactCenterY() - height / 2;
            float from = b.left + b.width() * start;
            float to = b.left + b.width() * getLevel() / 10000f;
            paint.setColor(TRACK_COLOR);
            canvas.drawRect(b.left, top, b.right, top + height, paint);
            paint.setColor(fillColor);
            canvas.drawRect(Math.min(from, to), top, Math.max(from, to), top + height, paint);
        }

        @Override
        protected boolean onLevelChange(int level) {
            invalidateSelf();
            return true;
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) Math.ceil(height);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
