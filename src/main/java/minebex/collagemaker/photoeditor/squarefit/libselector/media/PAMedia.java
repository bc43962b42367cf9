package minebex.collagemaker.photoeditor.squarefit.libselector.media;

import android.net.Uri;

/**
 * One item of the device's media, as the pickers list it: its file path and its content Uri.
 */
public abstract class PAMedia {
    private final String path;
    private final Uri uri;

    protected PAMedia(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
