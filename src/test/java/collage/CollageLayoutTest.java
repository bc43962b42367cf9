/*
 * Checks the templates from CollageTemplates. For each count from 1 to 9, the cells must tile the
 * rect without overlap and in photo order. Inner and outer widths must inset every cell. Dragging
 * a divider must move all the corner points on it, and the drag must hold through a resize. Most
 * cases use the third three-photo template laid out at 600 x 400, with CollageConfig's static
 * frame sizes zeroed first. linked gathers a divider's points the way a drag does, and bounds
 * reads a cell's path or clip path as a RectF.
 */
package collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import j4.CollageConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollageLayoutTest {
    private CollageLayout bigLeft;

    @Before
    public void setUp() {
        // These sizes are static fields, so they are set to 0 before each test to start every cell
        // with no gap.
        CollageConfig.innerFrameSize = 0;
        CollageConfig.outerFrameSize = 0;
        bigLeft = CollageTemplates.forCount(3).get(2);  // "|12": one tall cell left, two on the right
        bigLeft.resize(600, 400);
    }

    @Test
    public void everyCountHasTemplatesThatTileTheRectInPhotoOrder() {
        for (int count = 1; count <= 9; count++) {
            List<CollageLayout> layouts = CollageTemplates.forCount(count);
            assertFalse("count " + count, layouts.isEmpty());
            for (CollageLayout layout : layouts) {
                layout.resize(120, 120);
                List<CollageInfo> cells = layout.getCollageInfoList();
                assertEquals(count, cells.size());
                int area = 0;
                for (CollageInfo cell : cells) {
                    // No overlaps plus a summed area of exactly 120 * 120 means the cells cover
                    // the rect with no hole.
                    area += cell.getBounds().width() * cell.getBounds().height();
                    for (CollageInfo other : cells) {
                        assertTrue(cell == other || !Rect.intersects(cell.getBounds(), other.getBounds()));
                    }
                    for (CellSlot slot : cell.getSlots()) {  // handles only on inner lines
                        assertTrue(slot.getCenter().x > 0 && slot.getCenter().x < 120 && slot.getCenter().y > 0 && slot.getCenter().y < 120);
                    }
                }
                assertEquals(120 * 120, area);
                // Photo order: the first cell holds the top-left pixel and the last cell the
                // bottom-right one.
                assertTrue(cells.get(0).contains(0, 0));
                assertTrue(cells.get(count - 1).contains(119, 119));
            }
        }
    }

    @Test
    public void spacingAndMarginInsetTheCells() {
        List<Rect> seen = new ArrayList<>();
        bigLeft.getCollageInfos().get(0).bindDrawer(info -> seen.add(new Rect(info.getBounds())));
        bigLeft.setInnerWidth(15);
        bigLeft.setOuterWidth(10);
        CollageInfo left = bigLeft.getCollageInfos().get(0), top = bigLeft.getCollageInfos().get(1), bottom = bigLeft.getCollageInfos().get(2);
        // Outer 10 and inner 15 on 600 x 400: the left cell spans x 10..293 and the right column x
        // 308..590, 15 apart. The right column's 10..390 height splits at 193 and 208.
        assertEquals(new Rect(10, 10, 293, 390), left.getRect());
        assertEquals(new Rect(308, 10, 590, 193), top.getBounds());
        assertEquals(new Rect(308, 208, 590, 390), bottom.getBoundingRect());
        // The drawer bound to the left cell was last called with its new rect, so a width change
        // calls drawers back.
        assertEquals(new Rect(10, 10, 293, 390), seen.get(seen.size() - 1));
        assertEquals(new RectF(308, 10, 590, 193), bounds(top, false));
        // With clip true the top cell's bounds start at its own origin: 282 x 183, the same size
        // as its path bounds.
        assertEquals(new RectF(0, 0, 282, 183), bounds(top, true));
        assertFalse(left.contains(300, 100) || top.contains(300, 100));
        // The gap the view keeps while dragging is read from the drawn corners: the cell's drawn width.
        assertEquals(283, left.getCellPoints().get(1).getPosition().x - left.getCellPoints().get(0).getPosition().x);
        assertEquals(1, left.getSlots().size());
        // The left cell's one handle sits on the vertical divider at x 293, halfway down the 400
        // height.
        assertEquals(293, left.getSlots().get(0).getCenter().x);
        assertEquals(200, left.getSlots().get(0).getCenter().y);
        assertEquals(1, top.getSlots().get(0).getHorizontalMove());
        assertEquals(1, top.getSlots().get(1).getVerticalMove());
    }

    @Test
    public void movingADividerMovesEveryCellOnItAndSurvivesResize() {
        // Inner 20 and outer 0 put the divider's gap at x 290..310 before the drag.
        bigLeft.setInnerWidth(20);
        List<CollageInfo> cells = bigLeft.getCollageInfos();
        // The vertical divider, dragged 60 px right from the left cell's handle.
        List<CellPoint> points = linked(bigLeft, cells.get(0).getSlots().get(0).getCellPoint(), true);
        // Six points share the divider's line across the three cells.
        assertEquals(6, points.size());
        for (CellPoint p : points) {
            p.getPosition().x += 60;
            p.getLinkedPosition().x += 60;
        }
        for (CollageInfo cell : cells) {
            // Cells read their bounds and paths from the points only when these are called, so the
            // asserts below see the drag.
            cell.updateBounds();
            cell.updatePath();
        }
        // 60 px right: the left cell 0..290 becomes 0..350 and the right cells start at 370,
        // keeping the 20 px gap; the right column still splits at 190 and 210.
        assertEquals(new Rect(0, 0, 350, 400), cells.get(0).getBounds());
        assertEquals(new Rect(370, 0, 600, 190), cells.get(1).getBounds());
        assertEquals(new Rect(370, 210, 600, 400), cells.get(2).getBounds());
        assertEquals(new RectF(0, 0, 230, 190), bounds(cells.get(1), true));
        // The horizontal divider on the right touches the two right cells only.
        Set<CollageInfo> owners = new LinkedHashSet<>();
        for (CellPoint p : linked(bigLeft, cells.get(1).getSlots().get(1).getCellPoint(), false)) {
            owners.add(p.getCollageInfo());
        }
        // LinkedHashSet keeps first-found order, so the owners come out top right cell first, then
        // bottom.
        assertEquals(List.of(cells.get(1), cells.get(2)), new ArrayList<>(owners));
        // A new collage rect keeps the divider's share; reset puts it back.
        bigLeft.resize(1200, 800);
        assertEquals(new Rect(0, 0, 710, 800), cells.get(0).getBounds());
        assertEquals(new Rect(730, 0, 1200, 390), cells.get(1).getBounds());
        for (CollageInfo cell : cells) {
            cell.reset();
        }
        // After reset the gap is centred at 600 of 1200 again, so the left cell ends at 590.
        assertEquals(new Rect(0, 0, 590, 800), cells.get(0).getBounds());
    }

    /** The points a divider drag moves, found as CollageView does: same line in a cell, same corner across cells. */
    private static List<CellPoint> linked(CollageLayout layout, CellPoint start, boolean vertical) {
        List<CellPoint> found = new ArrayList<>(List.of(start));
        // found grows while it is walked, so the index loop visits each point as it is added and
        // stops once no new one turns up; contains keeps duplicates out.
        for (int i = 0; i < found.size(); i++) {
            CellPoint p = found.get(i);
            for (CollageInfo cell : layout.getCollageInfoList()) {
                for (CellPoint q : cell.getCellPoints()) {
                    // A vertical divider matches points in the same column of one cell, a
                    // horizontal one points in the same row.
                    boolean sameLine = vertical ? q.getColumn() == p.getColumn() : q.getRow() == p.getRow();
                    if (!found.contains(q) && (p.isLinkedTo(q) || cell == p.getCollageInfo() && sameLine)) {
                        found.add(q);
                    }
                }
            }
        }
        return found;
    }

    /**
     * clip picks the clip path, which the asserts show in the cell's own coordinates; otherwise
     * the path in layout coordinates.
     */
    private static RectF bounds(CollageInfo cell, boolean clip) {
        RectF r = new RectF();
        (clip ? cell.getClipPath() : cell.getPath()).computeBounds(r, true);
        return r;
    }
}
