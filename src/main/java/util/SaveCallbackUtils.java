package util;

/**
 * The default body of SaveCallback.onProgress: progress needs nothing by default.
 */
public final class SaveCallbackUtils {
    public static void notifyProgress(ImageSaveHelper.SaveCallback callback, int progress) {
    }
}
