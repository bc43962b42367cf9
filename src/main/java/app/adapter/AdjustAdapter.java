/*
 * Shows the adjustment tools from AdjustItemList as a row of icons and names, with one row marked
 * as current. A tap on a holder calls select, which moves the mark, rebinds the old and new rows
 * and scrolls to the new one. The holder then passes the tapped item to the AdjustListener, if one
 * is set. Binding reads selectedPosition to choose the selected or normal icon, a red or white
 * label, and the dot's selected state. The RecyclerView used for scrolling is captured in the
 * first onCreateViewHolder call, so until a row exists select hands ScrollHelper a null view.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import editor.AdjustItem;
import editor.AdjustItemList;

import util.ScrollHelper;

public class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.AdjustHolder> {
    private Context context;

    private List<AdjustItem> items;
    private AdjustListener listener;
    /**
     * Index of the highlighted row. It starts at 0, so the first adjustment looks chosen before
     * any tap.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;

    public AdjustAdapter(@NonNull Context context) {
        this.context = context;
        // The list is built once here, and getItems returns this same field, so anything changed
        // through it shows on the next bind.
        this.items = new AdjustItemList(context).getItems(context);
    }

    public List<AdjustItem> getItems() {
        return items;
    }

    /**
     * Passes only the current selection to notifyItemChanged and leaves the other rows as they were bound.
     */
    public void refreshSelected() {
        notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull AdjustHolder holder, int position) {
        AdjustItem item = items.get(position);
        // The selected row loads getSelectedIcon and every other row loads getIcon. Glide loads
        // into the holder's view on every bind, so a reused holder gets the icon for its new
        // position.
        String url =
                position == selectedPosition ? item.getSelectedIcon() : item.getIcon();
        Glide.with(context)
                .load(url).into(holder.iconView);

        // The label is white unless this is the selected row, which takes main_color_red from
        // resources.
        int textColor = Color.WHITE;
        if (position == selectedPosition) {
            textColor = context.getResources().getColor(R.color.main_color_red);
        }
        holder.nameView.setTextColor(textColor);
        holder.nameView.setText(item.getName());
        // The dot appears only for items whose isSelected flag is set, and that flag is separate
        // from selectedPosition. The dot's own selected state then marks whether that item is also
        // the highlighted row. For example, an item at position 3 with isSelected true, while
        // selectedPosition is 0, shows an unselected dot.
        if (item.isSelected()) {
            holder.dotView.setVisibility(View.VISIBLE);
            holder.dotView.setSelected(position == selectedPosition);
        } else {
            holder.dotView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public AdjustHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Keeps the first RecyclerView parent seen, for select to scroll. A parent that is not a
        // RecyclerView leaves the field null.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View v =
                LayoutInflater.from(context).inflate(R.layout.abc_item_adjust_list, parent, false);
        return new AdjustHolder(v);
    }

    /**
     * Has no same-position check, unlike RatioAdapter. Selecting the current item still passes it
     * to notifyItemChanged twice and scrolls.
     */
    public void select(int position) {
        int prevSelectedIndex = selectedPosition;
        selectedPosition = position;
        // A negative old index, such as one left by select(-1), is skipped. The new index is
        // passed on with no such check.
        if (prevSelectedIndex >= 0) {
            notifyItemChanged(prevSelectedIndex);
        }
        notifyItemChanged(selectedPosition);
        ScrollHelper.scrollToPosition(recyclerView, position);
    }

    public void setListener(AdjustListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class AdjustHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private View dotView;

        public AdjustHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            dotView = itemView.findViewById(R.id.circle_dot);
            itemView.setOnClickListener((v) -> onItemClick(v));
        }

        private void onItemClick(View v) {
            // The position is read at click time, so it reflects inserts or removals since the
            // holder was bound. select moves the highlight before the listener gets the item at
            // that position.
            int position = getAdapterPosition();
            select(position);
            if (listener != null) {
                listener.onAdjustSelected(items.get(position));
            }
        }

    }

    public interface AdjustListener {

        void onAdjustSelected(AdjustItem adjust);

    }

}
