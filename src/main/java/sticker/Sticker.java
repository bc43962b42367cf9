package sticker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One sticker on a StickerView: a bitmap sticker or a text rendered to a bitmap.
 */
public class Sticker {
    private final StickerDrawable drawable;

    public Sticker(Bitmap bitmap) {
        drawable = new StickerDrawable(bitmap);
    }

    public StickerDrawable getStickerDrawable() {
        return drawable;
    }

    /** Whether the view point (x, y) falls on the sticker's bitmap, however it is turned. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!drawable.getTransform().getMatrix().invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        Bitmap bitmap = drawable.getBitmap();
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }
}
