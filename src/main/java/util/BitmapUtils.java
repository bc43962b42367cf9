package util;

import android.graphics.Bitmap;

/**
 * Bitmap size helpers.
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
}
