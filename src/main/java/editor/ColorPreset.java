/*
 * Holds one int colour, 0 until setColor gives it another.
 */
package editor;

/**
 * A graffiti brush colour.
 */
public class ColorPreset {
    private int color;

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
