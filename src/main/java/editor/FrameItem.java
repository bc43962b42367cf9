/*
 * Describes a decorative frame as eight image paths (four corners, two edge centers, and a top and
 * a bottom strip) plus a scale. Each path has a setter, a getter and a load method that passes the
 * path to BitmapLoader with the given context. Images are therefore read only when asked for.
 * ResourceCleaner fills the paths from one asset folder per frame. Its first entry is an item
 * whose paths are all null, and the load methods on that item pass null on to BitmapLoader.
 */
package editor;

import android.content.Context;
import android.graphics.Bitmap;

import util.BitmapLoader;

public class FrameItem extends EffectResource {
    private String topFrame;
    private String bottomFrame;
    private String bottomCenter;
    private String topCenter;
    private String leftTop;
    private String leftBottom;
    private String rightTop;
    private String rightBottom;
    /**
     * Zero until setScale is called. ResourceCleaner never calls it, so the frames it builds keep
     * 0.
     */
    private float scale;

    public String getTopFrame() {
        return this.topFrame;
    }

    public void setBottomCenter(String bottomCenter) {
        this.bottomCenter = bottomCenter;
    }

    public void setBottomFrame(String bottomFrame) {
        this.bottomFrame = bottomFrame;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLeftBottom(String leftBottom) {
        this.leftBottom = leftBottom;
    }

    public void setLeftTop(String leftTop) {
        this.leftTop = leftTop;
    }

    public void setRightBottom(String rightBottom) {
        this.rightBottom = rightBottom;
    }

    public void setRightTop(String rightTop) {
        this.rightTop = rightTop;
    }

    public void setTopCenter(String topCenter) {
        this.topCenter = topCenter;
    }

    public void setTopFrame(String topFrame) {
        this.topFrame = topFrame;
    }

    /**
     * Like every load method here, this reads its path through the getter at call time, so a
     * setter called later changes what gets loaded.
     */
    public Bitmap loadBottomCenter(Context context) {
        return BitmapLoader.load(context, getBottomCenter());
    }

    public String getBottomCenter() {
        return this.bottomCenter;
    }

    public Bitmap loadBottomFrame(Context context) {
        return BitmapLoader.load(context, getBottomFrame());
    }

    public String getBottomFrame() {
        return this.bottomFrame;
    }

    public float getScale() {
        return this.scale;
    }

    public Bitmap loadLeftBottom(Context context) {
        return BitmapLoader.load(context, getLeftBottom());
    }

    public String getLeftBottom() {
        return this.leftBottom;
    }

    public Bitmap loadLeftTop(Context context) {
        return BitmapLoader.load(context, getLeftTop());
    }

    public String getLeftTop() {
        return this.leftTop;
    }

    public Bitmap loadRightBottom(Context context) {
        return BitmapLoader.load(context, getRightBottom());
    }

    public String getRightBottom() {
        return this.rightBottom;
    }

    public Bitmap loadRightTop(Context context) {
        return BitmapLoader.load(context, getRightTop());
    }

    public String getRightTop() {
        return this.rightTop;
    }

    public Bitmap loadTopCenter(Context context) {
        return BitmapLoader.load(context, getTopCenter());
    }

    public String getTopCenter() {
        return this.topCenter;
    }

    public Bitmap loadTopFrame(Context context) {
        return BitmapLoader.load(context, getTopFrame());
    }
}
