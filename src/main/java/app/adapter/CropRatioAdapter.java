/*
 * Lists aspect-ratio choices that CropRatioList loads when the adapter is built. Each bind sizes
 * the row's icon container from the ratio's width and height, and marks the selected row through
 * the container's selected state. A tap always selects the row, scrolls to it, and passes the
 * RatioRes to the OnRatioListener. The RecyclerView used for scrolling is the first parent seen in
 * onCreateViewHolder.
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

import util.ScrollHelper;

import editor.CropRatioList;
import editor.RatioRes;

/**
 * Lists aspect ratios from CropRatioList. Each row shows either an icon or a text name, never both.
 */
public class CropRatioAdapter extends RecyclerView.Adapter<CropRatioAdapter.RatioHolder> {


    private Context context;
    private RecyclerView recyclerView;
    private List<RatioRes> ratios;
    private int selectedIndex = 0;

    private OnRatioListener listener;

    public CropRatioAdapter(Context context) {
        this.context = context;
        ratios = new CropRatioList(context).getItems();
    }


    @Override
    public void onBindViewHolder(@NonNull RatioHolder holder, int position) {
        RatioRes ratio = ratios.get(position);
        // The container's layout params are changed in place on every bind, so a recycled holder
        // takes the new row's size. For example, a ratio whose getWidth is 40 and getHeight is 30
        // gets a 40 by 30 container.
        ViewGroup.LayoutParams layoutParams = holder.iconContainer.getLayoutParams();
        layoutParams.width = ratio.getWidth();
        layoutParams.height = ratio.getHeight();

        holder.iconContainer.setSelected(position == selectedIndex);

        // A null name selects the icon form, which uses the value of getIconSize as a background
        // resource id. The unused view is made INVISIBLE rather than GONE, so it still takes up
        // layout space.
        if (ratio.getName() == null) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.INVISIBLE);
            holder.iconView.setBackgroundResource(ratio.getIconSize());
        } else {
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(ratio.getName());
        }
    }

    @NonNull
    @Override
    public RatioHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.abc_item_ratio_list, parent, false);
        return new RatioHolder(v);
    }

    /**
     * Always scrolls, even when position equals the current index. In that case the same row is
     * notified twice.
     */
    public void setSelected(int position) {
        int old = selectedIndex;
        selectedIndex = position;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(selectedIndex);
        ScrollHelper.scrollToPosition(recyclerView, position);
    }

    public void setOnRatioListener(OnRatioListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return ratios.size();
    }

    public class RatioHolder extends RecyclerView.ViewHolder {
        private View iconContainer;
        private ImageView iconView;
        private TextView nameView;

        public RatioHolder(@NonNull View v) {
            super(v);
            iconContainer = v.findViewById(R.id.icon_container);
            iconView = v.findViewById(R.id.icon);
            nameView = v.findViewById(R.id.name);


            v.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View v) {
            final int position = getAdapterPosition();
            // A tap on the row that is already selected still calls the listener.
            setSelected(position);
            if (listener != null) {
                listener.onRatioSelected(ratios.get(position));
            }
        }
    }

    public interface OnRatioListener {
        void onRatioSelected(RatioRes ratio);
    }
}
