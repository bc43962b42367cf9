/*
 * Shows the brush colour presets that the registry singleton returned at construction, one swatch
 * per row, with a check mark on the selected row. A click goes through the holder to select(),
 * which repaints the old and new rows and scrolls to the new one, and then passes the preset and
 * its position to the listener. The RecyclerView used for scrolling is only known once the first
 * row is created, so until then the stored view is null.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import editor.ColorPreset;
import editor.ColorPresetRegistry;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import util.ScrollHelper;

/**
 * Graffiti brush colours from ColorPresetRegistry. The first colour starts selected; -1 means
 * none is (the eraser is on).
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    private Context context;
    private List<ColorPreset> colors;
    private ColorListener listener;
    /**
     * Starting at 0 means the first colour is checked before any click; a negative value means no
     * row is checked.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;

    public ColorAdapter(Context context) {
        this.context = context;
        // Binding and the item count read this list directly, so the rows follow whatever list the
        // registry handed back here.
        this.colors = ColorPresetRegistry.getInstance().getItems();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        holder.iconView.setBackgroundColor(colors.get(position).getColor());
        // INVISIBLE rather than GONE keeps the check view's space, so a row has the same size
        // whether it is checked or not.
        holder.checkedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the first RecyclerView parent is kept; updateSelection scrolls that view.
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.abc_item_graffiti_color_list, parent, false);
        return new ColorHolder(v);
    }

    public void select(int position) {
        updateSelection(position, true);
    }

    /**
     * A negative position clears the highlight and scrolls nowhere.
     */
    public void updateSelection(int position, boolean scroll) {
        int old = selectedPosition;
        selectedPosition = position;
        // Coming from "none" (-1) there is no old row to repaint, so no change is reported for an
        // invalid position.
        if (old >= 0) {
            notifyItemChanged(old);
        }
        // Example: after row 3 is selected, updateSelection(-1, false) repaints row 3 without its
        // check and stops here, with nothing highlighted and no scroll.
        if (position < 0) {
            return;
        }
        notifyItemChanged(position);
        if (scroll) {
            ScrollHelper.scrollToPosition(recyclerView, position);
        }
    }

    public void setListener(ColorListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        private View iconView;
        private View checkedView;

        public ColorHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            checkedView = itemView.findViewById(R.id.checked_view);
            itemView.setOnClickListener((v) -> onItemClick(v));
        }

        private void onItemClick(View view) {
            // The position is read at click time, so it matches the adapter's current order rather
            // than the position the row was bound at.
            int position = getAdapterPosition();
            select(position);
            if (listener != null) {
                listener.onColorSelected(colors.get(position), position);
            }
        }
    }

    public interface ColorListener {

        void onColorSelected(ColorPreset color, int position);

    }
}
