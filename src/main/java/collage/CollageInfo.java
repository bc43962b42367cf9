package collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One cell of a template: the rectangle between grid lines r0..r1 and c0..c1, in the pixels of
 * the collage rect its layout is sized to. Its corners run clockwise from the top left.
 */
public class CollageInfo {
    public interface CollageInfoListener {
        void onCollageInfoChanged(CollageInfo info);
    }

    private final CollageLayout layout;
    private final int firstColumn;
    private final int firstRow;
    private final List<CellPoint> cellPoints;
    private final List<CellSlot> slots = new ArrayList<>();
    private final Rect bounds = new Rect();
    private final Path path = new Path();
    private final Path clipPath = new Path();
    private CollageInfoListener listener;

    CollageInfo(CollageLayout layout, float[] cols, float[] rows, int r0, int c0, int r1, int c1) {
        this.layout = layout;
        this.firstColumn = c0;
        this.firstRow = r0;
        cellPoints = Arrays.asList(new CellPoint(this, 0, r0, c0, cols[c0], rows[r0]),
                new CellPoint(this, 1, r0, c1, cols[c1], rows[r0]),
                new CellPoint(this, 2, r1, c1, cols[c1], rows[r1]),
                new CellPoint(this, 3, r1, c0, cols[c0], rows[r1]));
        // Handles only for edges on inner lines: the outer border does not move.
        if (c0 > 0) slots.add(new CellSlot(cellPoints.get(0), cellPoints.get(3), true));
        if (r0 > 0) slots.add(new CellSlot(cellPoints.get(0), cellPoints.get(1), false));
        if (c1 < cols.length - 1) slots.add(new CellSlot(cellPoints.get(1), cellPoints.get(2), true));
        if (r1 < rows.length - 1) slots.add(new CellSlot(cellPoints.get(2), cellPoints.get(3), false));
    }

    /**
     * Moves each drawn corner into the cell from its grid corner: by outer on the collage border,
     * by half of inner on an inner line (the two halves add up to inner).
     */
    void applySpacing(int inner, int outer, int lastColumn, int lastRow) {
        for (CellPoint p : cellPoints) {
            Point at = p.getLinkedPosition();
            p.getPosition().set(at.x + inset(p.getColumn(), lastColumn, p.getColumn() == firstColumn, inner, outer),
                    at.y + inset(p.getRow(), lastRow, p.getRow() == firstRow, inner, outer));
        }
    }

    private static int inset(int line, int last, boolean cellAfterLine, int inner, int outer) {
        int by = line == 0 || line == last ? outer : cellAfterLine ? inner - inner / 2 : inner / 2;
        return cellAfterLine ? by : -by;
    }

    /** Bounds from the drawn corners; a bound view is told to follow them. */
    public void updateBounds() {
        Point first = cellPoints.get(0).getPosition();
        bounds.set(first.x, first.y, first.x, first.y);
        for (CellPoint p : cellPoints) {
            bounds.union(p.getPosition().x, p.getPosition().y);
        }
        if (listener != null) {
            listener.onCollageInfoChanged(this);
        }
    }

    /** Rebuilds the outline in place, in collage px and (clipPath) in px from the bounds' corner. */
    public void updatePath() {
        path.reset();
        clipPath.reset();
        for (CellPoint p : cellPoints) {
            Point at = p.getPosition();
            if (p.getIndex() == 0) {
                path.moveTo(at.x, at.y);
                clipPath.moveTo(at.x - bounds.left, at.y - bounds.top);
            } else {
                path.lineTo(at.x, at.y);
                clipPath.lineTo(at.x - bounds.left, at.y - bounds.top);
            }
        }
        path.close();
        clipPath.close();
    }

    /** Undoes divider drags on this cell. */
    public void reset() {
        for (CellPoint p : cellPoints) {
            p.reset(layout.getLayoutWidth(), layout.getLayoutHeight());
        }
        layout.lay(this);
    }

    public void bindDrawer(CollageInfoListener listener) {
        this.listener = listener;
    }

    public boolean contains(float x, float y) {
        return x >= bounds.left && x < bounds.right && y >= bounds.top && y < bounds.bottom;
    }

    public Rect getBounds() {
        return bounds;
    }

    public Rect getBoundingRect() {
        return bounds;
    }

    public Rect getRect() {
        return bounds;
    }

    public Path getPath() {
        return path;
    }

    public Path getClipPath() {
        return clipPath;
    }

    /** Templates made in code have no mask: the cells are cut by their path alone. */
    public Bitmap getMaskBitmap(Context context) {
        return null;
    }

    public List<CellSlot> getSlots() {
        return slots;
    }

    public List<CellPoint> getCellPoints() {
        return cellPoints;
    }
}
