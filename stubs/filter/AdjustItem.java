/* Stand-in for the GPU filters (a renderer, not rebuilt here): each filter holds its settings and renders nothing. */
package filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a GPU filter group: a list of filters that is itself a filter.
 */
public class AdjustItem extends FilterItem {
    private final List<FilterItem> filters = new ArrayList<>();

    public void addFilter(FilterItem filter) {
        filters.add(filter);
    }

    public void removeFilter(FilterItem filter) {
        filters.remove(filter);
    }

    public boolean isEmpty() {
        return filters.isEmpty();
    }

    public List<FilterItem> getFilters() {
        return filters;
    }
}
