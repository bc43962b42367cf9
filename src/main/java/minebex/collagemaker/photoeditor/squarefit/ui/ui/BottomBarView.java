/*
 * Abstract horizontal bar of tappable items. A subclass names the layout and the container that
 * holds the items. Each child of that container is tagged with its index, sized to getItemWidth
 * when that is non-zero, and wired to this view's onClick. A click is then reported to the bar
 * listener as (view, index). At most one item is marked selected at a time: selecting a new one
 * clears the previous one.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Horizontal bottom bar view
 */
public abstract class BottomBarView extends FrameLayout implements View.OnClickListener {
    private OnBottomItemClickListener bottomBarListener;

    private HorizontalScrollView scrollContainer;
    private ViewGroup itemContainer;
    private View selectedView;
    private View cannotSelectedView;

    public BottomBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupItems();
    }

    /**
     * This runs from the constructor, so getLayoutId, getBottomItemsContainerId and getItemWidth
     * are called before subclass fields are initialised. Overrides must not depend on those
     * fields.
     */
    private void setupItems() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(getLayoutId(), this, true);

        itemContainer = findViewById(getBottomItemsContainerId());
        // The items container must sit directly inside a HorizontalScrollView, or this cast throws
        // ClassCastException.
        scrollContainer = (HorizontalScrollView) itemContainer.getParent();

        int itemWidth = getItemWidth();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View itemView = itemContainer.getChildAt(i);
            // The tag stores the child's index, which onClick reads back as the reported position.
            itemView.setTag(i);
            itemView.setOnClickListener(this);

            // A width of 0 leaves the width set in the layout.
            if (itemWidth != 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = itemWidth;
                itemView.setLayoutParams(layoutParams);
            }
        }
    }

    public void setOnBottomBarListener(OnBottomItemClickListener bottomBarListener) {
        this.bottomBarListener = bottomBarListener;
    }

    /**
     * Subclasses return a pixel width to give all items the same width; 0 keeps the layout sizes.
     */
    protected int getItemWidth() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag set in setupItems. A view tagged any other way would fail this
        // cast.
        int position = (int) v.getTag();
        if (bottomBarListener != null) {
            bottomBarListener.onItemClick(v, position);
        }
    }

    /**
     * The id is looked up inside the items container only. An id that is not found gives null, and
     * the call does nothing.
     */
    public void setItemViewSelected(int viewIdRes) {
        setItemViewSelected(itemContainer.findViewById(viewIdRes));
    }

    /**
     * Selecting the view that is already selected, or null, returns without changes. Otherwise the
     * old view is deselected before the new one is selected.
     */
    public void setItemViewSelected(View itemView) {
        if (itemView == null || itemView == selectedView) {
            return;
        }

        View lastSelectedView = selectedView;
        selectedView = itemView;
        if (lastSelectedView != null) {
            lastSelectedView.setSelected(false);
        }

        selectedView.setSelected(true);
    }

    public void setCannotSelectedItemView(int viewIdRes) {
        setCannotSelectedItemView(itemContainer.findViewById(viewIdRes));
    }

    public void setCannotSelectedItemView(View itemView) {
        cannotSelectedView = itemView;
    }

    public void setItemCannotSelected(int position) {
        // Positions outside 0 to childCount-1 are ignored. For example, with 5 items, position 5
        // does nothing.
        if (position < 0 || position >= itemContainer.getChildCount()) {
            return;
        }

        View itemView = itemContainer.getChildAt(position);
        setCannotSelectedItemView(itemView);
    }

    public void setItemSelected(int position) {
        // Out-of-range positions are ignored, as in setItemCannotSelected.
        if (position < 0 || position >= itemContainer.getChildCount()) {
            return;
        }

        View itemView = itemContainer.getChildAt(position);
        setItemViewSelected(itemView);
    }

    protected abstract int getLayoutId();

    protected abstract int getBottomItemsContainerId();

    public interface OnBottomItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
