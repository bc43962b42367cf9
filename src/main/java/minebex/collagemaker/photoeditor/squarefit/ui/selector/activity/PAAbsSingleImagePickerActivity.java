package minebex.collagemaker.photoeditor.squarefit.ui.selector.activity;

import minebex.collagemaker.photoeditor.squarefit.R;
import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMedia;

/**
 * Lists the device's images; a tap on one hands it to onImageSelected. The picker stays open:
 * what follows is up to the subclass.
 */
public abstract class PAAbsSingleImagePickerActivity extends PAAbsImagePickerActivity {
    protected abstract void onImageSelected(PAMedia media);

    @Override
    protected int getLayoutId() {
        return R.layout.abc_activity_single_photo_selector;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.abc_item_photo_list;
    }

    @Override
    protected void onPhotoClick(PAMedia media, int position) {
        onImageSelected(media);
    }
}
