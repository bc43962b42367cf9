/*
 * Lists glitch effects from GlitchManager, with row 0 as the none entry. Each bind shows the
 * default bitmap or the item's preview, together with a selection mark. For rows other than 0,
 * while loading is not done, a bind also starts applyEffect, and the result is accepted only if
 * the holder's tag still holds that glitch's name. Tapping a locked item scrolls to it and reports
 * it through onGlitchLocked without changing the selection. Tapping any other item selects it and
 * reports it, with row 0 reported as null.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import editor.GlitchManager;
import editor.GlitchRes;

public class GlitchAdapter extends RecyclerView.Adapter<GlitchAdapter.GlitchHolder> {
    private Context context;
    private RecyclerView recyclerView;
    private List<GlitchRes> glitches;
    private int selectedIndex = 0;
    /**
     * When this is non-null, it replaces each item's preview, both as the bitmap shown and as the
     * input to applyEffect.
     */
    private Bitmap defaultBitmap;
    private boolean loadingDone;
    private OnGlitchListener listener;

    public GlitchAdapter(Context context) {
        this.context = context;
        glitches = new GlitchManager(context).getItems();
    }

    /**
     * The tag is compared with the glitch name by reference (==). A result is dropped if it
     * arrives after the holder was rebound or its tag was cleared, and a null result is dropped
     * too.
     */
    private static void applyBitmapIfTagMatches(GlitchHolder holder, GlitchRes glitch, Bitmap bitmap) {
        if (holder.iconView.getTag() == glitch.getName() && bitmap != null) {
            holder.iconView.setImageBitmap(bitmap);
        }
    }


    /**
     * Calls clearBitmaps on every glitch, but the list itself is kept.
     */
    public void releaseItems() {
        if (glitches != null) {
            for (GlitchRes glitch : glitches) {
                glitch.clearBitmaps();
            }
        }
    }

    public List<GlitchRes> getItems() {
        return glitches;
    }

    @Override
    public void onBindViewHolder(@NonNull GlitchHolder holder, final int position) {
        GlitchRes glitch = glitches.get(position);

        holder.nameView.setText(glitch.getName());

        Bitmap bitmap = defaultBitmap;
        if (bitmap == null) {
            bitmap = glitch.getPreviewBitmap();
        }
        holder.iconView.setImageBitmap(bitmap);
        // A late load started for this holder's last row no longer matches.
        holder.iconView.setTag(null);

        boolean sel = false;
        if (selectedIndex == position) {
            sel = true;
        }

        if (position == 0) {
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.noneSelectedView.setVisibility(sel ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.noneSelectedView.setVisibility(View.INVISIBLE);
            holder.selectedView.setVisibility(sel ? View.VISIBLE : View.INVISIBLE);

            // Position 0 never starts an icon load and keeps no tag, so it keeps the bitmap set
            // above.
            if (!loadingDone) {
                // The input bitmap stays on screen until an effect result arrives through
                // applyBitmapIfTagMatches.
                holder.iconView.setImageBitmap(bitmap);
                holder.iconView.setTag(glitch.getName());
                glitch.applyEffect(context, bitmap, loadedBitmap -> applyBitmapIfTagMatches(holder, glitch, loadedBitmap));
            }
        }
    }

    @NonNull
    @Override
    public GlitchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }
        View v = LayoutInflater.from(context).inflate(R.layout.abc_item_glitch_list, parent, false);
        return new GlitchHolder(v);
    }


    /**
     * Passing done as true stops later binds from starting effect loads.
     */
    public void setDefaultBitmap(Bitmap bitmap, boolean done) {
        loadingDone = done;
        defaultBitmap = bitmap;
    }

    public void setSelected(int position) {
        selectIndex(position, true);
    }

    /**
     * Rows are rebound only when the index changes, but the scroll runs whenever scroll is true
     * and the index is not negative. For example, selectIndex(3, true) while 3 is already selected
     * rebinds nothing and still scrolls to 3.
     */
    public void selectIndex(int position, boolean scroll) {
        int old = selectedIndex;
        selectedIndex = position;
        if (old >= 0 && old != selectedIndex) {
            notifyItemChanged(old);
        }
        if (selectedIndex >= 0) {
            if (old != selectedIndex) {
                notifyItemChanged(selectedIndex);
            }
            if (scroll) {
                ScrollHelper.scrollToPosition(recyclerView, selectedIndex);
            }
        }
    }
    public void setOnGlitchListener(OnGlitchListener listener) {
        this.listener = listener;
    }
    /**
     * Changes the index without notifying or scrolling, so visible marks stay as they are until
     * the rows are rebound.
     */
    public void setSelectedIndexSilently(int index) {
        selectedIndex = index;
    }


    @Override
    public int getItemCount() {
        return glitches.size();
    }

    public class GlitchHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;

        private TextView nameView;
        private View selectedView;
        private View noneSelectedView;

        public GlitchHolder(@NonNull View v) {
            super(v);
            iconView = v.findViewById(R.id.icon);
            nameView = v.findViewById(R.id.name);

            selectedView = v.findViewById(R.id.selected_view);
            noneSelectedView = v.findViewById(R.id.none_selected_view);
            v.setOnClickListener(view -> onItemClick(view));


        }

        private void onItemClick(View v) {
            final int position = getAdapterPosition();

            GlitchRes item = glitches.get(position);

            if (item.isLocked(context)) {

                // The locked row is scrolled into view before the listener is told about it.
                ScrollHelper.scrollToPosition(recyclerView, position);                if (listener != null) {
                    listener.onGlitchLocked(item);
                }
                // for lock item, don't change selected index
            } else {
                // Row 0 is reported as null, and any other row as its GlitchRes.
                GlitchRes glitch = position == 0 ? null : item;
                setSelected(position);
                if (listener != null) {
                    listener.onGlitchSelected(glitch);
                }
            }
        }
    }

    public interface OnGlitchListener {
        void onGlitchSelected(GlitchRes glitch);
        void onGlitchLocked(GlitchRes glitch);
    }
}
