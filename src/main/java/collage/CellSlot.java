package collage;

import android.graphics.Point;

/**
 * The drag handle of one cell edge that lies on an inner grid line. A vertical edge moves left and
 * right (horizontalMove 1), a horizontal edge up and down (verticalMove 1).
 */
public class CellSlot {
    private final CellPoint cellPoint;
    private final CellPoint otherEnd;
    private final int horizontalMove;
    private final int verticalMove;

    CellSlot(CellPoint cellPoint, CellPoint otherEnd, boolean horizontal) {
        this.cellPoint = cellPoint;
        this.otherEnd = otherEnd;
        this.horizontalMove = horizontal ? 1 : 0;
        this.verticalMove = horizontal ? 0 : 1;
    }

    /** The middle of the edge as drawn now. */
    public Point getCenter() {
        Point a = cellPoint.getPosition();
        Point b = otherEnd.getPosition();
        return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    public int getHorizontalMove() {
        return horizontalMove;
    }

    public int getVerticalMove() {
        return verticalMove;
    }

    public CellPoint getCellPoint() {
        return cellPoint;
    }
}
