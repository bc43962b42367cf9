/*
 * A crop ratio entry holding a width-to-height ratio, an icon width and height in pixels, and an
 * icon size, each with a getter and setter. CropRatioList sets all of these except the icon size,
 * which stays 0 for its entries.
 */
package editor;

public class RatioRes extends EffectResource {
    private float ratio;
    private int width;
    private int height;
    private int iconSize;

    public int getHeight() {
        return this.height;
    }

    public int getIconSize() {
        return this.iconSize;
    }

    public int getWidth() {
        return this.width;
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
