/*
 * Shows a tab strip with one tab per group name. The selected tab draws its name in the app's red
 * and sets its dot view selected; the other tabs draw their names in white. A click calls
 * select(), which repaints the old and new tabs and scrolls to the new one, and then gives the
 * group and its position to the listener. The view used for scrolling is captured from the first
 * parent passed to onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import data.StickerInfo;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import util.ScrollHelper;

/**
 * Tab strip of filter group names. The selected tab shows a red name and its dot.
 */
public class FilterIndicatorAdapter extends RecyclerView.Adapter<FilterIndicatorAdapter.IndicatorHolder> {
    private Context context;
    private List<StickerInfo> groups;
    private OnIndicatorClickListener listener;
    /**
     * Tab 0 starts selected; a negative value leaves no tab highlighted.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;

    public FilterIndicatorAdapter(Context context, List<StickerInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public void onBindViewHolder(@NonNull IndicatorHolder holder, int position) {
        boolean selected = position == selectedPosition;
        holder.nameView.setText(groups.get(position).getName());
        // Both colours are set on every bind so that a recycled tab does not keep the red of the
        // tab it showed before.
        holder.nameView.setTextColor(selected ? context.getResources().getColor(R.color.main_color_red) : Color.WHITE);
        holder.selectedView.setSelected(selected);
    }

    @NonNull
    @Override
    public IndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This is the view that select() scrolls; it is null until the first tab is created.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.abc_item_indicator_list, parent, false);
        return new IndicatorHolder(v);
    }

    /**
     * index is a group index, which is also its position here.
     */
    public void select(int index) {
        int old = selectedPosition;
        selectedPosition = index;
        // Only a real previous tab is repainted, so a change from "none" reports no invalid
        // position.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        // Example: with tab 2 selected, select(-1) repaints tab 2 as unselected and skips the
        // repaint and scroll for the new index.
        if (index >= 0) {
            notifyItemChanged(index);
            ScrollHelper.scrollToPosition(recyclerView, index);
        }
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null group list gives an empty strip instead of failing.
        return groups == null ? 0 : groups.size();
    }

    public class IndicatorHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private View selectedView;

        public IndicatorHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);
            itemView.setOnClickListener((v) -> onItemClick(v));
        }

        private void onItemClick(View view) {
            int position = getAdapterPosition();
            select(position);
            if (listener != null) {
                // The position passed on is the group's index, since the groups are listed in
                // index order.
                listener.onIndicatorClick(groups.get(position), position);
            }
        }
    }

    public interface OnIndicatorClickListener {

        void onIndicatorClick(StickerInfo group, int index);

    }
}
