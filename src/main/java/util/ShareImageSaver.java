package util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a picture to share as a JPEG in the cache's share folder, which the app's FileProvider
 * serves (xml/image_share_filepaths). A file of the same name is replaced.
 */
public class ShareImageSaver {
    public static String saveBitmap(Context context, String fileName, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "share");
        File file = new File(dir, fileName);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            return null;
        }
    }
}
