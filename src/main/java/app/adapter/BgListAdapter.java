/*
 * Drives a horizontal list of backgrounds and keeps a separate group indicator in step with it
 * through BgListListener. The constructor copies each group's BackgroundRes items into one list,
 * in group order. A tap reports the tapped item's group and sets suppressScroll, so the scroll the
 * tap starts is not reported again as a group change; the tap then either selects the item or
 * reports it as locked. scrollToGroup works the other way: it jumps the list to a group's first
 * item and records that group as the last one reported. The scroll listener is installed with the
 * first RecyclerView seen in onCreateViewHolder.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import data.StickerInfo;

import editor.BackgroundRes;

import util.DensityUtil;
import util.ScrollHelper;

/**
 * All backgrounds of every group flattened into one list. Scrolling reports which group the item
 * at llm.findFirstVisibleItemPosition() belongs to.
 */
public class BgListAdapter extends RecyclerView.Adapter<BgListAdapter.BgListHolder> {
    private Context context;
    /**
     * Flat list in group order. Positions in it are the adapter positions used by selection,
     * scrolling and the group lookup.
     */
    private List<BackgroundRes> backgrounds = new ArrayList<>();
    private BgListListener listener;
    /**
     * -1 means no background is selected, so no row shows the marker until select, updateSelection
     * or setSelectedPosition sets one.
     */
    private int selectedPosition = -1;
    private RecyclerView recyclerView;
    /**
     * Set by a tap and cleared when the scroll state next becomes idle or dragging. While it is
     * set, both scroll callbacks report nothing.
     */
    private boolean suppressScroll;
    /**
     * Group index last sent through onGroupScrolled or set by scrollToGroup. onScrolled compares
     * against it, so each group change is heard once during a scroll.
     */
    private int reportedGroupIndex = 0;
    /**
     * Outer margin at group edges, converted once from 5 dp to pixels in the constructor.
     */
    private int itemMargin;

    public BgListAdapter(Context context, List<StickerInfo> infoList) {
        this.context = context;
        itemMargin = DensityUtil.dp2px(context, 5.0F);
        for (StickerInfo info : infoList) {
            // The cast assumes each group's items are BackgroundRes. addAll keeps group order, so
            // all of the first group's items come before the second group's.
            backgrounds.addAll((Collection<? extends BackgroundRes>) info.getItems());
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull BgListHolder holder, int position) {
        BackgroundRes background = backgrounds.get(position);
        holder.selectedView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        holder.nameView.setText(background.getName());

        // Color backgrounds clear any loaded or pending image and show the color as the view
        // background; image rows drop a color left by a reused holder.
        if (background.isColor()) {
            Glide.with(context).clear(holder.iconView);
            holder.iconView.setImageBitmap(null);
            holder.iconView.setBackgroundColor(background.getColor());
        } else {
            holder.iconView.setBackground(null);
            Glide.with(context)
                    .load(background.getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.iconView);

        }

        // The first and last item of each group get an extra outer margin
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Both margins are reset first because holders are reused. Without the reset, a holder
        // that once showed a group edge would keep its margin at a middle position.
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        StickerInfo info = background.getSource();
        // The group's first and last items are compared by reference, so a one-item group gets
        // both margins. For example, the three items of a three-item group get left/right margins
        // of 5dp/0, 0/0 and 0/5dp.
        if (background == info.getFirstItem()) {
            lp.leftMargin = itemMargin;
        }
        if (background == info.getLastItem()) {
            lp.rightMargin = itemMargin;
        }
        holder.itemView.setLayoutParams(lp);
    }

    @NonNull
    @Override
    public BgListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (recyclerView == null && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                    // Scrolling started by a click is not reported as a group change
                    if (suppressScroll) {
                        // Idle ends the scroll a click started, and dragging means the user has
                        // taken over. Either one clears the flag, but this state change is still
                        // not reported.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            suppressScroll = false;
                        }
                        return;
                    }
                    LinearLayoutManager llm =
                            (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (llm == null) {
                        return;
                    }

                    // When scrolling settles, the group of the first visible item is reported even
                    // if it matches the last one, so the indicator is resynced after each scroll
                    // that comes to rest.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int firstPosition = llm.findFirstVisibleItemPosition();
                        BackgroundRes bgri = backgrounds.get(firstPosition);
                        StickerInfo info = bgri.getSource();

                        reportedGroupIndex = info.getIndex();

                        if (listener != null) {
                            listener.onGroupScrolled(BgListAdapter.this, info, reportedGroupIndex);
                        }
                    }
                }

