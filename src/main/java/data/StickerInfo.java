package data;

import java.util.ArrayList;
import java.util.List;

import editor.EffectResource;

/**
 * A group of list items (stickers, filters or backgrounds) with its tab icon or name. index is the
 * group's position in its repository list, which the indicator strips use as their own position.
 */
public class StickerInfo {
    private final int index;
    private final String name;
    private final String icon;
    private final List<EffectResource> items = new ArrayList<>();

    public StickerInfo(int index, String name, String icon) {
        this.index = index;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Adds the item to this group and points it back here.
     */
    public void addItem(EffectResource item) {
        item.setSource(this);
        items.add(item);
    }

    public List<? extends EffectResource> getItems() {
        return items;
    }

    public EffectResource getFirstItem() {
        return items.isEmpty() ? null : items.get(0);
    }

    public EffectResource getLastItem() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
