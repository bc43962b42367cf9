package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the pictures the resource models name: "file:///android_asset/..." paths from the app's
 * assets, other paths from the file system.
 */
public class BitmapLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** The decoded picture, or null for a null path or a picture that cannot be read. */
    public static Bitmap load(Context context, String path) {
        if (path == null) {
            return null;
        }
        try (InputStream in = path.startsWith(ASSET_PREFIX)
                ? context.getAssets().open(path.substring(ASSET_PREFIX.length())) : new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
