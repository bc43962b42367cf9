package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes finished pictures where the gallery finds them.
 */
public class ImageSaver {
    private static final String FOLDER = "SquareFit";
    /** Where pictures are saved, as the settings screen shows it. */
    public static final String label = "Saved to " + Environment.DIRECTORY_DCIM + "/" + FOLDER;

    public enum SaveDirectory {
        DCIM(Environment.DIRECTORY_DCIM);

        private final String type;

        SaveDirectory(String type) {
            this.type = type;
        }
    }

    /**
     * Writes bitmap into the folder of directory, in format, on the calling thread, makes the file
     * known to the media store, and reports the file's path or the failure to callback.
     */
    public static void save(Context context, Bitmap bitmap, SaveDirectory directory,
                            Bitmap.CompressFormat format, ImageSaveHelper.SaveCallback callback) {
        File file;
        try {
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IOException("no picture to save");
            }
            File folder = new File(Environment.getExternalStoragePublicDirectory(directory.type), FOLDER);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("cannot create " + folder);
            }
            String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
            file = new File(folder, "IMG_" + System.currentTimeMillis() + ext);
            try (OutputStream out = new FileOutputStream(file)) {
                if (!bitmap.compress(format, 100, out)) {
                    throw new IOException("cannot encode the picture");
                }
            }
        } catch (IOException | RuntimeException e) {
            callback.onFailure(e);
            return;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
        callback.onSuccess(file.getPath(), Uri.fromFile(file));
    }
}
