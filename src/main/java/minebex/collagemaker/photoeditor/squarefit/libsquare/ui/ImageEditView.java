package minebex.collagemaker.photoeditor.squarefit.libsquare.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import minebex.collagemaker.photoeditor.squarefit.ui.MakerImageView;

import util.DensityUtil;

/**
 * The photo inside MakerEditorView, over its background (an image filling the view, or a colour)
 * and under an optional border round the photo. In original mode the view has the photo's own
 * ratio and shows no background. The edit panel mirrors, flips, fits and zooms the photo.
 */
@SuppressLint("ViewConstructor")
public class ImageEditView extends MakerImageView {
    private static final float ZOOM_STEP = 1.1f;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix bgMatrix = new Matrix();
    private Bitmap bgImage;
    private int bgColor = Color.WHITE;
    private int borderColor;
    private float borderWidth;
    private boolean originalMode;
    private boolean mirrored;
    private boolean flipped;

    public ImageEditView(Context context) {
        super(context);
        // The whole photo shows inside the canvas; "full" fills the canvas instead.
        setScaleType(ScaleConfig.ScaleType.CENTER_INSIDE);
        // The border panel's slider starts at 3 dp and reports only changes.
        borderWidth = DensityUtil.dp2px(context, 3);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /** The bitmap shown now (the source, or its filtered copy). */
    public Bitmap getSrc() {
        return getBitmap();
    }

    public boolean isOriginalMode() {
        return originalMode;
    }

    public void setOriginalMode(boolean originalMode) {
        this.originalMode = originalMode;
        invalidate();
    }

    /** Fits the photo anew, as after the canvas took the photo's own ratio. */
    public void updateImageLocation() {
        resetTransform();
    }

    /** Every new fit keeps the photo mirrored or flipped as the user left it. */
    @Override
    public void resetTransform() {
        super.resetTransform();
        if (getBitmap() != null && getWidth() > 0 && getHeight() > 0) {
            getImageLocation().getMatrix().postScale(mirrored ? -1 : 1, flipped ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
        }
    }

    public void mirror() {
        mirrored = !mirrored;
        turn(-1, 1);
    }

    public void flip() {
        flipped = !flipped;
        turn(1, -1);
    }

    private void turn(float sx, float sy) {
        float[] center = getImageLocation().getCurrentCenter();
        getImageLocation().getMatrix().postScale(sx, sy, center[0], center[1]);
        invalidate();
    }

    public void centerInside() {
        setScaleType(ScaleConfig.ScaleType.CENTER_INSIDE);
    }

    public void fitFull() {
        setScaleType(ScaleConfig.ScaleType.CENTER_CROP);
    }

    public void zoomIn() {
        scaleImage(ZOOM_STEP);
    }

    public void zoomOut() {
        scaleImage(1 / ZOOM_STEP);
    }

    public void setBackgroundImage(Bitmap bitmap) {
        bgImage = bitmap;
        invalidate();
    }

    public Bitmap getBackgroundImage() {
        return bgImage;
    }

    /** Maps the background image over the whole view, cropped about its centre. */
    public Matrix getBackgroundMatrix() {
        bgMatrix.reset();
        if (bgImage != null && getWidth() > 0 && getHeight() > 0) {
            float s = Math.max(getWidth() / (float) bgImage.getWidth(), getHeight() / (float) bgImage.getHeight());
            bgMatrix.setScale(s, s);
            bgMatrix.postTranslate((getWidth() - bgImage.getWidth() * s) / 2f, (getHeight() - bgImage.getHeight() * s) / 2f);
        }
        return bgMatrix;
    }

    /** A colour replaces the background image, on screen and in the saved picture. */
    @Override
    public void setBackgroundColor(int color) {
        bgColor = color;
        bgImage = null;
        invalidate();
    }

    public int getBackgroundColor() {
        return bgColor;
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    /** The stroke drawn: the set width, at most half the shown photo's shorter side. */
    public float getDrawBorderWidth() {
        RectF bounds = getPhotoBounds();
        return Math.min(borderWidth, Math.min(bounds.width(), bounds.height()) / 2f);
    }

    /** The border in view coordinates: round the photo as shown, inside the view. */
    public Path getDrawBorderPath() {
        RectF bounds = getPhotoBounds();
        float half = getDrawBorderWidth() / 2f;
        bounds.inset(half, half);
        Path path = new Path();
        path.addRect(bounds, Path.Direction.CW);
        return path;
    }

    private RectF getPhotoBounds() {
        RectF bounds = new RectF();
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            bounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            getImageLocation().getMatrix().mapRect(bounds);
            if (!bounds.intersect(0, 0, getWidth(), getHeight())) {
                bounds.setEmpty();
            }
        }
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!originalMode) {
            if (bgImage != null && !bgImage.isRecycled()) {
                canvas.drawBitmap(bgImage, getBackgroundMatrix(), bgPaint);
            } else {
                canvas.drawColor(bgColor);
            }
        }
        super.onDraw(canvas);
        if (borderWidth > 0 && borderColor != 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(getDrawBorderWidth());
            canvas.drawPath(getDrawBorderPath(), borderPaint);
        }
    }
}
