package minebex.collagemaker.photoeditor.squarefit.ui.ui.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMedia;
import minebex.collagemaker.photoeditor.squarefit.ui.selector.activity.PAAbsSingleImagePickerActivity;

/**
 * Picks the image for the blur panel, which hears it as the "android.pick.blur.image" local
 * broadcast.
 */
public class PABlurPhotoPickerActivity extends PAAbsSingleImagePickerActivity {
    @Override
    protected void onImageSelected(PAMedia media) {
        Intent intent = new Intent("android.pick.blur.image").putExtra("key_blur_image_uri", media.getUri());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
