/*
 * Lists the config's template layouts, each drawn as a square icon of its cells, and keeps one
 * marked position. A tap moves the mark: the old and new rows are rebound so their selected state
 * updates, then the listener gets the tapped layout. The list is read from the config at
 * construction, so prepare must run on the config first; a later prepare builds a new list this
 * adapter never sees. Icons are redrawn on every bind, so they follow the layouts' rects as they
 * stand then.
 */
package i4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import collage.CollageInfo;
import collage.CollageLayout;
import j4.CollageConfig;
import minebex.collagemaker.photoeditor.squarefit.libcollage.R;
import util.DensityUtil;

/**
 * The template bar's list: one drawing of each template for the photo count, the shown one
 * marked. Layout 0 is shown first, so it starts marked.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {
    public interface TemplateListener {
        void onTemplateSelected(CollageLayout layout);
    }

    private final Context context;
    private final List<CollageLayout> layouts;
    private final int iconSize;
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private TemplateListener listener;

    public TemplateAdapter(Context context, CollageConfig config) {
        this.context = context;
        this.layouts = config.getCollageLayouts();
        // Icon side in px: 48 dp at the device's density.
        this.iconSize = DensityUtil.dp2px(context, 48);
        cellPaint.setColor(context.getResources().getColor(R.color.collage_template_cell));
    }

    public void setTemplateListener(TemplateListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.maker_grid_template_item, parent, false));
        // The position is read at click time, since a row can move after it is bound; it is
        // NO_POSITION while the holder has none.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A new bitmap is drawn on every bind.
        holder.icon.setImageBitmap(drawTemplate(layouts.get(position)));
        holder.itemView.setSelected(position == selected);
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    private void onItemClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Both rows are notified so the old one loses and the new one gains the mark; a tap on the
        // marked row notifies it twice and still calls the listener.
        int last = selected;
        selected = position;
        notifyItemChanged(last);
        notifyItemChanged(position);
        if (listener != null) {
            listener.onTemplateSelected(layouts.get(position));
        }
    }

    /** The cells as they stand now (spacing, moved dividers), shrunk to the icon. */
    private Bitmap drawTemplate(CollageLayout layout) {
        Bitmap icon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        // Each axis is scaled on its own, so every icon is square: a 1080 x 1920 layout on a 144
        // px icon scales by 144/1080 ≈ 0.133 across and 144/1920 = 0.075 down.
        canvas.scale(iconSize / (float) layout.getLayoutWidth(), iconSize / (float) layout.getLayoutHeight());
        for (CollageInfo info : layout.getCollageInfoList()) {
            // Cells are filled in the cell colour; the spacing between them stays transparent.
            canvas.drawRect(new RectF(info.getRect()), cellPaint);
        }
        return icon;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.template_icon);
        }
    }
}
