package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.List;

/**
 * Bitmap size and recycling helpers.
 */
public class BitmapUtils {

    /**
     * Returns bitmap itself when its longest side is at most maxSide, else a scaled copy whose
     * longest side is maxSide.
     */
    public static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest <= maxSide) {
            return bitmap;
        }
        float scale = maxSide / (float) longest;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A small square from the middle of bitmap, the picture the filter and glitch lists show on
     * their items.
     */
    public static Bitmap createPreview(Context context, Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int size = Math.max(1, Math.min(side, DensityUtil.dp2px(context, 64)));
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, size, size, true);
    }

    /** Recycles each bitmap that is there and not recycled yet. */
    public static void recycle(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void recycleList(List<Bitmap> bitmaps) {
        if (bitmaps != null) {
            recycle(bitmaps.toArray(new Bitmap[0]));
        }
    }

    /** The picture mirrored left to right (the single-photo bar's first transform). */
    public static Bitmap flipHorizontal(Bitmap bitmap) {
        return transformed(bitmap, -1, 1);
    }

    /** The picture turned upside down (the single-photo bar's second transform). */
    public static Bitmap flipVertical(Bitmap bitmap) {
        return transformed(bitmap, 1, -1);
    }

    private static Bitmap transformed(Bitmap bitmap, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
