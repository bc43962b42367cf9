package collage;

import java.util.ArrayList;
import java.util.List;

import j4.CollageConfig;

/**
 * One template: vertical grid lines at fractions cols of the width, horizontal ones at rows of the
 * height, and the cells between them. Cell i shows photo i. Sizes are the pixels of the collage
 * rect; the spacing is the one CollageConfig keeps, so every template shows the same.
 */
public class CollageLayout {
    private final List<CollageInfo> collageInfos = new ArrayList<>();
    private final int lastColumn;
    private final int lastRow;
    private int width;
    private int height;

    /** cells holds r0, c0, r1, c1 for each cell, in photo order. */
    CollageLayout(float[] cols, float[] rows, int... cells) {
        lastColumn = cols.length - 1;
        lastRow = rows.length - 1;
        for (int i = 0; i + 3 < cells.length; i += 4) {
            collageInfos.add(new CollageInfo(this, cols, rows, cells[i], cells[i + 1], cells[i + 2], cells[i + 3]));
        }
    }

    /** Sizes the cells to a collage rect of w x h; dividers moved by hand keep their share. */
    public void resize(int w, int h) {
        for (CollageInfo info : collageInfos) {
            for (CellPoint p : info.getCellPoints()) {
                p.keepDrag(width, height);
                p.place(w, h);
            }
        }
        width = w;
        height = h;
        layAll();
    }

    public void setInnerWidth(int innerWidth) {
        CollageConfig.innerFrameSize = innerWidth;
        layAll();
    }

    public void setOuterWidth(int outerWidth) {
        CollageConfig.outerFrameSize = outerWidth;
        layAll();
    }

    private void layAll() {
        for (CollageInfo info : collageInfos) {
            lay(info);
        }
    }

    void lay(CollageInfo info) {
        info.applySpacing(CollageConfig.innerFrameSize, CollageConfig.outerFrameSize, lastColumn, lastRow);
        info.updateBounds();
        info.updatePath();
    }

    public List<CollageInfo> getCollageInfoList() {
        return collageInfos;
    }

    public List<CollageInfo> getCollageInfos() {
        return collageInfos;
    }

    public int getLayoutWidth() {
        return width;
    }

    public int getLayoutHeight() {
        return height;
    }

    /** Every template is a grid of rectangles, so cells can slide from one to another. */
    public boolean supportsAnimation() {
        return true;
    }
}
