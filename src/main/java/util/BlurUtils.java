package util;

import android.graphics.Bitmap;

import app.drawing.BoxBlur;

/**
 * CPU blur of a whole bitmap.
 */
public class BlurUtils {

    /**
     * Blurs src into dst with a box of the given radius. dst must be mutable and of src's size.
     * BoxBlur writes its output transposed, so the second pass, with width and height swapped,
     * blurs the other axis and restores the orientation.
     */
    public static void blur(Bitmap src, Bitmap dst, int radius) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        BoxBlur.blur(pixels, buffer, width, height, radius);
        BoxBlur.blur(buffer, pixels, height, width, radius);
        dst.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
