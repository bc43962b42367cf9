/*
 * Backs a RecyclerView list of six blur-type names and keeps one row marked as selected through
 * its view's selected state. A tap on a different row moves the selection through setSelected,
 * then reports the matching entry of blurTypeValues and the row position to the
 * OnBlurTypeListener. The RecyclerView that setSelected scrolls is the first parent seen in
 * onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import util.ScrollHelper;

public class BlurTypeAdapter extends RecyclerView.Adapter<BlurTypeAdapter.BlurTypeHolder> {
    private Context context;
    private RecyclerView recyclerView;
    private int selectedIndex = 0;

    private OnBlurTypeListener listener;

    /**
     * The two arrays run in parallel, so the row showing blurTypeNames[i] reports
     * blurTypeValues[i]; for example, tapping "Motion-V" reports 3.
     */
    private String[] blurTypeNames = {"Normal","Zoom","Motion-H","Motion-V","Pixel","Scatter"};
    private int[] blurTypeValues = {0,1,2,3,4,5};



    public BlurTypeAdapter(Context context) {
        this.context = context;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onBindViewHolder(@NonNull BlurTypeHolder holder, final int position) {
        holder.nameView.setText(blurTypeNames[position]);


        boolean selected = position == selectedIndex;
        holder.itemView.setSelected(selected);
    }

    @NonNull
    @Override
    public BlurTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first parent that is a RecyclerView is kept, and later calls leave it
        // unchanged.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.abc_item_blur_type_list, parent, false);
        return new BlurTypeHolder(v);
    }

    /**
     * Both the old row and the new row are rebound, so only the new one shows as selected. For
     * example, moving from 0 to 4 refreshes rows 0 and 4. A negative index clears the mark and
     * skips the scroll.
     */
    public void setSelected(int index, boolean scroll) {
        int old = selectedIndex;
        selectedIndex = index;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);
            if (scroll) {
                ScrollHelper.scrollToPosition(recyclerView, selectedIndex);
            }
        }
    }

    public void setOnBlurTypeListener(OnBlurTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return blurTypeValues.length;
    }

    public class BlurTypeHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public BlurTypeHolder(@NonNull View v) {
            super(v);
            nameView = v.findViewById(R.id.txt_blur_type_name);

            v.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View v) {
            int position = getAdapterPosition();
            // A tap on the row that is already selected returns early, so the listener is not told
            // twice about the same type.
            if (position == selectedIndex) {
                return;
            }

            // The scroll flag is false, so the list does not scroll to the tapped row.
            setSelected(position, false);

            if (listener != null) {
                listener.onBlurTypeSelected(blurTypeValues[position],position);
            }
        }
    }

    public interface OnBlurTypeListener {
        void onBlurTypeSelected(int blurType, int position);


    }

}
