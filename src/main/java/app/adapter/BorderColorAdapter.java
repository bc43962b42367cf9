/*
 * Lists border colors that ColorPalette fills once when the adapter is built, and keeps one
 * selected position. During binding the selected row shows one of two marks: noneSelectedView for
 * row 0 and checkedView for any other row. A tap selects the row with scrolling, then passes the
 * BorderItem and its position to the OnBorderColorListener. The RecyclerView used for scrolling is
 * the first parent seen in onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import util.ScrollHelper;

import editor.BorderItem;
import editor.ColorPalette;

/**
 * Shows the border colors from ColorPalette. Position 0 is the "none" entry, drawn with the
 * abc_none bitmap instead of its color.
 */
public class BorderColorAdapter extends RecyclerView.Adapter<BorderColorAdapter.BorderColorHolder> {
    private Context context;
    private List<BorderItem> colorList;
    private RecyclerView recyclerView;
    private Bitmap noneBitmap;
    /**
     * Starts at 1, so the first colored row, not the none entry, is marked before anything is
     * chosen.
     */
    private int selectedIndex = 1;

    private OnBorderColorListener listener;

    public BorderColorAdapter(Context context) {
        this.context = context;
        // The palette is filled once here, and getItemCount reads the size of the list that
        // getColors returns.
        ColorPalette loader = new ColorPalette();
        loader.populateColors();
        colorList = loader.getColors();
        // Decoded once and reused for every bind of row 0.
        noneBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.abc_none);
    }

    @Override
    public void onBindViewHolder(@NonNull BorderColorHolder holder, final int position) {
        BorderItem color = colorList.get(position);

        // Rows that are not selected hide both marks. On the selected row, only one of the two
        // marks is shown, chosen by whether it is row 0.
        if (position == selectedIndex) {
            boolean showNone = position == 0;
            if (showNone) {
                holder.checkedView.setVisibility(View.INVISIBLE);
                holder.noneSelectedView.setVisibility(View.VISIBLE);
            } else {
                holder.checkedView.setVisibility(View.VISIBLE);
                holder.noneSelectedView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.checkedView.setVisibility(View.INVISIBLE);
            holder.noneSelectedView.setVisibility(View.INVISIBLE);
        }


        // Both branches set the background and the image. This matters because holders are
        // recycled: a holder that last showed the none bitmap loses it when it is bound to a color
        // row, and the reverse also holds.
        if (position == 0) {
            holder.iconView.setBackgroundColor(Color.TRANSPARENT);
            holder.iconView.setImageBitmap(noneBitmap);
        } else {
            holder.iconView.setBackgroundColor(color.getColor());
            holder.iconView.setImageBitmap(null);
        }
    }

    @NonNull
    @Override
    public BorderColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;

        }
        View v = LayoutInflater.from(context).inflate(R.layout.abc_item_border_color_list, parent, false);
        return new BorderColorHolder(v);
    }

    /**
     * Always scrolls. Call selectIndex with false to select without scrolling.
     */
    public void setSelected(int index) {
        selectIndex(index, true);
    }

    /**
     * For example, selecting 3 while 1 is selected rebinds rows 1 and 3, then scrolls to 3 if
     * scroll is true.
     */
    public void selectIndex(int index, boolean scroll) {
        int old = selectedIndex;
        selectedIndex = index;
        if (old >= 0) {
            notifyItemChanged(old);
        }
        notifyItemChanged(selectedIndex);
        if (scroll) {
            ScrollHelper.scrollToPosition(recyclerView, index);
        }
    }

    public void setOnColorSelectedListener(OnBorderColorListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    class BorderColorHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private View checkedView;
        private View noneSelectedView;

        public BorderColorHolder(@NonNull View v) {
            super(v);
            iconView = v.findViewById(R.id.icon);
            checkedView = v.findViewById(R.id.checked_view);
            noneSelectedView = v.findViewById(R.id.none_selected_view);

            v.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View v) {
            final int position = getAdapterPosition();
            // A tap on the row that is already selected still rebinds it and still calls the
            // listener.
            setSelected(position);
            if (listener != null) {


                listener.onColorSelected(colorList.get(position), position);

            }
        }
    }

    public interface OnBorderColorListener {
        void onColorSelected(BorderItem item, int position);
    }


}
