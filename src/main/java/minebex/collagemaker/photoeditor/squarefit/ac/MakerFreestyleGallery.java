/*
 * Converts a multi-image picker result into MakerCollageSource items in the same way as
 * MakerCollageGallery, but opens MakerFreestyle with the list attached as an intent extra.
 */
package minebex.collagemaker.photoeditor.squarefit.ac;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.res.MakerCollageSource;
import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMedia;
import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMediaImage;
import minebex.collagemaker.photoeditor.squarefit.ui.selector.activity.PAAbsMultiImagePickerActivity;

public class MakerFreestyleGallery extends PAAbsMultiImagePickerActivity {
    @Override
    protected void onImagesSelected(List<PAMedia> list) {
        // Non-image media are skipped, so the launched screen may receive fewer items than were
        // picked, or none at all.
        ArrayList<MakerCollageSource> arrayList = new ArrayList();
        for (PAMedia media : list) {
            if (media instanceof PAMediaImage) {
                PAMediaImage mediaImage = (PAMediaImage) media;
                MakerCollageSource collageSource = new MakerCollageSource();
                collageSource.setPath(mediaImage.getPath());
                collageSource.setUri(mediaImage.getUri());
                collageSource.setType(0);
                arrayList.add(collageSource);
            }
        }
        Intent intent = new Intent(this, MakerFreestyle.class);
        // This uses the same extra key as MakerCollageGallery, and the list's element type must be
        // Parcelable for this call.
        intent.putParcelableArrayListExtra("key_selected_media_items", arrayList);
        startActivity(intent);
    }
}
