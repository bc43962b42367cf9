package collage;

import android.graphics.Point;

/**
 * One corner of a cell, where grid line {@code row} meets grid line {@code column}. position is
 * the corner on the grid lines, before spacing; linkedPosition is the corner as drawn, moved into
 * the cell by the spacing. A divider drag moves both by the same amount.
 */
public class CellPoint {
    private final CollageInfo collageInfo;
    private final int index;
    private final int row;
    private final int column;
    private final Point position = new Point();
    private final Point linkedPosition = new Point();
    private final float templateX;
    private final float templateY;
    // Where the point lies as fractions of the layout size: the template's, or where a drag left it.
    private float fractionX;
    private float fractionY;
    private Integer visitMark;

    CellPoint(CollageInfo collageInfo, int index, int row, int column, float x, float y) {
        this.collageInfo = collageInfo;
        this.index = index;
        this.row = row;
        this.column = column;
        this.templateX = this.fractionX = x;
        this.templateY = this.fractionY = y;
    }

    /** Back to the template's place, at layout size w x h. */
    void reset(int w, int h) {
        fractionX = templateX;
        fractionY = templateY;
        place(w, h);
    }

    /** A point that a drag moved keeps its new place, as a fraction of the old size w x h. */
    void keepDrag(int w, int h) {
        if (w > 0 && linkedPosition.x != Math.round(fractionX * w)) {
            fractionX = linkedPosition.x / (float) w;
        }
        if (h > 0 && linkedPosition.y != Math.round(fractionY * h)) {
            fractionY = linkedPosition.y / (float) h;
        }
    }

    void place(int w, int h) {
        linkedPosition.set(Math.round(fractionX * w), Math.round(fractionY * h));
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    public int getIndex() {
        return index;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public Point getPosition() {
        return position;
    }

    public Point getLinkedPosition() {
        return linkedPosition;
    }

    /** The same grid corner in another cell. */
    public boolean isLinkedTo(CellPoint other) {
        return other.collageInfo != collageInfo && other.row == row && other.column == column;
    }

    public Integer getVisitMark() {
        return visitMark;
    }

    public void setVisitMark(Integer visitMark) {
        this.visitMark = visitMark;
    }
}
