package minebex.collagemaker.photoeditor.squarefit.ui.selector.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.R;
import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMedia;

/**
 * Lists the device's images; taps select up to MAX_COUNT of them, numbered in the order picked,
 * and a tap on a selected one drops it. Next hands the selection to onImagesSelected.
 */
public abstract class PAAbsMultiImagePickerActivity extends PAAbsImagePickerActivity {
    static final int MAX_COUNT = 9;
    private final ArrayList<PAMedia> selected = new ArrayList<>();

    protected abstract void onImagesSelected(List<PAMedia> list);

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((TextView) findViewById(R.id.txt_limit_tip)).setText(getString(R.string.album_limit_tip, MAX_COUNT));
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            if (selected.isEmpty()) {
                Toast.makeText(this, R.string.album_no_select_photo_tip, Toast.LENGTH_SHORT).show();
            } else {
                onImagesSelected(new ArrayList<>(selected));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_activity_multi_photo_selector;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.abc_item_multi_photo_list;
    }

    @Override
    protected int getSelectedIndex(PAMedia media) {
        return selected.indexOf(media);
    }

    @Override
    protected void onPhotoClick(PAMedia media, int position) {
        if (selected.remove(media)) {
            // The numbers of the photos picked after it move down by one.
            photoList.getAdapter().notifyDataSetChanged();
        } else if (selected.size() >= MAX_COUNT) {
            Toast.makeText(this, getString(R.string.album_max_select_photo_tip, MAX_COUNT), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(media);
            photoList.getAdapter().notifyItemChanged(position);
        }
    }
}
