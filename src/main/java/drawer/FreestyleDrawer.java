package drawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import editor.FilterRes;
import editor.GlitchRes;
import filter.AdjustItem;
import filter.FilterItem;
import render.FilterProcessor;

/**
 * One photo on the freestyle canvas. It keeps the picked photo (src), the photo as shown with its
 * filter and glitch (show), and its place: the centre as fractions of the canvas's width and
 * height, its longer side as a fraction of the canvas's shorter side, its rotation and its flips.
 * Being relative, the place holds for any canvas size: the screen and the saved picture.
 */
public class FreestyleDrawer {
    private final View host;
    private final int index;
    private Bitmap srcBitmap;
    private Bitmap showBitmap;
    private FilterRes filterRes;
    private GlitchRes glitchRes;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float size = 0.8f;
    private float rotation;
    private float flipX = 1;
    private float flipY = 1;

    /** index is the photo's position among the picks that were read (MediaLoader.getUris()). */
    public FreestyleDrawer(View host, Bitmap bitmap, int index) {
        this.host = host;
        this.index = index;
        this.srcBitmap = bitmap;
        this.showBitmap = bitmap;
    }

    public int getIndex() {
        return index;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    /** A new source, such as a crop of the photo: it keeps the photo's place. */
    public void setSrcBitmap(Bitmap bitmap) {
        this.srcBitmap = bitmap;
    }

    public Bitmap getShowBitmap() {
        return showBitmap;
    }

    public void setShowBitmap(Bitmap bitmap) {
        this.showBitmap = bitmap;
        host.postInvalidate();
    }

    public FilterRes getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(FilterRes filterRes) {
        this.filterRes = filterRes;
    }

    public GlitchRes getGlitchRes() {
        return glitchRes;
    }

    public void setGlitchRes(GlitchRes glitchRes) {
        this.glitchRes = glitchRes;
    }

    /**
     * Renders the filter and then the glitch over the source into the shown photo; without either
     * the source itself is shown. Slow: run it on a worker.
     */
    public void applyEffects() {
        AdjustItem group = new AdjustItem();
        if (filterRes != null) {
            addFilter(group, filterRes.createFilter(host.getContext()));
        }
        if (glitchRes != null) {
            addFilter(group, glitchRes.createFilter(host.getContext()));
        }
        if (group.isEmpty()) {
            setShowBitmap(srcBitmap);
        } else {
            setShowBitmap(FilterProcessor.apply(srcBitmap,
                    group.getFilters().size() == 1 ? group.getFilters().get(0) : group));
        }
    }

    private static void addFilter(AdjustItem group, FilterItem filter) {
        if (filter != null) {
            group.addFilter(filter);
        }
    }

    /** Puts the photo at place {centre x, centre y, size, rotation}, unflipped. */
    public void place(float[] place) {
        centerX = place[0];
        centerY = place[1];
        size = place[2];
        rotation = place[3];
        flipX = 1;
        flipY = 1;
    }

    /** Moves the photo by dx, dy pixels of a w x h canvas. */
    public void translate(float dx, float dy, int w, int h) {
        centerX += dx / w;
        centerY += dy / h;
    }

    public void scale(float factor) {
        size *= factor;
    }

    public void rotate(float degrees) {
        rotation = (rotation + degrees) % 360;
    }

    public void flipHorizontal() {
        flipX = -flipX;
    }

    public void flipVertical() {
        flipY = -flipY;
    }

    /** Maps the bitmap's pixels onto a w x h canvas. */
    public Matrix getMatrix(Bitmap bitmap, int w, int h) {
        float s = scaleOn(bitmap, w, h);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(s * flipX, s * flipY);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX * w, centerY * h);
        return matrix;
    }

    private float scaleOn(Bitmap bitmap, int w, int h) {
        return size * Math.min(w, h) / Math.max(bitmap.getWidth(), bitmap.getHeight());
    }

    /** Whether the point (x, y) of a w x h canvas lies on the photo, however it is turned. */
    public boolean contains(float x, float y, int w, int h) {
        Matrix inverse = new Matrix();
        if (showBitmap == null || !getMatrix(showBitmap, w, h).invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= showBitmap.getWidth() && pt[1] <= showBitmap.getHeight();
    }

    /**
     * Draws the photo on a w x h canvas, in a border of borderWidth canvas pixels when that is above
     * 0. original draws the source instead of the shown photo (compare).
     */
    public void draw(Canvas canvas, int w, int h, float borderWidth, Paint borderPaint, Paint paint,
                     boolean original) {
        Bitmap bitmap = original ? srcBitmap : showBitmap;
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        int save = canvas.save();
        canvas.concat(getMatrix(bitmap, w, h));
        if (borderWidth > 0) {
            float b = borderWidth / scaleOn(bitmap, w, h);
            canvas.drawRect(-b, -b, bitmap.getWidth() + b, bitmap.getHeight() + b, borderPaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restoreToCount(save);
    }
}
