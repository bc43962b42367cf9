package minebex.collagemaker.photoeditor.squarefit.ui.ui;

/**
 * The default body of SinglePhotoListener.onReplaceClick: no editor replaces a photo from the bar.
 */
public final class SinglePhotoListenerUtil {
    public static void onReplaceClick(SinglePhotoEdit.SinglePhotoListener listener) {
    }
}
