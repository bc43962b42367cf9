/*
 * Shows one icon per StickerInfo group as an indicator strip, with a selected marker on one entry.
 * A tap on an entry calls select, which rebinds the old and new entries and scrolls to the new
 * one. The tapped group and its index then go to the BgIndicatorListener. setSelectedPosition
 * moves the marker without any notify call, so the change shows only on a later rebind. The
 * RecyclerView for scrolling is taken from the first onCreateViewHolder call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import data.StickerInfo;

import util.ScrollHelper;

public class BgIndicatorAdapter extends RecyclerView.Adapter<BgIndicatorAdapter.BgIndicatorHolder> {
    private Context context;
    private List<StickerInfo> items;
    private BgIndicatorListener listener;
    /**
     * Starts at 0, so the first group is marked before any tap. A negative value means no entry is
     * marked.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;

    public BgIndicatorAdapter(Context context, List<StickerInfo> items) {
        this.context = context;
        // The list is stored by reference. getItemCount treats a null list as empty.
        this.items = items;
    }


    @Override
    public void onBindViewHolder(@NonNull BgIndicatorHolder holder, int position) {
        StickerInfo info = items.get(position);
        // The marker is shown through the view's selected state, not its visibility, so the
        // layout's drawable decides how a marked entry looks.
        holder.selectedView.setSelected(selectedPosition == position);
        // Glide skips its disk cache for these icons. A holder reused for another position simply
        // gets a new load into the same view.
        Glide.with(context)
                .load(info.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.iconView);


    }

    @NonNull
    @Override
    public BgIndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View v = LayoutInflater.from(context)
                .inflate(R.layout.abc_item_bg_indicator_list, parent, false);
        return new BgIndicatorHolder(v);
    }

    /**
     * A negative index clears the selection. The old row still goes through notifyItemChanged, but nothing is
     * scrolled.
     */
    public void select(int newSelectedIndex) {
        int oldSelectedIndex = selectedPosition;
        selectedPosition = newSelectedIndex;
        if (oldSelectedIndex >= 0) {
            notifyItemChanged(oldSelectedIndex);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
            ScrollHelper.scrollToPosition(recyclerView, selectedPosition);
        }
    }

    public void setListener(BgIndicatorListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Only stores the index, with no notifyItemChanged call and no scroll, unlike select. Rows already on screen
     * keep their old look until they are bound again.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public class BgIndicatorHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private View selectedView;

        public BgIndicatorHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_indicator);
            selectedView = itemView.findViewById(R.id.selected_view);
            itemView.setOnClickListener((v) -> onItemClick(v));
        }

        private void onItemClick(View view) {
            // select runs before the listener, so the marker has already moved to this index when
            // onItemSelected is called.
            int position = getAdapterPosition();
            select(position);
            if (listener != null) {
                listener.onItemSelected(items.get(position), position);
            }
        }

    }

    public interface BgIndicatorListener {

        void onItemSelected(StickerInfo item, int index);

    }

}
