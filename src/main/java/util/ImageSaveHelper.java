package util;

import android.net.Uri;

/**
 * The callback of a picture save.
 */
public class ImageSaveHelper {
    public interface SaveCallback {
        /** The picture is written at path; uri points at the same file. */
        void onSuccess(String path, Uri uri);

        void onFailure(Exception e);

        default void onProgress(int progress) {
            SaveCallbackUtils.notifyProgress(this, progress);
        }
    }
}
