package freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.res.MakerCollageSource;
import util.BitmapLoader;
import util.DeviceUtils;

/**
 * The freestyle collage's photos and layouts. Built on a worker thread: decodes each pick with its
 * longer side at most 1080 (720 on a low-end device) and keeps the Uri it came from, at the same
 * position. A pick that can't be read is left out of both lists.
 */
public class MediaLoader {
    private final ArrayList selectedItems;
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private final List<FreestyleRes> freestyleResList = new ArrayList<>();

    public MediaLoader(Context context, ArrayList selectedItems) {
        this.selectedItems = selectedItems;
        if (selectedItems == null) {
            return;
        }
        int maxSide = DeviceUtils.isLowEndDevice(context) ? 720 : 1080;
        for (Object item : selectedItems) {
            MakerCollageSource source = (MakerCollageSource) item;
            Uri uri = source.getUri();
            if (uri == null && source.getPath() != null) {
                uri = Uri.fromFile(new File(source.getPath()));
            }
            Bitmap bitmap = BitmapLoader.loadBitmap(context, uri, maxSide);
            if (bitmap != null) {
                bitmaps.add(bitmap);
                uris.add(uri);
            }
        }
    }

    /** Makes the layouts for as many photos as were read. */
    public void preloadRes() {
        freestyleResList.clear();
        freestyleResList.add(FreestyleRes.scatter(bitmaps.size()));
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List getSelectedItems() {
        return selectedItems;
    }

    public List getFreestyleResList() {
        return freestyleResList;
    }

    public List<Uri> getUris() {
        return uris;
    }
}
