/*
 * Records one stroke for replay: its path, its width, its mode, and three parallel lists that
 * DrawingBoard fills one entry per touch event. Setters store the list references, and
 * DrawingBoard keeps appending through the getters, so stamp, angle and rect at index j always
 * describe one placement.
 */
package app.drawing;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.List;

public class Stroke {

    private List<Float> angles;
    /**
     * Each entry is a brush bitmap, or null for ERASE strokes.
     */
    private List<Bitmap> stamps;
    private List<Rect> rects;
    private DrawingBoard.DrawMode mode;
    private int width;
    private Path path;

    public Stroke() {

    }

    public List<Float> getAngles() {
        return angles;
    }

    public List<Bitmap> getStamps() {
        return stamps;
    }

    public List<Rect> getRects() {
        return rects;
    }

    public void setRects(List<Rect> rects) {
        this.rects = rects;
    }

    public DrawingBoard.DrawMode getMode() {
        return mode;
    }

    public void setAngles(List<Float> angles) {
        this.angles = angles;
    }

    public void setStamps(List<Bitmap> stamps) {
        this.stamps = stamps;
    }

    public void setMode(DrawingBoard.DrawMode mode) {
        this.mode = mode;
    }

    public int getWidth() {
        return width;
    }

    public Path getPath() {
        return path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setPath(Path path) {
        this.path = path;
    }
}
