/*
 * Shows the device's images in a four-column grid once the read permission is granted. If it is
 * denied, a tip appears. Subclasses supply the layouts, handle taps, and may number selected
 * photos through getSelectedIndex. The permission helper's callback starts the MediaStore query on
 * a worker thread. The result replaces the shared photo list on the main thread, and the grid is
 * then told to redraw.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.selector.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.R;
import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMedia;
import minebex.collagemaker.photoeditor.squarefit.libselector.media.PAMediaImage;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseActivity;
import util.AsyncRunner;
import util.PermissionHelper;

/**
 * What the single and the multi image pickers share: the read permission, the grid of the
 * device's images from MediaStore, and the tip shown when the permission is denied.
 */
public abstract class PAAbsImagePickerActivity extends BaseActivity {
    /**
     * Its callback is set in onCreate before checkPermissions is called.
     */
    private final PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Read by the adapter and by subclasses; it is only replaced on the main thread.
     */
    protected final List<PAMedia> photos = new ArrayList<>();
    protected RecyclerView photoList;

    protected abstract int getLayoutId();

    protected abstract int getItemLayoutId();

    /** A tap on the photo at this grid position. */
    protected abstract void onPhotoClick(PAMedia media, int position);

    /** The place of the photo in the selection, from 0, or -1 when it is not selected. */
    protected int getSelectedIndex(PAMedia media) {
        // The single picker keeps this, so it never shows a number.
        return -1;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarStyle(BAR_STYLE_HOME);
        // The subclass's layout must contain btn_back, photo_list and txt_denied_tip, since these
        // are looked up next.
        setContentView(getLayoutId());
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        photoList = findViewById(R.id.photo_list);
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoList.setAdapter(new PhotoAdapter());
        permissionHelper.setCallback(new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                loadPhotos();
            }

            @Override
            public void onDenied() {
                findViewById(R.id.txt_denied_tip).setVisibility(View.VISIBLE);
            }
        });
        // Runs after the adapter and the callback are in place, so a grant can start loading at
        // once.
        permissionHelper.checkPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to the helper, which owns the request and its callback.
        permissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void loadPhotos() {
        // Hides a tip left over from an earlier denial.
        findViewById(R.id.txt_denied_tip).setVisibility(View.GONE);
        AsyncRunner.execute(() -> {
            // The query runs on a worker thread; the list is replaced only on the main thread,
            // where the adapter reads it.
            List<PAMedia> list = PAMediaImage.queryAll(getContentResolver());
            AsyncRunner.runOnMainThread(() -> {
                photos.clear();
                photos.addAll(list);
                // The whole grid is rebound because the entire list was replaced.
                photoList.getAdapter().notifyDataSetChanged();
            });
        });
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
            PhotoHolder holder = new PhotoHolder(view);
            view.setOnClickListener(v -> {
                // The holder can be without a position while the grid is updating, and such a tap
                // is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) onPhotoClick(photos.get(position), position);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            PAMedia media = photos.get(position);
            // Binding into the same ImageView replaces the load a reused holder started for an
            // earlier photo.
            Glide.with(holder.image).load(media.getUri()).centerCrop().into(holder.image);
            // index is null when the item layout has no txt_select_index view.
            if (holder.index != null) {
                int index = getSelectedIndex(media);
                holder.index.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
                // Selection places count from 0, and the label shows them from 1.
                holder.index.setText(String.valueOf(index + 1));
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView index;

        PhotoHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_photo);
            index = view.findViewById(R.id.txt_select_index);
        }
    }
}
