/*
 * Holds a list of border color entries that starts empty and is filled only when populateColors is
 * called. Each entry comes from createItem, which goes through setColor, so every entry counts as
 * explicitly colored. That includes the 0 and -1 values at the head of the list.
 */
package editor;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {
    /**
     * Created together with the object, so getColors returns an empty list, not null, before
     * populateColors runs.
     */
    private List<BorderItem> colors = new ArrayList();

    private BorderItem createItem(int color) {
        BorderItem borderItem = new BorderItem();
        borderItem.setColor(color);
        return borderItem;
    }

    /**
     * Returns the live list, so changes a caller makes to it show up here too.
     */
    public List<BorderItem> getColors() {
        return this.colors;
    }

    /**
     * Appends 36 entries in a fixed order. The list is never cleared, so a second call adds all 36
     * again as duplicates.
     */
    public void populateColors() {
        this.colors.add(createItem(0));
        this.colors.add(createItem(-1));
        this.colors.add(createItem(-16777216));
        this.colors.add(createItem(-3249966));
        this.colors.add(createItem(-12918166));
        this.colors.add(createItem(-15631361));
        this.colors.add(createItem(-64938));
        this.colors.add(createItem(-987545));
        this.colors.add(createItem(-992665));
        this.colors.add(createItem(-14847));
        this.colors.add(createItem(-21998));
        this.colors.add(createItem(-686062));
        this.colors.add(createItem(-626601));
        this.colors.add(createItem(-1092762));
        this.colors.add(createItem(-1217370));
        this.colors.add(createItem(-1610625));
        this.colors.add(createItem(-4335033));
        this.colors.add(createItem(-9067946));
        this.colors.add(createItem(-10566762));
        this.colors.add(createItem(-7284760));
        this.colors.add(createItem(-13869658));
        this.colors.add(createItem(-3355444));
        this.colors.add(createItem(-5592406));
        this.colors.add(createItem(-8947849));
        this.colors.add(createItem(-11908536));
        this.colors.add(createItem(-2374923));
        this.colors.add(createItem(-1064715));
        this.colors.add(createItem(-8045687));
        this.colors.add(createItem(-6516024));
        this.colors.add(createItem(-6594071));
        this.colors.add(createItem(-10014036));
        this.colors.add(createItem(-9807198));
        this.colors.add(createItem(-11189213));
        this.colors.add(createItem(-8956603));
        this.colors.add(createItem(-10078922));
        this.colors.add(createItem(-5608081));
    }
}
