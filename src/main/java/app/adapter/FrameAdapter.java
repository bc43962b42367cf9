/*
 * Lists frames from ResourceCleaner.getFrames(). Row 0 is a "none" entry that shows noneItem
 * instead of a frame. Other rows show the frame's name, an icon that Glide loads with no disk
 * caching, and a selection mark; row 0 uses its own none marker. A tap selects the row, scrolls to
 * it, and hands the FrameItem to OnFrameListener, or null for row 0. The RecyclerView used for
 * scrolling is the first parent seen in onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import util.ScrollHelper;

import editor.EffectResource;
import editor.FrameItem;
import editor.ResourceCleaner;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameHolder> {

    private Context context;
    private RecyclerView recyclerView;
    private List<FrameItem> frames;
    private int selectedIndex = 0;
    private OnFrameListener listener;

    public FrameAdapter(Context context) {
        this.context = context;
        // If this is null, getItemCount returns 0 and nothing is bound.
        frames = ResourceCleaner.getFrames();
    }

    @Override
    public void onBindViewHolder(@NonNull FrameHolder holder, final int position) {
        if (position == 0) {
            // Row 0 swaps the whole item view for the none view and never reads frames.get(0)
            // while binding.
            holder.itemFrame.setVisibility(View.INVISIBLE);
            holder.noneItem.setVisibility(View.VISIBLE);
            holder.noneSelectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);

        } else {
            EffectResource frame = frames.get(position);
            holder.itemFrame.setVisibility(View.VISIBLE);
            holder.noneItem.setVisibility(View.INVISIBLE);

            // Because holders are recycled, each bind resets both views' visibility and this mark,
            // so a holder reused from row 0 shows itemFrame again.
            holder.selectedView.setVisibility(selectedIndex == position ? View.VISIBLE : View.INVISIBLE);
            holder.nameView.setText(frame.getName());
            // With DiskCacheStrategy.NONE, Glide writes nothing to its disk cache for this icon,
            // so a reload that misses its memory cache goes back to the source.
            Glide.with(context).load(frame.getIcon())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.iconView);
        }
    }

    @NonNull
    @Override
    public FrameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;

        }
        View v = LayoutInflater.from(context).inflate(R.layout.abc_item_frame_list, parent, false);
        return new FrameHolder(v);
    }

    /**
     * Both the old row and the new row are rebound. For example, moving from 0 to 2 refreshes rows
     * 0 and 2 and scrolls to 2. A negative position clears the mark without scrolling.
     */
    public void setSelected(int position) {
        int old = selectedIndex;
        selectedIndex = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);
            ScrollHelper.scrollToPosition(recyclerView, selectedIndex);
        }
    }

    public void setOnFrameListener(OnFrameListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return frames != null ? frames.size() : 0;
    }


    public class FrameHolder extends RecyclerView.ViewHolder {
        private View itemFrame;
        private ImageView iconView;

        private TextView nameView;
        private View selectedView;

        private View noneItem;
        private View noneSelectedView;

        public FrameHolder(@NonNull View v) {
            super(v);
            itemFrame = v.findViewById(R.id.item_frame);
            iconView = v.findViewById(R.id.icon);
            nameView = v.findViewById(R.id.name);
            selectedView = v.findViewById(R.id.selected_view);
            noneItem = v.findViewById(R.id.item_none);
            noneSelectedView = v.findViewById(R.id.none_selected_view);
            v.setOnClickListener(view -> onItemClick(view));

        }
        private void onItemClick(View v) {
            final int position = getAdapterPosition();
            // The item is read even for row 0 and then replaced with null, so the listener sees
            // null for the none entry.
            FrameItem frame = frames.get(position);

            if (position == 0) {
                frame = null;
            }

            // Runs before the listener call, so the selection mark has already moved when
            // onFrameSelected runs.
            setSelected(position);

            if (listener != null) {
                listener.onFrameSelected(frame);
            }
        }
    }

    public interface OnFrameListener {
        void onFrameSelected(FrameItem frame);
    }
}
