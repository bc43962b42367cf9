package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import data.StickerInfo;
import util.BitmapLoader;

/**
 * index starts at -1. indexSet tells an explicit setIndex apart from that default, since -1 can
 * also be set.
 */
public class BackgroundRes extends EffectResource {
    private String primaryPath;
    private String fallbackPath;
    private boolean indexSet;
    private Bitmap cachedBitmap;
    private int index = -1;

    public static class ItemBuilder {
        private BackgroundRes resource = new BackgroundRes();

        public BackgroundRes build() {
            return this.resource;
        }

        public ItemBuilder withIndex(int i) {
            this.resource.setIndex(i);
            return this;
        }

        public ItemBuilder withTitle(String str) {
            this.resource.setName(str);
            return this;
        }

        public ItemBuilder withSource(StickerInfo stickerInfo) {
            this.resource.setSource(stickerInfo);
            return this;
        }
    }

    /**
     * A cached bitmap wins over the primary path and is returned without scaling or tiling.
     */
    private Bitmap resolveBitmap(Context context) {
        Bitmap bitmap = this.cachedBitmap;
        return bitmap != null ? bitmap : BitmapLoader.load(context, getPrimaryPath());
    }

    private Bitmap loadFallbackBitmap(Context context) {
        return BitmapLoader.load(context, getFallbackPath());
    }

    public int getColor() {
        return this.index;
    }

    /**
     * i and i2 are the output width and height in pixels and must be positive for createBitmap.
     */
    public Bitmap loadBitmap(Context context, int i, int i2) {
        Bitmap resolveBitmap = resolveBitmap(context);
        if (resolveBitmap != null) {
            return resolveBitmap;
        }
        Bitmap loadFallbackBitmap = loadFallbackBitmap(context);
        if (loadFallbackBitmap == null || loadFallbackBitmap.isRecycled()) {
            return null;
        }
        // Tile the fallback bitmap at half its density-scaled size, centred in the output
        float density = context.getResources().getDisplayMetrics().density;
        Rect rect2 = new Rect();
        // Each tile must come out at least 1px wide and high, because a zero size makes the modulo
        // below throw.
        int width = (int) (loadFallbackBitmap.getWidth() * (density / 2.0f));
        int height = (int) (loadFallbackBitmap.getHeight() * (density / 2.0f));
        // Tile counts round up so the grid covers the whole output. For example, density 3 and a
        // 100x100 fallback give 150px tiles, and 400x300 then needs 3 columns and 2 rows.
        int i3 = i % width == 0 ? i / width : (i / width) + 1;
        int i4 = i2 % height == 0 ? i2 / height : (i2 / height) + 1;
        // Leftover space is split evenly between both sides, so offsets can be negative. In the
        // example, 400 - 3*150 = -50 gives -25, and the tiles are clipped equally at each edge.
        int i5 = (int) ((i - (width * i3)) / 2.0f);
        int i6 = (int) ((i2 - (height * i4)) / 2.0f);
        Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        for (int i7 = 0; i7 < i3; i7++) {
            for (int i8 = 0; i8 < i4; i8++) {
                rect2.left = (i7 * width) + i5;
                rect2.top = (i8 * height) + i6;
                rect2.right = ((i7 + 1) * width) + i5;
                rect2.bottom = ((i8 + 1) * height) + i6;
                canvas.drawBitmap(loadFallbackBitmap, null, rect2, null);
            }
        }
        return createBitmap;
    }

    public String getPrimaryPath() {
        return this.primaryPath;
    }

    public String getFallbackPath() {
        return this.fallbackPath;
    }

    public boolean isColor() {
        return this.indexSet;
    }

    /**
     * BgListAdapter's lock check: true means the background is reserved for VIP users, so a tap
     * only scrolls to it.
     */
    public boolean isAvailable(Context context) {
        return isLocked(context);
    }

    /**
     * Marks the index as explicitly set, even when the value is -1.
     */
    public void setIndex(int i) {
        this.index = i;
        this.indexSet = true;
    }

    public void setCachedBitmap(Bitmap bitmap) {
        this.cachedBitmap = bitmap;
    }

    public void setFallbackPath(String str) {
        this.fallbackPath = str;
    }
}
