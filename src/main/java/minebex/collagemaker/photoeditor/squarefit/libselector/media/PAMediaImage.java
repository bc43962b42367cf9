/*
 * Lists the device's images as PAMedia items: queryAll reads the MediaStore images table sorted by
 * date added, newest first, and builds one item per row from its file path and a content Uri made
 * from the row's id.
 */
package minebex.collagemaker.photoeditor.squarefit.libselector.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * An image of the device's MediaStore.
 */
public class PAMediaImage extends PAMedia {
    public PAMediaImage(String path, Uri uri) {
        super(path, uri);
    }

    /** The device's images, newest first. Runs a MediaStore query: call it off the main thread. */
    public static List<PAMedia> queryAll(ContentResolver resolver) {
        List<PAMedia> list = new ArrayList<>();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor cursor = resolver.query(base, projection, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty, and try-with-resources does not try to close a
            // null resource.
            while (cursor != null && cursor.moveToNext()) {
                // Indices 0 and 1 follow the projection: _ID first, then DATA.
                Uri uri = ContentUris.withAppendedId(base, cursor.getLong(0));
                list.add(new PAMediaImage(cursor.getString(1), uri));
            }
        }
        return list;
    }
}
