/*
 * Box-blurs packed ARGB pixels. Each blur call averages every row over a sliding window and writes
 * the result transposed. A second call on that output, with width and height swapped, therefore
 * blurs the columns and restores the layout.
 */
package app.drawing;

public class BoxBlur {

    public static void blur(int[] in, int[] out, int width, int height, int radius) {
        int widthMinus1 = width - 1;
        int tableSize = 2 * radius + 1;
        // Maps a channel sum to its average. A sum never exceeds 255 times the window, which stays
        // below the table's 256 times.
        int divide[] = new int[256 * tableSize];

        for (int i = 0; i < 256 * tableSize; i++) {
            divide[i] = i / tableSize;
        }

        int inIndex = 0;

        for (int y = 0; y < height; y++) {
            int outIndex = y;
            int ta = 0, tr = 0, tg = 0, tb = 0;

            // Out-of-row positions repeat the edge pixel. At radius 2 the first window counts
            // pixel 0 three times.
            for (int i = -radius; i <= radius; i++) {
                int rgb = in[inIndex + clamp(i, 0, width - 1)];
                ta += (rgb >> 24) & 0xff;
                tr += (rgb >> 16) & 0xff;
                tg += (rgb >> 8) & 0xff;
                tb += rgb & 0xff;
            }

            for (int x = 0; x < width; x++) {

                // Because outIndex steps by height, pixel x of row y lands at x*height+y.
                out[outIndex] = (divide[ta] << 24) | (divide[tr] << 16) | (divide[tg] << 8) | divide[tb];

                int enteringX = x + radius + 1;
                if (enteringX > widthMinus1) enteringX = widthMinus1;
                int leavingX = x - radius;
                if (leavingX < 0) leavingX = 0;
                int entering = in[inIndex + enteringX];
                int leaving = in[inIndex + leavingX];

                ta += ((entering >> 24) & 0xff) - ((leaving >> 24) & 0xff);
                // The subtraction binds before the shift, so the masked difference shifts down to
                // a channel difference.
                tr += (entering & 0xff0000) - (leaving & 0xff0000) >> 16;
                tg += (entering & 0xff00) - (leaving & 0xff00) >> 8;
                tb += (entering & 0xff) - (leaving & 0xff);
                outIndex += height;
            }
            inIndex += width;
        }
    }

    private static int clamp(int x, int a, int b) {
        return x < a ? a : (x > b ? b : x);
    }
}
