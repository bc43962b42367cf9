package minebex.collagemaker.photoeditor.squarefit.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture that fits itself to the view and can be zoomed with two fingers, panned with one and
 * tapped. The matrix maps the bitmap into the view.
 */
public class MakerImageView extends View {
    private final Matrix matrix = new Matrix();
    private final ImageLocation imageLocation = new ImageLocation();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector tapDetector;
    private Bitmap bitmap;
    private ScaleConfig.ScaleType scaleType = ScaleConfig.ScaleType.CENTER_CROP;
    private GestureListener gestureListener;
    private float lastX, lastY, lastSpan;
    private float initialScale = 1f;
    private final float[] initialCenter = new float[2];

    public MakerImageView(Context context) {
        this(context, null);
    }

    public MakerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onTap(MakerImageView.this, e);
                }
                return true;
            }
        });
    }

    public static final class ScaleConfig {
        /** CENTER_CROP fills the view, CENTER_INSIDE shows the whole picture. */
        public enum ScaleType {CENTER_CROP, CENTER_INSIDE}
    }

    public interface GestureListener {
        void onTap(MakerImageView view, MotionEvent event);
    }

    /** Where the picture is: its matrix, and its scale and centre now and after the fit. */
    public class ImageLocation {
        public Matrix getMatrix() {
            return matrix;
        }

        public float getInitialScale() {
            return initialScale;
        }

        public float getCurrentScale() {
            return matrix.mapRadius(1f);
        }

        public float[] getInitialCenter() {
            return initialCenter.clone();
        }

        public float[] getCurrentCenter() {
            float[] center = {bitmap == null ? 0 : bitmap.getWidth() / 2f, bitmap == null ? 0 : bitmap.getHeight() / 2f};
            matrix.mapPoints(center);
            return center;
        }
    }

    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A picture of the same size as the shown one (a filtered copy) keeps the zoom and pan;
     * another one is fitted anew.
     */
    public void setBitmap(Bitmap bitmap) {
        Bitmap old = this.bitmap;
        this.bitmap = bitmap;
        if (old == null || bitmap == null || old.getWidth() != bitmap.getWidth() || old.getHeight() != bitmap.getHeight()) {
            resetTransform();
        }
        invalidate();
    }

    public void setScaleType(ScaleConfig.ScaleType scaleType) {
        this.scaleType = scaleType;
        resetTransform();
    }

    public void setOnSPImageViewGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    /** Puts the picture back where the scale type places it. */
    public void resetTransform() {
        initialScale = place(scaleType);
        initialCenter[0] = getWidth() / 2f;
        initialCenter[1] = getHeight() / 2f;
    }

    /** Shows the whole picture, centred. */
    public void fitImage() {
        place(ScaleConfig.ScaleType.CENTER_INSIDE);
    }

    private float place(ScaleConfig.ScaleType type) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        float sx = getWidth() / (float) bitmap.getWidth();
        float sy = getHeight() / (float) bitmap.getHeight();
        float scale = type == ScaleConfig.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        invalidate();
        return scale;
    }

    public void translateImage(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    /** Scales the picture by factor about the view's centre. */
    public void scaleImage(float factor) {
        matrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    /**
     * The point about which scaling by ratio moves the centre current onto target:
     * target = pivot + ratio * (current - pivot).
     */
    public float[] computePivot(float[] current, float[] target, float ratio) {
        return new float[]{(target[0] - ratio * current[0]) / (1 - ratio), (target[1] - ratio * current[1]) / (1 - ratio)};
    }

    /** Scales the picture by sx, sy about px, py over duration ms. */
    public void animateScale(float sx, float sy, float px, float py, int duration) {
        Matrix start = new Matrix(matrix);
        animate(duration, f -> {
            matrix.set(start);
            matrix.postScale(1 + (sx - 1) * f, 1 + (sy - 1) * f, px, py);
        });
    }

    /** Moves the picture by dx, dy over duration ms. */
    public void animateTranslate(float dx, float dy, int duration) {
        Matrix start = new Matrix(matrix);
        animate(duration, f -> {
            matrix.set(start);
            matrix.postTranslate(dx * f, dy * f);
        });
    }

    private interface Step {
        void apply(float fraction);
    }

    private void animate(int duration, Step step) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(a -> {
            step.apply((float) a.getAnimatedValue());
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetTransform();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * One finger pans; two fingers pan and zoom about their midpoint, zooming out no further than
     * the fitted scale.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < count; i++) {
            if (i != lifted && n < 2) {
                x += event.getX(i);
                y += event.getY(i);
                n++;
            }
        }
        x /= n;
        y /= n;
        float span = n < 2 ? 0 : (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && bitmap != null) {
            if (span > 0 && lastSpan > 0) {
                float factor = span / lastSpan;
                if (factor < 1) {
                    factor = Math.max(factor, Math.min(1f, initialScale / imageLocation.getCurrentScale()));
                }
                matrix.postScale(factor, factor, x, y);
            }
            matrix.postTranslate(x - lastX, y - lastY);
            invalidate();
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}
