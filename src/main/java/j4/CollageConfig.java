package j4;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import collage.CollageLayout;
import collage.CollageTemplates;
import minebex.collagemaker.photoeditor.squarefit.libcommon.res.MakerCollageSource;
import util.BitmapLoader;

/**
 * The grid collage's photos and templates. Built on a worker thread: decodes each pick with its
 * longer side at most the larger of width and height, and makes an iconW x iconH centre-cut
 * thumbnail of it. A pick that can't be read is left out of all three lists.
 */
public class CollageConfig {
    /** The spacing between cells and around the collage, in px (0 to 60), kept for every template. */
    public static int innerFrameSize = 12;
    public static int outerFrameSize = 12;

    private final int width;
    private final int height;
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<Bitmap> filterIcons = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private List<CollageLayout> collageLayouts = new ArrayList<>();

    public CollageConfig(Context context, ArrayList mediaItems, int width, int height, int iconW, int iconH) {
        this.width = width;
        this.height = height;
        if (mediaItems == null) {
            return;
        }
        for (Object item : mediaItems) {
            MakerCollageSource source = (MakerCollageSource) item;
            Uri uri = source.getUri();
            if (uri == null && source.getPath() != null) {
                uri = Uri.fromFile(new File(source.getPath()));
            }
            Bitmap bitmap = uri == null ? null : BitmapLoader.loadBitmap(context, uri, Math.max(width, height));
            if (bitmap != null) {
                bitmaps.add(bitmap);
                filterIcons.add(ThumbnailUtils.extractThumbnail(bitmap, iconW, iconH));
                uris.add(uri);
            }
        }
    }

    /** The templates for as many cells as there are photos, sized to width x height. */
    public void prepare() {
        collageLayouts = CollageTemplates.forCount(bitmaps.size());
        for (CollageLayout layout : collageLayouts) {
            layout.resize(width, height);
        }
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<Bitmap> getFilterIcons() {
        return filterIcons;
    }

    public List<Uri> getUris() {
        return uris;
    }

    public List<CollageLayout> getCollageLayouts() {
        return collageLayouts;
    }
}
