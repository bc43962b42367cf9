package util;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {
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
}
