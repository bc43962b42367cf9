/*
 * Shows one icon per sticker group. The selected group's row is filled with sticker_pager_bg_color
 * and every other row is transparent. A tap runs select, which rebinds the old and new rows and
 * scrolls to the new one, then reports the group and its index to the StickerIndicatorListener.
 * select is public, so a caller can move the highlight the same way without a tap. The
 * RecyclerView for scrolling is the first one seen in onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import data.StickerInfo;

import util.ScrollHelper;

public class StickerIndicatorAdapter extends
        RecyclerView.Adapter<StickerIndicatorAdapter.StickerIndicatorHolder> {
    private Context context;
    private List<StickerInfo> items;
    private StickerIndicatorListener listener;
    /**
     * Starts at 0, so the first group is highlighted before any tap. A negative value means no row
     * is highlighted.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;
    /**
     * Read from resources once in the constructor and reused on every bind.
     */
    private int backgroundColor;

    public StickerIndicatorAdapter(Context context, List<StickerInfo> items) {
        this.context = context;
        this.items = items;
        backgroundColor = context.getResources().getColor(R.color.sticker_pager_bg_color);
    }


    @Override
    public void onBindViewHolder(@NonNull StickerIndicatorHolder holder, int position) {
        StickerInfo info = items.get(position);
        // Uses Glide's default caching, unlike the sticker and background lists, which turn off
        // the disk cache.
        Glide.with(context)
                .load(info.getIcon()).into(holder.iconView);

        // Every row's background is set on each bind, so a reused holder that was highlighted goes
        // back to transparent.
        int bgColor = Color.TRANSPARENT;
        if (selectedPosition == position) {
            bgColor = backgroundColor;
        }
        holder.itemView.setBackgroundColor(bgColor);
    }

    @NonNull
    @Override
    public StickerIndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View v = LayoutInflater.from(context)
                .inflate(R.layout.abc_item_sticker_indicator_list, parent, false);
        return new StickerIndicatorHolder(v);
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

    public void setListener(StickerIndicatorListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class StickerIndicatorHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        public StickerIndicatorHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_indicator);
            itemView.setOnClickListener((v) -> onItemClick(v));
        }

        private void onItemClick(View view) {
            // select runs before the listener, so the highlight has already moved when
            // onItemSelected gets the index.
            int position = getAdapterPosition();
            select(position);
            if (listener != null) {
                listener.onItemSelected(items.get(position), position);
            }
        }

    }

    public interface StickerIndicatorListener {

        void onItemSelected(StickerInfo item, int index);

    }

}