                @Override
                public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (suppressScroll) {
                        return;
                    }
                    LinearLayoutManager llm =
                            (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (llm == null) {
                        return;
                    }
                    int firstPosition = llm.findFirstVisibleItemPosition();
                    BackgroundRes bgri = backgrounds.get(firstPosition);
                    StickerInfo info = bgri.getSource();

                    // During the scroll, only a change of group is reported. Moving from the last
                    // item of one group to the first item of the next fires once, with the new
                    // group's index.
                    int previousGroupIndex = reportedGroupIndex;
                    reportedGroupIndex = info.getIndex();
                    if (listener != null && reportedGroupIndex != previousGroupIndex) {
                        listener.onGroupScrolled(BgListAdapter.this, info, reportedGroupIndex);
                    }
                }
            });
        }

        View v = LayoutInflater.from(context)
                .inflate(R.layout.abc_item_bg_list, parent, false);
        return new BgListHolder(v);
    }

    /**
     * Finds the group's first item in the flat list with indexOf and scrolls so that item sits at
     * the start, with an offset of 0.
     */
    public void scrollToGroup(StickerInfo info) {
        BackgroundRes bg = (BackgroundRes) info.getFirstItem();
        int index = backgrounds.indexOf(bg);

        if (recyclerView != null) {
            LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (llm != null) {
                // The group is recorded before the jump, so any onScrolled callback that follows
                // finds the same group and stays silent.
                reportedGroupIndex = info.getIndex();
                // Stops any fling in progress, so it cannot carry the list away from the target
                // after the jump.
                recyclerView.stopScroll();
                llm.scrollToPositionWithOffset(index, 0);
                llm.setStackFromEnd(true);
            }
        }
    }

    /**
     * Same as updateSelection with scrolling turned on.
     */
    public void select(int position) {
        updateSelection(position, true);
    }

    /**
     * Clears the old marker, sets the new one, and scrolls only when asked. A negative position
     * clears the selection and returns before any scroll.
     */
    public void updateSelection(int position, boolean scroll) {
        int oldSelectedIndex = selectedPosition;
        selectedPosition = position;
        if (oldSelectedIndex >= 0) {
            notifyItemChanged(oldSelectedIndex);
        }
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        } else {
            return;
        }
        if (scroll) {
            ScrollHelper.scrollToPosition(recyclerView, position);
        }
    }

    public void setListener(BgListListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    /**
     * Only stores the index, with no notifyItemChanged call and no scroll.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public class BgListHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView nameView;
        private View selectedView;

        public BgListHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            selectedView = itemView.findViewById(R.id.selected_view);

            itemView.setOnClickListener((v) -> onItemClick(v));
        }

        private void onItemClick(View view) {
            // The group is reported for every tap before anything else, so the indicator follows
            // on both branches below.
            int position = getAdapterPosition();
            BackgroundRes bgri = backgrounds.get(position);
            StickerInfo info = bgri.getSource();
            // Set before any scroll starts, so the scroll from ScrollHelper or from select is not
            // taken for a user scroll.
            suppressScroll = true;
            if (listener != null) {
                listener.onGroupScrolled(BgListAdapter.this, info, info.getIndex());
            }
            // Locked items scroll into view and leave the selection unchanged. Other items are
            // selected first, so getSelectedPosition already returns the new index when
            // onItemSelected runs.
            if (bgri.isAvailable(context)) {
                ScrollHelper.scrollToPosition(recyclerView, position);
                if (listener != null) {
                    listener.onLockedItemClicked(BgListAdapter.this, bgri);
                }
            } else {
                select(position);
                if (listener != null) {
                    listener.onItemSelected(BgListAdapter.this, bgri);
                }
            }
        }

    }

    public interface BgListListener {

        void onItemSelected(BgListAdapter adapter, BackgroundRes item);

        void onLockedItemClicked(BgListAdapter adapter, BackgroundRes item);

        void onGroupScrolled(BgListAdapter adapter, StickerInfo group, int index);

    }

}
