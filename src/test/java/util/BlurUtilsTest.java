/*
 * Blurs a 30 by 10 image, black left of column 15 and white from it, with radius 3 into a copy,
 * and checks each row.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlurUtilsTest {

    /** A black|white edge turns grey near the edge only, in place (not transposed). */
    @Test
    public void blurSoftensAnEdgeAndKeepsTheOrientation() {
        Bitmap src = Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 30; x++) {
            for (int y = 0; y < 10; y++) {
                src.setPixel(x, y, x < 15 ? Color.BLACK : Color.WHITE);
            }
        }
        Bitmap dst = src.copy(Bitmap.Config.ARGB_8888, true);
        BlurUtils.blur(src, dst, 3);
        for (int y = 0; y < 10; y++) {
            // Columns 2 and 27 are more than 3 columns from the edge, so they keep their colour.
            assertEquals(Color.BLACK, dst.getPixel(2, y));
            assertEquals(Color.WHITE, dst.getPixel(27, y));
            int edge = Color.red(dst.getPixel(15, y));
            assertTrue("edge " + edge, edge > 60 && edge < 200);
            // Column 13, on the dark side, must be darker than column 15, so the grey ramp runs
            // left to right.
            assertTrue(Color.red(dst.getPixel(13, y)) < edge);
        }
    }
}
