/*
 * Lays a collage of cells over their image views and routes touches between them. A touch is
 * matched to a cell, then passed to that cell's CollageImageView in cell-local coordinates, and
 * the selected cell is outlined. A long press drags a scaled preview of a cell onto another cell
 * to swap their images. Selecting a cell adds small handle views at its slot centers; dragging a
 * handle moves every linked control point across cells together, clamped by minGap. setCollageRes
 * and setCollageDrawers must be called before touches arrive, and selection state is changed only
 * through selectIndex.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

import collage.CellPoint;
import collage.CellSlot;
import collage.CollageInfo;
import collage.CollageLayout;

import minebex.collagemaker.photoeditor.squarefit.libcollage.R;

import editor.FilterRes;
import editor.GlitchRes;

import util.DensityUtil;

public class CollageView extends FrameLayout {
    private CollageLayout collageRes;
    /**
     * One image view per cell, matched by position to collageRes.getCollageInfoList();
     * isValidIndex requires an index to be valid in both lists.
     */
    private List<CollageImageView> collageDrawers;
    // 选中的拼图cell
    private CollageInfo selectedCell;
    /**
     * The image view at selectedIndex, or null when nothing is selected; both this and
     * selectedCell are set together in selectIndex.
     */
    private CollageImageView selectedDrawer;
    // 拖动分割线时联动的控制点，以及它们所属的cell
    private List<CellPoint> points;
    private List<CollageInfo> cells;
    private float corner;
    private GestureDetector gestureDetector;

    /**
     * Handle views are 25dp square. minGap (15dp) is the closest a moved control point may come to
     * its neighbor in shiftPoints.
     */
    private int childWidth;
    private int childHeight;
    private int minGap;

    private CornerPathEffect cornerEffect;

    private Paint borderPaint;
    private Paint dragPaint;

    /**
     * The drag preview and its placement, both set in onLongPress and cleared on every up or
     * cancel; onDraw draws the preview only while both are non-null.
     */
    private Bitmap dragBitmap;
    private Matrix dragMatrix;
    /**
     * Cell under the finger during a drag, or -1 when there is none or when it is the dragged cell
     * itself.
     */
    private int targetIndex = -1;

    private MakerGridView.SwapFinishListener swapListener;
    private MakerGridView.BarVisibilityListener barVisibilityListener;

    /**
     * Cell under the last ACTION_DOWN, set in dispatchTouchEvent before the handle views or the
     * gesture detector see the event.
     */
    private int pressedIndex = -1;
    /**
     * selectedIndex at the moment of the long press; on release it decides whether the selection
     * goes back to nothing or moves to the drop target.
     */
    private int originalIndex = -1;

    /**
     * Cell being dragged, reset to -1 on every down; while it is valid, touches are no longer
     * forwarded to a cell's image view.
     */
    private int longPressIndex = -1;
    /**
     * -1 in lastTouchX and lastTouchY means no move has been seen since the down, so the first
     * move only records the position.
     */
    private float lastTouchY = -1;

    private int selectedIndex = -1;
    private float lastTouchX = -1;
    /**
     * When set, the next tap on another cell swaps its images with the selected cell; swapDrawers
     * and clearSelection turn it off.
     */
    private boolean swapMode;

    /**
     * When false, tapping the selected cell keeps it selected and a long press starts no drag.
     */
    private boolean canCancelAlreadySelected = true;
    /**
     * Longer side of the drag preview in pixels (180dp). It is static, so it is shared by all
     * instances and rewritten by each one's initView.
     */
    private static int previewSize;

    /**
     * Receives the events onTouchEvent feeds to gestureDetector; by then pressedIndex already
     * holds the cell under the down.
     */
    public class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public void onLongPress(MotionEvent e) {
            if (!canCancelAlreadySelected) {
                return;
            }
            // The long press is remembered for onTouchEvent, which takes over dragging and
            // release.
            longPressIndex = pressedIndex;
            originalIndex = selectedIndex;
            if (isValidIndex(longPressIndex)) {
                dragBitmap = collageDrawers.get(longPressIndex).getBitmap();
                if (dragBitmap != null) {
                    float width = dragBitmap.getWidth();
                    float height = dragBitmap.getHeight();

                    // Scales the longer side to previewSize and centers it on the finger. With
                    // previewSize 540 and a 1080x720 bitmap, scale is 0.5, the preview is 540x360,
                    // and left and top are 270 and 180.
                    float scale = previewSize / Math.max(width, height);
                    float left = (dragBitmap.getWidth() * scale) * 0.5f;
                    float top = (dragBitmap.getHeight() * scale) * 0.5f;

                    dragMatrix = new Matrix();
                    dragMatrix.postScale(scale, scale);
                    // The translation is applied after the scale, so it is in view pixels, not
                    // bitmap pixels.
                    dragMatrix.postTranslate(e.getX() - left, e.getY() - top);
                    invalidate();
                }
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!isValidIndex(pressedIndex)) {
                return true;
            }
            CollageInfo collage = collageRes.getCollageInfoList().get(pressedIndex);
            // Compared by identity, so a tap on the selected cell toggles it off.
            if (collage == selectedCell) {
                // 取消选中
                if (canCancelAlreadySelected) {
                    selectIndex(-1);
                    if (barVisibilityListener != null) {
                        barVisibilityListener.onBarShown();
                    }
                }
            } else {
                if(swapMode){
                    // swapDrawers does nothing if no cell is selected, and then swapMode stays on.
                    swapDrawers(selectedIndex, pressedIndex);
                }
                selectIndex(pressedIndex);
                // Rebuilds the handles for the newly selected cell; selectIndex does not add them
                // itself.
                addChildViews(pressedIndex);
                if (barVisibilityListener != null) {
                    barVisibilityListener.onBarHidden();
                }
            }
            return true;
        }
    }

    public CollageView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // FrameLayout skips onDraw by default; the border and the drag preview need it.
        setWillNotDraw(false);
        this.gestureDetector = new GestureDetector(getContext(), new TouchGestureListener());

        this.childWidth = DensityUtil.dp2px(getContext(), 25);
        this.childHeight = DensityUtil.dp2px(getContext(), 25);
        this.minGap = DensityUtil.dp2px(getContext(), 15);

        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(getResources().getColor(R.color.main_color_red));
        this.borderPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 4));

        this.dragPaint = new Paint();
        this.dragPaint.setAlpha(153);
        this.dragPaint.setAntiAlias(true);
        this.dragPaint.setDither(true);

        previewSize = DensityUtil.dp2px(getContext(), 180);
    }

    private boolean isValidIndex(int index) {
        return collageRes != null && collageRes.getCollageInfoList() != null &&
                index >= 0 && index < collageRes.getCollageInfoList().size() && collageDrawers != null &&
                index < collageDrawers.size();
    }

    /**
     * Removes any existing handles, then adds one view per slot of the cell at index; passing -1
     * only clears. Children are added in slot order, which updateChildLayout relies on.
     */
    private void addChildViews(int index) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        if (isValidIndex(index)) {
            CollageInfo cell = collageRes.getCollageInfoList().get(index);
            List<CellSlot> slots = cell.getSlots();
            for (CellSlot slot : slots) {
                final View childView = new View(getContext());
                addView(childView);
                Point point = slot.getCenter();
                LayoutParams childLp = (LayoutParams) childView.getLayoutParams();
                childLp.width = childWidth;
                childLp.height = childHeight;
                // Centers the handle on the slot. With a center of (300, 200) and childWidth 75,
                // leftMargin is (int) 262.5 = 262 and topMargin is 162.
                childLp.leftMargin = (int) (point.x - childWidth * 0.5f);
                childLp.topMargin = (int) (point.y - childHeight * 0.5f);
                if (slot.getHorizontalMove() > 0) {
                    //竖向分割线
                    childView.setBackgroundResource(R.drawable.maker_left_right);
                } else if (slot.getVerticalMove() > 0) {
                    //横向分割线
                    childView.setBackgroundResource(R.drawable.maker_top_bottom);
                }
                // One-element arrays give each handle's lambda a mutable last position while the
                // captured variables stay effectively final.
                final float[] lastX = new float[1];
                final float[] lastY = new float[1];
                childView.setOnTouchListener((v, e) -> {

                    childView.performClick();
                    // Handles do nothing while no cell is selected.
                    if (!isValidIndex(selectedIndex)) {
                        return true;
                    }
                    int action = e.getActionMasked();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Raw screen coordinates keep the delta correct even though the handle
                            // moves under the finger.
                            lastX[0] = e.getRawX();
                            lastY[0] = e.getRawY();

                            // 获取相关的控制点
                            if (slot.getHorizontalMove() > 0) {
                                // A horizontal-move handle gathers the points that share its
                                // column; a vertical-move handle gathers those that share its row.
                                collectLinkedPoints(slot.getCellPoint(), true);
                            } else if (slot.getVerticalMove() > 0) {
                                collectLinkedPoints(slot.getCellPoint(), false);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE: {
                            float rawX = e.getRawX();
                            float rawY = e.getRawY();

                            float lastDx = rawX - lastX[0];
                            float lastDy = rawY - lastY[0];

                            if (slot.getHorizontalMove() > 0) {
                                // The delta is truncated to whole pixels before it is applied.
                                shiftPoints((int) lastDx, true);
                            } else if (slot.getVerticalMove() > 0) {
                                shiftPoints((int) lastDy, false);
                            }
                            // Moves the handles to the slots' current centers after the points
                            // have moved.
                            updateChildLayout(cell);
                            lastX[0] = rawX;
                            lastY[0] = rawY;
                        }
                        break;
                    }
                    return true;
                });
            }
        }
    }

    /**
     * Child i is placed at slot i's center, so the cell must have at least as many slots as there
     * are children, or slots.get throws.
     */
    public void updateChildLayout(CollageInfo cell) {
        if (getChildCount() > 0 && cell != null) {
            List<CellSlot> slots = cell.getSlots();
            for (int i = 0; i < getChildCount(); i++) {
                CellSlot slot = slots.get(i);
                Point point = slot.getCenter();
                View childView = getChildAt(i);
                ViewGroup.MarginLayoutParams childLp = (ViewGroup.MarginLayoutParams) childView.getLayoutParams();
                childLp.width = childWidth;
                childLp.height = childHeight;
                childLp.leftMargin = (int) (point.x - childWidth * 0.5f);
                childLp.topMargin = (int) (point.y - childHeight * 0.5f);
                childView.setLayoutParams(childLp);
            }
        }
    }

    /**
     * Needs collectLinkedPoints to have filled points and cells first. The first pass shrinks the
     * move to the largest step every point allows and stops if any point cannot move. The second
     * pass applies the move to each point and its linked position, then recomputes bounds and
     * paths for the affected cells.
     */
    private void shiftPoints(int distance, boolean horizontal) {
        if (distance == 0) {
            return;
        }
        float finalDistance = distance;
        for (CellPoint curPoint : points) {
            final List<CellPoint> points = curPoint.getCollageInfo().getCellPoints();
            CellPoint nearPoint;
            // Previous point in the cell's point list, wrapping from the first point to the last.
            final int before = curPoint.getIndex() - 1;
            int realBefore = before >= 0 ? before : (points.size() - 1);
            nearPoint = points.get(realBefore);

            int nextIndex  = curPoint.getIndex() + 1;
            if(nextIndex > points.size() - 1){
                nextIndex = 0;
            }
            CellPoint nextPoint = points.get(nextIndex);
            // The gap is measured to a neighbor in a different column (or row). If the previous
            // point shares it, the next point is used; if both share it, nearPoint becomes
            // curPoint, which gives sub 0.
            if(horizontal){
                if(nearPoint.getColumn() == curPoint.getColumn()){
                    if(nextPoint.getColumn() != curPoint.getColumn()){
                        nearPoint = nextPoint;
                    } else {
                        nearPoint = curPoint;
                    }
                }
            } else {
                if(nearPoint.getRow() == curPoint.getRow()){
                    if(nextPoint.getRow() != curPoint.getRow()){
                        nearPoint = nextPoint;
                    } else {
                        nearPoint = curPoint;
                    }
                }
            }

            // 限制移动距离，让控制点与相邻点之间至少保留 minGap 的间距
            float sub = horizontal ? (curPoint.getPosition().x - nearPoint.getPosition().x) : (curPoint.getPosition().y - nearPoint.getPosition().y);
            float newSub = sub + distance;
            // Horizontally, landing exactly on the neighbor (product 0) counts as crossing;
            // vertically, only a sign change does.
            boolean crossed = horizontal ? newSub * sub <= 0 : newSub * sub < 0;
            if(Math.abs(newSub) < minGap || crossed){
                float subDistance = 0;
                // The clamp is the move that leaves the gap at exactly minGap on the side the
                // point now lies. With minGap 45, gap 60 and distance -30, the new gap 30 is
                // too small, so the move becomes 45 - 60 = -15.
                if(sub * minGap > 0){
                    if(horizontal){
                        subDistance = minGap - (curPoint.getPosition().x - nearPoint.getPosition().x);
                    } else{
                        subDistance = minGap - (curPoint.getPosition().y - nearPoint.getPosition().y);
                    }
                } else {
                    // The point lies left of or above its neighbor, so the gap is kept at -minGap.
                    // With minGap 45, gap -60 and distance 30, the clamp is -45 - (-60) = 15.
                    if(horizontal){
                        subDistance = -minGap - (curPoint.getPosition().x - nearPoint.getPosition().x);
                    } else{
                        subDistance = - minGap - (curPoint.getPosition().y - nearPoint.getPosition().y);
                    }
                }
                // Keeps the smallest move across all points, so that every point keeps its gap.
                if(Math.abs(finalDistance) > Math.abs(subDistance)){
                    finalDistance = subDistance;
                }
            }
            // A zero move means some point is already at its limit, so nothing is applied.
            if(finalDistance == 0) {
                return;
            }
        }
        // Each point's linked position moves by the same amount as its own position.
        for(CellPoint curPoint : points){
            Point to = curPoint.getPosition();
            if(horizontal){
                to.x = (int) (to.x + finalDistance);
                to = curPoint.getLinkedPosition();
                to.x = (int) (to.x + finalDistance);
            }else{
                to.y = (int) (to.y + finalDistance);
                to = curPoint.getLinkedPosition();
                to.y = (int) (to.y + finalDistance);
            }
        }
        // A cell may appear more than once in cells and is then recomputed again.
        for(CollageInfo collage : cells){
            collage.updateBounds();
            collage.updatePath();
        }
    }

    /**
     * Breadth-first walk from the handle's point. Each visited point adds its previous and next
     * points in the same cell when they share the column (or row), plus, for each cell, the first
     * unvisited point it is linked to. Visit marks stop revisits and are cleared at the end, so
     * the next call starts clean. The results replace points and cells.
     */
    private void collectLinkedPoints(CellPoint beginPoint, boolean horizontal){
        // 按层广度优先遍历
        final LinkedList<CellPoint> toVisit = new LinkedList<>();
        final LinkedList<CellPoint> points = new LinkedList<>();
        final LinkedList<CollageInfo> collages = new LinkedList<>();

        beginPoint.setVisitMark(1);
        points.add(beginPoint);
        // The starting cell is the selected one; the handle listener has already checked that
        // selectedIndex is valid.
        collages.add(collageRes.getCollageInfoList().get(selectedIndex));

        toVisit.add(beginPoint);
        while (toVisit.size() > 0){
            final CellPoint visiting = toVisit.removeFirst();
            final List<CellPoint> cellPoints = visiting.getCollageInfo().getCellPoints();
            final int before = visiting.getIndex() - 1;
            final int after = visiting.getIndex() + 1;
            int realBefore = before >= 0 ? before : (cellPoints.size() - 1);
            CellPoint beforePoint = cellPoints.get(realBefore);
            int realAfter = after >= cellPoints.size() ? 0 : after;
            CellPoint afterPoint = cellPoints.get(realAfter);
            if(horizontal){
                // neighbors in the same column that are not visited yet
                if(beforePoint != null &&
                        beforePoint.getColumn() == visiting.getColumn() &&
                        beforePoint.getVisitMark() == null){

                    beforePoint.setVisitMark( 1);
                    points.add(beforePoint);
                    toVisit.add(beforePoint);
                }
                if(afterPoint != null &&
                        afterPoint.getColumn() == visiting.getColumn() &&
                        afterPoint.getVisitMark() == null){

                    afterPoint.setVisitMark( 1);
                    points.add(afterPoint);
                    toVisit.add(afterPoint);
                }
            } else {
                // neighbors in the same row that are not visited yet
                if(beforePoint != null &&
                        beforePoint.getRow() == visiting.getRow() &&
                        beforePoint.getVisitMark() == null){

                    beforePoint.setVisitMark( 1);
                    points.add(beforePoint);
                    toVisit.add(beforePoint);
                }
                if(afterPoint != null &&
                        afterPoint.getRow() == visiting.getRow() &&
                        afterPoint.getVisitMark() == null){

                    afterPoint.setVisitMark( 1);
                    points.add(afterPoint);
                    toVisit.add(afterPoint);
                }
            }
            // Scans every cell; the break takes at most one new linked point from each cell per
            // visited point.
            for(CollageInfo collage : collageRes.getCollageInfoList()){
                for(CellPoint collagePoint : collage.getCellPoints()){
                    if(visiting.isLinkedTo(collagePoint)){
                        if(collagePoint.getVisitMark() == null){
                            collagePoint.setVisitMark( 1);
                            points.add(collagePoint);
                            toVisit.add(collagePoint);
                            collages.add(collage);
                            break;
                        }
                    }
                }
            }
        }
        // Marks are reset to null, which the walk's checks treat as unvisited.
        for(CellPoint p : points){
            p.setVisitMark(null);
        }
        this.points = points;
        this.cells = collages;
    }

    /**
     * Exchanges source, filter icon, displayed bitmap, uri, filter and glitch between two image
     * views, which stay in their places. It acts only on two distinct valid indices, then turns
     * off swapMode and notifies the listener.
     */
    private void swapDrawers(int index1, int index2) {
        if (collageDrawers != null && index1 != index2 && isValidIndex(index1) && isValidIndex(index2)) {
            CollageImageView drawer1 = collageDrawers.get(index1);
            CollageImageView drawer2 = collageDrawers.get(index2);

            Bitmap bitmap1 = drawer1.getSrc();
            drawer1.setSrc(drawer2.getSrc());
            drawer2.setSrc(bitmap1);

            Bitmap bitmapFilter1 = drawer1.getSrcFilterIcon();
            drawer1.setSrcFilterIcon(drawer2.getSrcFilterIcon());
            drawer2.setSrcFilterIcon(bitmapFilter1);

            Bitmap drawBitmap1 = drawer1.getBitmap();
            drawer1.setBitmap(drawer2.getBitmap());
            drawer2.setBitmap(drawBitmap1);

            Uri uri1 = drawer1.getUri();
            drawer1.setUri(drawer2.getUri());
            drawer2.setUri(uri1);

            FilterRes filterRes = drawer1.getFilterRes();
            drawer1.setFilterRes(drawer2.getFilterRes());
            drawer2.setFilterRes(filterRes);

            GlitchRes glitchRes = drawer1.getGlitchRes();
            drawer1.setGlitchRes(drawer2.getGlitchRes());
            drawer2.setGlitchRes(glitchRes);
            swapMode = false;
            if (swapListener != null) {
                swapListener.onSwapFinished(index1, index2);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The hit test runs before dispatch, so both the handle views and onTouchEvent see
            // this gesture's cell. longPressIndex is reset so a new gesture starts without a drag.
            pressedIndex = findCellAt(ev.getX(), ev.getY());
            longPressIndex = -1;
        }
        return super.dispatchTouchEvent(ev);
    }

    public CollageImageView getCurSelectedCollageImageDrawer() {
        return selectedDrawer;
    }

    public int getLongPressCollageChildViewIndex() {
        return longPressIndex;
    }

    public MakerGridView.BarVisibilityListener getSinglePhotoEditorBarVisibilityChangeListener() {
        return barVisibilityListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制选中的拼图
        if(selectedCell != null){
            canvas.drawPath(selectedCell.getPath(), borderPaint);
        }
        if (dragBitmap != null && dragMatrix != null) {
            canvas.drawBitmap(dragBitmap, dragMatrix, dragPaint);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // The value is read after the detector runs; once a long press has set it, events stop
        // going to the cell's image view.
        int longIndex = getLongPressCollageChildViewIndex();
        if (isValidIndex(pressedIndex) && !isValidIndex(longIndex)) {
            Rect touchedBoundingRect = collageRes.getCollageInfoList().get(pressedIndex).getBoundingRect();
            // Converts to cell-local coordinates: a touch at (400, 300) in a cell whose rect
            // starts at (360, 0) becomes (40, 300). This changes the event itself, but the switch
            // below reads coordinates only when longIndex is valid, and then no shift was made.
            event.setLocation(
                    event.getX() - touchedBoundingRect.left,
                    event.getY() - touchedBoundingRect.top);
            collageDrawers.get(pressedIndex).onTouchEvent(event);
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                targetIndex = -1;
                lastTouchX = -1;
                lastTouchY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isValidIndex(longIndex)) {
                    float x = event.getX();
                    float y = event.getY();
                    if (lastTouchX != -1 && lastTouchY != -1) {
                        if (dragMatrix != null) {
                            dragMatrix.postTranslate(x - lastTouchX, y - lastTouchY);
                        }
                        targetIndex = findCellAt(x, y);
                        // Hovering over the dragged cell's own area gives no target.
                        if (targetIndex == longIndex) {
                            targetIndex = -1;
                        }
                        // The selection follows the finger so the outline marks the drop target.
                        selectIndex(targetIndex);
                    }
                    lastTouchX = x;
                    lastTouchY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isValidIndex(longIndex)) {
                    if(isValidIndex(targetIndex)){
                        swapDrawers(longIndex, targetIndex);
                    }
                    // If nothing was selected before the long press, the selection is cleared;
                    // otherwise it moves to the drop target, or is cleared if there is none.
                    if(originalIndex == -1){
                        selectIndex(originalIndex);
                        addChildViews(originalIndex);
                    } else {
                        selectIndex(targetIndex);
                        addChildViews(targetIndex);
                    }
                }
                // The preview is cleared on every up or cancel, even when no drag took place.
                dragMatrix = null;
                dragBitmap = null;
                invalidate();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * An invalid index, including -1, clears the selection and removes the handles. A valid index
     * does not add handles; callers follow with addChildViews.
     */
    public void selectIndex(int index){
        selectedIndex = index;
        if(isValidIndex(selectedIndex)){
            selectedCell = collageRes.getCollageInfoList().get(index);
            selectedDrawer = collageDrawers.get(index);
        } else {
            selectedCell = null;
            selectedDrawer = null;
            addChildViews(-1);
        }
        invalidate();
    }

    public void setCanCancelAlreadySelectedCollage(boolean canCancelAlreadySelected) {
        this.canCancelAlreadySelected = canCancelAlreadySelected;
    }

    public void setCollageDrawers(List<CollageImageView> collageDrawers) {
        this.collageDrawers = collageDrawers;
    }

    public void setCollageRes(CollageLayout collageRes) {
        this.collageRes = collageRes;
    }

    /**
     * A positive radius rounds the border's corners; zero or a negative value draws sharp corners.
     */
    public void setCorner(float corner) {
        this.corner = corner;
        this.cornerEffect = new CornerPathEffect(corner);
        borderPaint.setPathEffect(corner > 0 ? cornerEffect : null);
        invalidate();
    }

    public void setOnSinglePhotoEditorBarVisibilityChangeListener(MakerGridView.BarVisibilityListener listener){
        this.barVisibilityListener = listener;
    }

    public void setOnSwapPhotoFinishListener(MakerGridView.SwapFinishListener swapListener) {
        this.swapListener = swapListener;
    }

    public void setSwapMode(boolean swapMode) {
        this.swapMode = swapMode;
    }

    /**
     * Searches from the last cell to the first, so where cells overlap, the later cell in the list
     * wins. Returns -1 if no cell contains the point. It reads collageRes with no null check.
     */
    public int findCellAt(float x, float y){
        for (int i = collageRes.getCollageInfoList().size() - 1; i >= 0; i--) {
            if (collageRes.getCollageInfoList().get(i).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Always turns off swapMode, but clears the selection only when both the cell and the image
     * view are set.
     */
    public void clearSelection() {
        this.swapMode = false;
        if(selectedCell == null || selectedDrawer == null){
            return;
        }
        selectIndex(-1);
    }
}
