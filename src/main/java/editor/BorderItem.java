/*
 * A border color entry. Its color starts at -1, and its colorSet flag records that setColor was
 * called.
 */
package editor;

public class BorderItem extends EffectResource {
    private int color;
    private boolean colorSet;

    public BorderItem() {
        this.color = -1;
    }

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
        this.colorSet = true;
    }
}
