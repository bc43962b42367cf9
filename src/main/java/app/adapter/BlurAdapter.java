/*
 * Shows a list of bitmaps given through setBitmaps, with a check mark on the selected one. A tap
 * calls select, which rebinds the old and new rows and scrolls to the new one. The tapped bitmap
 * then goes to the BlurListener. updateSelection lets a caller move the mark without scrolling,
 * and setSelectedPosition only records it. The RecyclerView used for scrolling comes from the
 * first onCreateViewHolder call.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import util.ScrollHelper;

public class BlurAdapter extends RecyclerView.Adapter<BlurAdapter.BlurHolder> {
    private Context context;
    /**
     * Null until setBitmaps is called, and getItemCount reports 0 until then.
     */
    private List<Bitmap> bitmaps;
    private BlurListener listener;
    /**
     * -1 means no bitmap is checked.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;

    public BlurAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull BlurHolder holder, int position) {
        Bitmap bitmap = bitmaps.get(position);
        // The bitmap is set directly with no image loader, so it shows as soon as the row is
        // bound.
        holder.iconView.setImageBitmap(bitmap);

        // Set on every bind, so a reused holder that showed the mark is hidden again unless it is
        // at the selected position.
        holder.checkedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public BlurHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View v =
                LayoutInflater.from(context).inflate(R.layout.abc_item_blur_list, parent, false);
        return new BlurHolder(v);
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        // Stores the list by reference and makes no notify call, so rows already on screen change
        // only when the caller notifies the adapter.
        this.bitmaps = bitmaps;
    }

    /**
     * Same as updateSelection with scrolling turned on.
     */
    public void select(int position) {
        updateSelection(position, true);
    }

    /**
     * A negative position clears the old mark and returns before scrolling. Unlike RatioAdapter,
     * passing the current position rebinds it again.
     */
    public void updateSelection(int position, boolean scroll) {
        int oldSelectedIndex = selectedPosition;
        selectedPosition = position;
        if (oldSelectedIndex >= 0) {
            notifyItemChanged(oldSelectedIndex);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        } else {
            return;
        }
        if (scroll) {
            ScrollHelper.scrollToPosition(recyclerView, position);
        }
    }

    public void setListener(BlurListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index, with no notifyItemChanged call and no scroll, unlike select.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return bitmaps != null ? bitmaps.size() : 0;
    }

    class BlurHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private View checkedView;

        private BlurHolder(@NonNull View v) {
            super(v);

            iconView = v.findViewById(R.id.icon);
            checkedView = v.findViewById(R.id.checked_view);

            v.setOnClickListener((view) -> onItemClick(view));
        }

        private void onItemClick(View view) {
            // select runs before the listener, so getSelectedPosition already returns this index
            // when onItemSelected is called.
            int position = getAdapterPosition();
            select(position);
            if (listener != null) {
                listener.onItemSelected(bitmaps.get(position));
            }
        }

    }

    public interface BlurListener {

        void onItemSelected(Bitmap bitmap);

    }

}
