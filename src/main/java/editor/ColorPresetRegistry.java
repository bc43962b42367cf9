/*
 * Shares one process-wide list of color presets through a singleton created when the class loads.
 * The list itself is built lazily: getItems fills it on first use, or populateItems can be called
 * up front. Both methods lock on the instance, so the list is built at most once and no reader
 * gets it half-filled. After that, every caller receives the same list object.
 */
package editor;

import java.util.ArrayList;
import java.util.List;

public class ColorPresetRegistry {
    /**
     * Created at class initialization. The private constructor keeps this the only instance.
     */
    private static ColorPresetRegistry instance = new ColorPresetRegistry();
    /**
     * Null until the first populate and non-null from then on.
     */
    private List<ColorPreset> items;

    private ColorPresetRegistry() {
    }

    private ColorPreset createPreset(int color) {
        ColorPreset colorPreset = new ColorPreset();
        colorPreset.setColor(color);
        return colorPreset;
    }

    public static ColorPresetRegistry getInstance() {
        return instance;
    }

    /**
     * The null check and the build both happen under the lock, so two first callers cannot build
     * the list twice.
     */
    public List<ColorPreset> getItems() {
        synchronized (this) {
            if (this.items == null) {
                populateItems();
            }
            return this.items;
        }
    }

    /**
     * Returns at once if the list already exists, so repeated calls never add duplicates.
     */
    public void populateItems() {
        synchronized (this) {
            if (this.items != null) {
                return;
            }
            // Adds 35 presets in a fixed order. They are the same values as ColorPalette's list,
            // without its leading 0 and arranged differently.
            this.items = new ArrayList();
            this.items.add(createPreset(-64938));
            this.items.add(createPreset(-1610625));
            this.items.add(createPreset(-1217370));
            this.items.add(createPreset(-1092762));
            this.items.add(createPreset(-626601));
            this.items.add(createPreset(-686062));
            this.items.add(createPreset(-21998));
            this.items.add(createPreset(-14847));
            this.items.add(createPreset(-992665));
            this.items.add(createPreset(-987545));
            this.items.add(createPreset(-4335033));
            this.items.add(createPreset(-9067946));
            this.items.add(createPreset(-10566762));
            this.items.add(createPreset(-12918166));
            this.items.add(createPreset(-7284760));
            this.items.add(createPreset(-15631361));
            this.items.add(createPreset(-13869658));
            this.items.add(createPreset(-1));
            this.items.add(createPreset(-3355444));
            this.items.add(createPreset(-5592406));
            this.items.add(createPreset(-8947849));
            this.items.add(createPreset(-11908536));
            this.items.add(createPreset(-16777216));
            this.items.add(createPreset(-2374923));
            this.items.add(createPreset(-1064715));
            this.items.add(createPreset(-3249966));
            this.items.add(createPreset(-8045687));
            this.items.add(createPreset(-6516024));
            this.items.add(createPreset(-6594071));
            this.items.add(createPreset(-10014036));
            this.items.add(createPreset(-9807198));
            this.items.add(createPreset(-11189213));
            this.items.add(createPreset(-8956603));
            this.items.add(createPreset(-10078922));
            this.items.add(createPreset(-5608081));
        }
    }
}
