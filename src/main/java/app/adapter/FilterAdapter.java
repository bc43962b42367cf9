/*
 * Shows filters taken from several StickerInfo packages as one list, and keeps a package ("group")
 * index in step with scrolling for the host. Each bind shows a bitmap and a selection mark, with
 * the none marker on row 0. It also adds margin before a package's first filter and after its
 * last. While loading is not done, a bind also starts an icon load, and the result is applied only
 * if the holder still shows that filter. Scroll callbacks read the package of the first visible
 * row and report changes through OnFilterListener. suppressScroll, which taps and
 * setScrollSuppressed set, mutes those reports until the next idle or dragging state.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import data.StickerInfo;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import util.DensityUtil;
import util.LogHelper;
import util.ScrollHelper;

import editor.FilterRes;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private List<FilterRes> items = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private int selectedIndex = 0;
    private OnFilterListener listener;
    /**
     * The package index last reported from scrolling, or the one set by scrollToGroup. onScrolled
     * reports only when the first visible row's package differs from it.
     */
    private int reportedGroupIndex = 0;
    /**
     * When this is non-null, it replaces every item's own preview, both as the bitmap shown and as
     * the bitmap passed to applySource.
     */
    private Bitmap defaultBitmap;

    private int spacing;
    private boolean loadingDone;
    private boolean suppressScroll;

    public FilterAdapter(Context context, List<StickerInfo> packages) {
        this.context = context;
        // 5 dp converted to pixels, used as the outer margin around each package's run of filters.
        spacing = DensityUtil.dp2px(context, 5.0F);
        for (StickerInfo sticker : packages) {
            // Items are appended package by package in list order, so positions run through the
            // first package's filters, then the second's, and so on.
            items.addAll((Collection<? extends FilterRes>) sticker.getItems());
        }
    }

    private static void applyBitmapIfTagMatches(FilterHolder holder, FilterRes item, Bitmap bitmap) {
        // The tag is compared with the item name by reference (==). A bitmap is dropped if it
        // arrives after the holder was rebound to another row or after its tag was cleared, and a
        // null bitmap is dropped too.
        if (holder.iconView.getTag() == item.getName() && bitmap != null) {
            holder.iconView.setImageBitmap(bitmap);
        }
    }

    /**
     * Calls release on every filter, but the list itself is kept.
     */
    public void releaseItems() {
        if (items != null) {
            for (FilterRes filter : items) {
                filter.release();
            }
        }
    }

    public List<FilterRes> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, final int position) {
        FilterRes item = items.get(position);

        holder.nameView.setText(item.getName());

        Bitmap bitmap = defaultBitmap;
        if (bitmap == null) {
            bitmap = item.getPreviewBitmap();
        }
        holder.iconView.setImageBitmap(bitmap);

        boolean selected = selectedIndex == position;
        if (position == 0) {
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.noneSelectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.noneSelectedView.setVisibility(View.INVISIBLE);
            holder.selectedView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Margins are reset before the checks because holders are recycled. A filter that is both
        // first and last in its package gets spacing on both sides.
        param.leftMargin = 0;
        param.rightMargin = 0;

        StickerInfo sticker = item.getSource();
        if (item == sticker.getFirstItem()) {
            param.leftMargin = spacing;
        }
        if (item == sticker.getLastItem()) {
            param.rightMargin = spacing;
        }

        holder.itemView.setLayoutParams(param);

        // Once loadingDone is set, no icon loads start and rows keep the bitmap chosen above; the
        // tag is cleared so that a late load started for this holder's last row no longer matches.
        holder.iconView.setTag(null);
        if (!loadingDone) {
            holder.iconView.setTag(item.getName());
            item.applySource(context, bitmap, loadedBitmap -> applyBitmapIfTagMatches(holder, item, loadedBitmap));
        }
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
            // Only the first RecyclerView gets this listener, and setOnScrollListener replaces any
            // listener set on it before.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    LogHelper.log("list_test", "scroll idle " + newState);
                    // While muted, every event is skipped. An IDLE or DRAGGING state ends the
                    // muting, but that event is itself still skipped.
                    if (suppressScroll) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState
                            == RecyclerView.SCROLL_STATE_DRAGGING) {
                            suppressScroll = false;
                        }
                        return;
                    }
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // On idle, the first visible row's package is reported even when it equals
                    // reportedGroupIndex. This differs from onScrolled.
                    if (lm != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int pos = lm.findFirstVisibleItemPosition();
                        FilterRes item = items.get(pos);
                        StickerInfo packet = item.getSource();
                        reportedGroupIndex = packet.getIndex();
                        LogHelper.log("list_test", "scroll idle pos " + reportedGroupIndex);
                        if (listener != null) {
                            listener.onGroupChanged(FilterAdapter.this, packet, reportedGroupIndex);
                        }
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    LogHelper.log("list_test", "scroll");
                    if (suppressScroll) {
                        return;
                    }

                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (lm != null) {
                        int pos = lm.findFirstVisibleItemPosition();
                        FilterRes item = items.get(pos);
                        StickerInfo packet = item.getSource();
                        int previousGroupIndex = reportedGroupIndex;
                        reportedGroupIndex = packet.getIndex();
                        LogHelper.log("list_test", "scroll old pos " + previousGroupIndex + "new pos " + reportedGroupIndex);
                        // Reports only a move into another package. For example, with
                        // reportedGroupIndex 2 and the first visible row in package 3, the
                        // listener gets 3. Further scrolling inside package 3 reports nothing.
                        if (listener != null && reportedGroupIndex != previousGroupIndex) {
                            listener.onGroupChanged(FilterAdapter.this, packet, reportedGroupIndex);
                        }
                    }
                }
            });
        }
        View v = LayoutInflater.from(context).inflate(R.layout.abc_item_filter_list, parent, false);
        return new FilterHolder(v);
    }

    /**
     * Jumps to a package's first filter. It records that package's index as reportedGroupIndex so the next
     * onScrolled does not report it again. A null package, or no RecyclerView yet, does nothing.
     */
    public void scrollToGroup(StickerInfo packet) {
        if (packet == null) {
            return;
        }

        FilterRes firstFilter = (FilterRes) packet.getFirstItem();
        // The position of the package's first filter in the merged list is the target of the jump.
        int pos = items.indexOf(firstFilter);
        if (recyclerView != null) {
            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (lm != null) {
                // Set before the jump, so the onScrolled it triggers sees the same package and
                // reports nothing.
                reportedGroupIndex = packet.getIndex();
                // Stops any fling in progress, so it cannot carry the list away from the position
                // jumped to.
                recyclerView.stopScroll();
                lm.scrollToPositionWithOffset(pos,0);
                lm.setStackFromEnd(true);
            }
        }
    }

    /**
     * Passing done as true stops later binds from starting icon loads. Passing a null bitmap makes
     * each row fall back to its own preview.
     */
    public void setDefaultBitmap(Bitmap bitmap, boolean done) {
        defaultBitmap = bitmap;
        loadingDone = done;
    }

    /**
     * Does nothing when position equals the current index. Otherwise both rows rebind and the list
     * scrolls to the new one. A negative position clears the mark without scrolling.
     */
    public void setSelected(int position) {
        int old = selectedIndex;
        selectedIndex = position;
        if (old >= 0 && old != position) {
            notifyItemChanged(old);
        }
        if (selectedIndex >= 0 && old != selectedIndex) {
            notifyItemChanged(selectedIndex);
            ScrollHelper.scrollToPosition(recyclerView, selectedIndex);
        }
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    public void setScrollSuppressed(boolean suppress) {
        suppressScroll = suppress;
    }

    /**
     * Changes the index without notifying or scrolling, so visible rows keep their old marks until
     * they are rebound.
     */
    public void setSelectedIndexSilently(int pos) {
        selectedIndex = pos;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private View selectedView;
        private View noneSelectedView;

        public FilterHolder(@NonNull View v) {
            super(v);
            iconView = v.findViewById(R.id.icon);
            nameView = v.findViewById(R.id.name);
            selectedView = v.findViewById(R.id.selected_view);
            noneSelectedView = v.findViewById(R.id.none_selected_view);

            v.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View v) {
            int position = getAdapterPosition();
            FilterRes item = items.get(position);
            StickerInfo packet = item.getSource();
            // Set before any listener call, so scroll events that follow this tap do not send
            // their own group report.
            suppressScroll = true;
            // The tapped filter's package is reported on every tap, even if it has not changed.
            if (listener != null) {
                listener.onGroupChanged(FilterAdapter.this, packet, packet.getIndex());
            }
            // A locked filter is scrolled into view and passed to onLockedFilterClicked, and the
            // selection stays as it was.
            if (item.isLocked(context)) {
                ScrollHelper.scrollToPosition(recyclerView, position);
                if (listener != null) {
                    listener.onLockedFilterClicked(FilterAdapter.this, item);
                }
            } else {
                // Row 0 is reported as a null filter.
                FilterRes filter = position == 0 ? null : item;
                setSelected(position);
                if (listener != null) {
                    listener.onFilterSelected(FilterAdapter.this, filter);
                }
            }
        }
    }

    public interface OnFilterListener {
        void onFilterSelected(FilterAdapter adapter, FilterRes filter);

        void onLockedFilterClicked(FilterAdapter adapter, FilterRes filter);

        void onGroupChanged(FilterAdapter adapter, StickerInfo group, int position);
    }
}
