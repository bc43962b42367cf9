/*
 * Handles a single-image picker result by opening MakerEditor with the chosen image's URI set as
 * the intent data rather than as an extra.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMedia;
import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMediaImage;
import minebex.collagemaker.photoeditor.squarefit.ui.selector.activity.PAAbsSingleImagePickerActivity;

public class MakerEditorGallery extends PAAbsSingleImagePickerActivity {
    @Override
    protected void onImageSelected(PAMedia media) {
        // A selection that is not a PAMediaImage is ignored, so no screen is opened and the user
        // stays on the picker.
        if (media instanceof PAMediaImage) {
            PAMediaImage mediaImage = (PAMediaImage) media;
            Intent intent = new Intent(this, MakerEditor.class);
            intent.setData(mediaImage.getUri());
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }
}
