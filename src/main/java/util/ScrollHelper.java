package util;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls a list to an item.
 */
public class ScrollHelper {

    /**
     * Smooth, so the list passes through its scroll states (adapters that mute group reports until
     * the next state change rely on that). A null list or an index out of range does nothing.
     */
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView == null || recyclerView.getAdapter() == null
                || position < 0 || position >= recyclerView.getAdapter().getItemCount()) {
            return;
        }
        recyclerView.smoothScrollToPosition(position);
    }
}
