/*
 * A menu entry for one image adjustment: to the shared resource fields it adds the tool it stands
 * for, an icon path for its selected state and a selected flag.
 */
package editor;

public class AdjustItem extends EffectResource {
    private AdjustTool tool;
    private String selectedIcon;
    private boolean selected;

    /**
     * There are eight tools. AdjustItemList builds one entry per tool, in its own order rather
     * than this declaration order.
     */
    public enum AdjustTool {
        BRIGHTNESS,
        CONTRAST,
        SATURATION,
        EXPOSURE,
        SHARPEN,
        WHITE_BALANCE,
        HIGHLIGHT,
        SHADOW
    }

    public AdjustItem() {
    }

    public AdjustTool getTool() {
        return this.tool;
    }

    public String getSelectedIcon() {
        return this.selectedIcon;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setTool(AdjustTool adjustTool) {
        this.tool = adjustTool;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }
}
