/*
 * Lays out crop ratio choices as boxes sized from each RatioRes, and marks the selected box
 * through its selected state. Taps go through RatioHolder.onItemClick, which ignores a tap on the
 * current item and otherwise moves the mark with select and passes the RatioRes to the
 * RatioListener. updateSelection lets a caller move the mark with or without scrolling. The
 * RecyclerView used by ScrollHelper is taken from the first onCreateViewHolder call.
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

import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import editor.CropRatioList;
import editor.RatioRes;

import util.ScrollHelper;

/**
 * List of ratio items loaded once from CropRatioList. Only one item is selected at a time, and
 * the listener hears only when a different item is tapped.
 */
public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioHolder> {
    private Context context;

    private List<RatioRes> items;
    private RatioListener listener;
    /**
     * Starts at 1, so the second entry of the CropRatioList is marked before any tap.
     */
    private int selectedPosition = 1;
    private RecyclerView recyclerView;

    public RatioAdapter(Context context) {
        this.context = context;
        this.items = new CropRatioList(context).getItems();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RatioHolder holder, int position) {
        RatioRes item = items.get(position);

        // The item's width and height are written into the container's existing layout params on
        // each bind, so a reused holder takes the size of its new item.
        ViewGroup.LayoutParams lp = holder.containerView.getLayoutParams();
        lp.width = item.getWidth();
        lp.height = item.getHeight();

        holder.containerView.setSelected(position == selectedPosition);

        // Items without a text label are shown as an icon
        if (item.getName() == null) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.INVISIBLE);
            // getIconSize is passed to setBackgroundResource as a drawable resource id.
            holder.iconView.setBackgroundResource(item.getIconSize());
        } else {
            // Both views are set on each bind because a reused holder may last have shown the
            // other kind of item.
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.getName());
        }
    }

    @NonNull
    @Override
    public RatioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View v =
                LayoutInflater.from(context).inflate(R.layout.abc_item_ratio_list, parent, false);

        return new RatioHolder(v);
    }

    /**
     * Same as updateSelection with scrolling turned on.
     */
    public void select(int position) {
        updateSelection(position, true);
    }

    /**
     * Selecting the current position returns at once, with no notifyItemChanged call and no scroll. A negative old
     * position is not passed to notifyItemChanged.
     */
    public void updateSelection(int position, boolean scroll) {
        int oldSelectedIndex = selectedPosition;
        if (position == oldSelectedIndex) {
            return;
        }
        selectedPosition = position;
        if (oldSelectedIndex >= 0) {
            notifyItemChanged(oldSelectedIndex);
        }
        notifyItemChanged(selectedPosition);
        if (scroll) {
            ScrollHelper.scrollToPosition(recyclerView, position);
        }

    }

    public void setListener(RatioListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RatioHolder extends RecyclerView.ViewHolder {

        private View containerView;
        private ImageView iconView;
        private TextView nameView;

        public RatioHolder(@NonNull View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.icon_container);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener((v) -> onItemClick(v));
        }

        private void onItemClick(View v) {
            int position = getAdapterPosition();
            // A repeat tap stops here, so the listener does not hear it again. updateSelection
            // would also return early for it.
            if (position == selectedPosition) {
                return;
            }
            select(position);
            if (listener != null) {
                listener.onItemSelected(items.get(position));
            }
        }

    }

    public interface RatioListener {

        void onItemSelected(RatioRes item);

    }

}
