package sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A sticker's bitmap and its placement. The matrix maps bitmap pixels to StickerView pixels; the
 * editors scale it on to the output size when they render.
 */
public class StickerDrawable {
    private final Bitmap bitmap;
    private final Transform transform = new Transform();

    public StickerDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Transform getTransform() {
        return transform;
    }

    public void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(bitmap, transform.getMatrix(), paint);
    }

    /** The corners of the bitmap in view pixels: left-top, right-top, right-bottom, left-bottom. */
    public float[] getCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        transform.getMatrix().mapPoints(pts);
        return pts;
    }

    /** The bitmap's centre in view pixels. */
    public float[] getCenter() {
        float[] pt = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        transform.getMatrix().mapPoints(pt);
        return pt;
    }

    public static class Transform {
        private final Matrix matrix = new Matrix();

        public Matrix getMatrix() {
            return matrix;
        }
    }
}
