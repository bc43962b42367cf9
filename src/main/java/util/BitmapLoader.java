package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from asset or file paths and from picked content Uris.
 */
public class BitmapLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /**
     * path is "file:///android_asset/..." or a file path. Returns null for a null path or a file
     * that cannot be decoded.
     */
    public static Bitmap load(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith(ASSET_PREFIX)) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = context.getAssets().open(path.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes the picture at uri with its longest side at most maxSide. Returns null when it
     * cannot be read.
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int maxSide) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Powers of two keep the decode cheap; the last step to maxSide is a scale.
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            return bitmap == null ? null : BitmapUtils.scaleDown(bitmap, maxSide);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
