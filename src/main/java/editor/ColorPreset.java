package editor;

/**
 * One colour of the graffiti and text palettes (ColorPresetRegistry).
 */
public class ColorPreset {
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
