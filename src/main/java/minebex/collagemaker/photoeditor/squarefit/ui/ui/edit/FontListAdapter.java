/*
 * Shows the fonts from FontRepository as rows that draw the app name in each typeface, colour the
 * selected row and show a lock marker for locked fonts. A row click highlights it, applies its
 * typeface to the attached PAEditText, stores its index in the field's TextDrawer and calls the
 * optional listener. selectedIndex is the single highlight state and is changed only through
 * selectFont, by clicks and by EditPanelView.refreshPanels.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import fonts.FontItem;
import fonts.FontRepository;

import minebex.collagemaker.photoeditor.squarefit.libtext.R;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {

    private List<FontItem> fonts;

    private Context context;
    /**
     * Read once and set as every row's sample text when the row is created; binding then changes
     * only the typeface, color and lock marker.
     */
    private String appName;


    class FontViewHolder extends RecyclerView.ViewHolder {
        private TextView fontName;
        private TextView lockFlag;

        FontViewHolder(@NonNull View itemView) {
            super(itemView);
            fontName = itemView.findViewById(R.id.font_name);
            lockFlag = itemView.findViewById(R.id.txt_lock_flag_view);
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            // The bounds check skips clicks whose position is no longer valid, such as a negative
            // position while the adapter is updating.
            int pos = getAdapterPosition();
            if (fonts != null) {
                if (pos >= 0 && pos < fonts.size()) {
                    FontItem item = fonts.get(pos);
                    selectFont(pos);
                    // setEditText must have been called before any row is clicked, since the
                    // typeface goes straight to that field.
                    editText.setTextTypeface(item.getTypeface());
                    if (editText.getTextDrawer() != null) {
                        // The stored font index is the row position, so a drawer's index means a
                        // position in the FontRepository list.
                        editText.getTextDrawer().setFontIndex(pos);
                    }
                    if (fontListener != null) {
                        fontListener.onFontSelected(item);
                    }

                }
            }
        }

    }

    /**
     * Starts at 0, so the first font is highlighted until selectFont is called.
     */
    private int selectedIndex = 0;

    public FontListAdapter(Context context) {
        this.context = context;
        appName = context.getResources().getString(R.string.app_name);
        fonts = FontRepository.getFonts(context);
    }

    @Override
    public int getItemCount() {
        // A null font list gives zero rows rather than failing.
        return fonts == null ? 0 : fonts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        FontItem item = fonts.get(position);
        int textColor;
        // Both the old and new rows are rebound by selectFont, so only one row at a time gets the
        // selected color.
        if (selectedIndex == position) {
            textColor = context.getResources().getColor(R.color.color_font_selected);
        } else {
            textColor = context.getResources().getColor(R.color.color_font_normal);
        }
        holder.fontName.setTypeface(item.getTypeface());
        holder.fontName.setTextColor(textColor);
        holder.lockFlag.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
    }


    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.maker_font_list_item, parent, false);
        FontViewHolder holder = new FontViewHolder(view);
        holder.fontName.setText(appName);
        return holder;
    }

    private PAEditText editText;

    public void setEditText(PAEditText editText) {
        this.editText = editText;
    }

    /**
     * Both the old and the new row are passed to notifyItemChanged. Negative indices are stored
     * but not passed.
     */
    public void selectFont(int index) {
        int previousSelectedIndex = this.selectedIndex;
        this.selectedIndex = index;
        // For a move from row 2 to row 5, rows 2 and 5 rebind; selecting the same index again
        // notifies that row twice.
        if (previousSelectedIndex >= 0) {
            notifyItemChanged(previousSelectedIndex);
        }
        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);
        }
    }

    public interface OnFontSelectedListener {
        void onFontSelected(FontItem fontItem);
    }

    private OnFontSelectedListener fontListener;

    public void setFontListener(OnFontSelectedListener listener) {
        this.fontListener = listener;
    }
}
