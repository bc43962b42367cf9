/*
 * Shows the stickers of one StickerInfo group as icons and reports taps to a StickerListener.
 * There is no selection state: a tap only looks up the item at the holder's current position and
 * passes it on. Nothing happens on a tap when no listener is set. The item list is taken from the
 * group once, in the constructor.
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

import editor.StickerItem;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private Context context;
    private List<StickerItem> items;
    private StickerListener listener;

    public StickerAdapter(Context context, StickerInfo group) {
        this.context = context;
        // The cast assumes every item of the group is a StickerItem. getItemCount treats a null
        // list as empty.
        this.items = (List<StickerItem>) group.getItems();
    }


    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        StickerItem item = items.get(position);

        // Glide's disk cache is skipped for sticker icons. Each bind starts a new load into the
        // holder's view.
        Glide.with(context)
                .load(item.getIcon())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.iconView);


    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.abc_item_sticker_list, parent, false);
        return new StickerHolder(v);
    }

    public void setListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class StickerHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        public StickerHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener((v) -> onItemClick(v));
        }

        private void onItemClick(View view) {
            // The position is looked up only when a listener exists, and at click time, so it
            // matches the adapter after any changes made since binding.
            if (listener != null) {
                int position = getAdapterPosition();
                StickerItem item = items.get(position);
                listener.onItemSelected(item);
            }
        }

    }

    public interface StickerListener {

        void onItemSelected(StickerItem item);

    }

}
