package editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import data.StickerInfo;
import util.BitmapLoader;

/**
 * color starts at -1. colorSet tells an explicit setColor apart from that default, since -1 can
 * also be set.
 */
public class BackgroundRes extends EffectResource {
    private String primaryPath;
    private String fallbackPath;
    private boolean colorSet;
    private Bitmap cachedBitmap;
    private int color = -1;

    public static class ItemBuilder {
        private BackgroundRes resource = new BackgroundRes();

        public BackgroundRes build() {
            return this.resource;
        }

        public ItemBuilder withColor(int color) {
            this.resource.setColor(color);
            return this;
        }

        public ItemBuilder withTitle(String title) {
            this.resource.setName(title);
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
        return this.color;
    }

    /**
     * width and height are the output size in pixels and must be positive for createBitmap.
     */
    public Bitmap loadBitmap(Context context, int width, int height) {
        Bitmap resolved = resolveBitmap(context);
        if (resolved != null) {
            return resolved;
        }
        Bitmap fallback = loadFallbackBitmap(context);
        if (fallback == null || fallback.isRecycled()) {
            return null;
        }
        // Tile the fallback bitmap at half its density-scaled size, centred in the output
        float density = context.getResources().getDisplayMetrics().density;
        Rect tileRect = new Rect();
        // Each tile must come out at least 1px wide and high, because a zero size makes the modulo
        // below throw.
        int tileWidth = (int) (fallback.getWidth() * (density / 2.0f));
        int tileHeight = (int) (fallback.getHeight() * (density / 2.0f));
        // Tile counts round up so the grid covers the whole output. For example, density 3 and a
        // 100x100 fallback give 150px tiles, and 400x300 then needs 3 columns and 2 rows.
        int columns = width % tileWidth == 0 ? width / tileWidth : (width / tileWidth) + 1;
        int rows = height % tileHeight == 0 ? height / tileHeight : (height / tileHeight) + 1;
        // Leftover space is split evenly between both sides, so offsets can be negative. In the
        // example, 400 - 3*150 = -50 gives -25, and the tiles are clipped equally at each edge.
        int offsetX = (int) ((width - (tileWidth * columns)) / 2.0f);
        int offsetY = (int) ((height - (tileHeight * rows)) / 2.0f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                tileRect.left = (column * tileWidth) + offsetX;
                tileRect.top = (row * tileHeight) + offsetY;
                tileRect.right = ((column + 1) * tileWidth) + offsetX;
                tileRect.bottom = ((row + 1) * tileHeight) + offsetY;
                canvas.drawBitmap(fallback, null, tileRect, null);
            }
        }
        return bitmap;
    }

    public String getPrimaryPath() {
        return this.primaryPath;
    }

    public String getFallbackPath() {
        return this.fallbackPath;
    }

    public boolean isColor() {
        return this.colorSet;
    }

    /**
     * BgListAdapter's lock check: true means the background is reserved for VIP users, so a tap
     * only scrolls to it.
     */
    public boolean isAvailable(Context context) {
        return isLocked(context);
    }

    /**
     * Marks the color as explicitly set, even when the value is -1.
     */
    public void setColor(int color) {
        this.color = color;
        this.colorSet = true;
    }

    public void setCachedBitmap(Bitmap bitmap) {
        this.cachedBitmap = bitmap;
    }

    public void setFallbackPath(String fallbackPath) {
        this.fallbackPath = fallbackPath;
    }
}
