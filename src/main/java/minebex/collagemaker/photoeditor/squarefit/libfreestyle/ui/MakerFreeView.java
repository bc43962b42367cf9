package minebex.collagemaker.photoeditor.squarefit.libfreestyle.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import drawer.FreestyleDrawer;
import editor.BackgroundRes;
import editor.FilterRes;
import editor.GlitchRes;
import freestyle.FreestyleRes;
import minebex.collagemaker.photoeditor.squarefit.libfreestyle.R;
import sticker.Sticker;
import util.AsyncRunner;
import util.DensityUtil;
import util.DeviceUtils;
import widget.FrameView;
import widget.GraffitiView;
import widget.StickerView;

/**
 * The freestyle canvas: the background, the photos (each a FreestyleDrawer, drawn bottom to top
 * with a border), then the frame, the stickers and texts, and the drawing, all in the largest rect
 * of the chosen ratio in the middle of the view (the whole view for a ratio of 0 or below).
 * A tap on a photo selects it, a drag moves the photo under the finger, and a tap on bare canvas
 * clears the selection; the single-photo edits act on the selected photo.
 */
public class MakerFreeView extends FrameLayout {
    private static final float ZOOM_STEP = 1.1f;

    public interface FreestyleSelectListener {
        /** A photo was tapped and is (still) selected. */
        void onFreestyleDrawerSelected(FreestyleDrawer drawer);

        /** Another photo became the selected one. */
        void onFreestyleDrawerChanged(FreestyleDrawer drawer);

        /** A tap (or a delete) cleared the selection. */
        void onFuncCancelled();
    }

    /** Around the work of a filter or glitch; both may be called off the main thread. */
    public interface AsyncTaskListener {
        void onTaskFinished(MakerFreeView view);

        void onTaskStarted(MakerFreeView view);
    }

    /** Bottom to top. */
    private final List<FreestyleDrawer> drawers = new ArrayList<>();
    private final PhotoLayer photoLayer;
    private final FrameView frameView;
    private final StickerView stickerView;
    private final GraffitiView graffitiView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FreestyleDrawer selected;
    private boolean canCancelAlreadySelected = true;
    private boolean comparing;
    private float ratio;
    private int bgColor = Color.BLACK;
    private Bitmap bgBitmap;
    private int borderColor = Color.WHITE;
    private int borderSize;
    private FreestyleSelectListener selectListener;
    private AsyncTaskListener asyncTaskListener;

    public MakerFreeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        photoLayer = new PhotoLayer(context);
        frameView = new FrameView(context);
        stickerView = new StickerView(context);
        graffitiView = new GraffitiView(context);
        addView(photoLayer);
        addView(frameView);
        addView(stickerView);
        addView(graffitiView);
        // The border panel starts on white at 3 dp.
        borderSize = DensityUtil.dp2px(context, 3);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        selectionPaint.setColor(context.getResources().getColor(R.color.free_selection, null));
    }

    public void setOnFreestyleSelectListener(FreestyleSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnAsyncTaskListener(AsyncTaskListener listener) {
        this.asyncTaskListener = listener;
    }

    /** One drawer a photo, in the order given; index i is the photo's place in bitmaps. */
    public void setImages(List<Bitmap> bitmaps, List selectedItems) {
        drawers.clear();
        selected = null;
        for (int i = 0; i < bitmaps.size(); i++) {
            drawers.add(new FreestyleDrawer(photoLayer, bitmaps.get(i), i));
        }
        photoLayer.invalidate();
    }

    /** Lays the photos out as the layout says, the first photo at its first place. */
    public void setFreestyleRes(FreestyleRes res) {
        for (int i = 0; i < drawers.size() && res.getCount() > 0; i++) {
            drawers.get(i).place(res.getPlace(i % res.getCount()));
        }
        photoLayer.invalidate();
    }

    /** Width over height of the canvas; 0 or below gives the whole view. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
        photoLayer.invalidate();
    }

    public void setBgRes(BackgroundRes res) {
        if (res == null) {
            return;
        }
        if (res.isColor()) {
            bgColor = res.getColor();
            bgBitmap = null;
        } else {
            bgBitmap = res.loadBitmap(getContext(), Math.max(1, photoLayer.getWidth()),
                    Math.max(1, photoLayer.getHeight()));
        }
        photoLayer.invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        photoLayer.invalidate();
    }

    /** The border's width around each photo, in screen pixels. */
    public void setBorderSize(int px) {
        borderSize = px;
        photoLayer.invalidate();
    }

    /** Gives the selected photo the filter (null: none) and renders it on a worker. */
    public void setFilterRes(FilterRes res) {
        if (selected != null) {
            selected.setFilterRes(res);
            applyEffects(selected);
        }
    }

    /** Gives the selected photo the glitch (null: none) and renders it on a worker. */
    public void setGlitchRes(GlitchRes res) {
        if (selected != null) {
            selected.setGlitchRes(res);
            applyEffects(selected);
        }
    }

    private void applyEffects(FreestyleDrawer drawer) {
        if (asyncTaskListener != null) {
            asyncTaskListener.onTaskStarted(this);
        }
        AsyncRunner.execute(() -> {
            drawer.applyEffects();
            if (asyncTaskListener != null) {
                asyncTaskListener.onTaskFinished(this);
            }
        });
    }

    public void addSticker(Bitmap bitmap) {
        stickerView.addSticker(bitmap);
    }

    /** The compare button: the photos show without their effects while it is held down. */
    public void handleCompareTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            comparing = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            comparing = false;
        }
        photoLayer.invalidate();
    }

    public FreestyleDrawer getCurSelectedFreestyleDrawer() {
        return selected;
    }

    /** While an effect panel is open, a tap on the selected photo keeps it selected. */
    public void lockSelection() {
        canCancelAlreadySelected = false;
    }

    public void setCanCancelAlreadySelectedFreestyle(boolean canCancel) {
        canCancelAlreadySelected = canCancel;
    }

    /**
     * Drops the selection without telling the listener: the editor calls it while it closes the
     * bar or a panel itself.
     */
    public void cancelSelection() {
        selected = null;
        photoLayer.invalidate();
    }

    public void refresh() {
        photoLayer.invalidate();
    }

    public FrameView getFrameView() {
        return frameView;
    }

    public GraffitiView getGraffitiView() {
        return graffitiView;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    /** Removes the selected photo; the selection is then cleared as by a tap on bare canvas. */
    public void deleteSelected() {
        if (selected != null) {
            drawers.remove(selected);
            onTap(null);
        }
    }

    public void flipHorizontal() {
        editSelected(FreestyleDrawer::flipHorizontal);
    }

    public void flipVertical() {
        editSelected(FreestyleDrawer::flipVertical);
    }

    public void zoomIn() {
        editSelected(d -> d.scale(ZOOM_STEP));
    }

    public void zoomOut() {
        editSelected(d -> d.scale(1 / ZOOM_STEP));
    }

    public void rotate(int degrees) {
        editSelected(d -> d.rotate(degrees));
    }

    /** One layer up: the selected photo swaps with the one above it. */
    public void moveUp() {
        moveLayer(1);
    }

    public void moveDown() {
        moveLayer(-1);
    }

    /** Raises the selected photo above all the others (not this view among its siblings). */
    @Override
    public void bringToFront() {
        editSelected(d -> {
            drawers.remove(d);
            drawers.add(d);
        });
    }

    private void moveLayer(int step) {
        int i = drawers.indexOf(selected);
        if (i >= 0 && i + step >= 0 && i + step < drawers.size()) {
            Collections.swap(drawers, i, i + step);
            photoLayer.invalidate();
        }
    }

    private void editSelected(Consumer<FreestyleDrawer> edit) {
        if (selected != null) {
            edit.accept(selected);
            photoLayer.invalidate();
        }
    }

    private void onTap(FreestyleDrawer drawer) {
        if (drawer == null || (drawer == selected && canCancelAlreadySelected)) {
            if (selected != null) {
                cancelSelection();
                if (selectListener != null) {
                    selectListener.onFuncCancelled();
                }
            }
            return;
        }
        boolean changed = drawer != selected;
        selected = drawer;
        photoLayer.invalidate();
        if (selectListener != null) {
            selectListener.onFreestyleDrawerSelected(drawer);
            if (changed) {
                selectListener.onFreestyleDrawerChanged(drawer);
            }
        }
    }

    /**
     * The whole canvas for saving, called on a worker: its shorter side 1080 (720 on a low-end
     * device), its sides in the canvas's ratio. Null before the canvas is laid out.
     */
    public Bitmap getResultBitmap() {
        int w = photoLayer.getWidth();
        int h = photoLayer.getHeight();
        if (w == 0 || h == 0) {
            return null;
        }
        int shortSide = DeviceUtils.isLowEndDevice(getContext()) ? 720 : 1080;
        int outW = w > h ? Math.round(shortSide * (float) w / h) : shortSide;
        int outH = w > h ? shortSide : Math.round(shortSide * (float) h / w);
        Bitmap result = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float sx = outW / (float) w;
        float sy = outH / (float) h;
        drawPhotos(canvas, outW, outH, sx, false);
        Bitmap frame = frameView.createFrameBitmap(outW, outH);
        if (frame != null) {
            canvas.drawBitmap(frame, 0, 0, null);
        }
        for (Sticker sticker : stickerView.getStickers()) {
            Matrix matrix = new Matrix(sticker.getStickerDrawable().getTransform().getMatrix());
            matrix.postScale(sx, sy);
            canvas.drawBitmap(sticker.getStickerDrawable().getBitmap(), matrix, paint);
        }
        Bitmap graffiti = graffitiView.createGraffitiBitmap(outW, outH);
        if (graffiti != null) {
            canvas.drawBitmap(graffiti, 0, 0, null);
        }
        return result;
    }

    /** Background and photos on a w x h canvas; k turns screen pixels (the border) into its pixels. */
    private void drawPhotos(Canvas canvas, int w, int h, float k, boolean onScreen) {
        canvas.drawColor(bgColor);
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            // Centre-cropped to cover the canvas.
            float s = Math.max(w / (float) bgBitmap.getWidth(), h / (float) bgBitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(s, s);
            matrix.postTranslate((w - bgBitmap.getWidth() * s) / 2f, (h - bgBitmap.getHeight() * s) / 2f);
            canvas.drawBitmap(bgBitmap, matrix, paint);
        }
        borderPaint.setColor(borderColor);
        for (FreestyleDrawer drawer : new ArrayList<>(drawers)) {
            drawer.draw(canvas, w, h, borderSize * k, borderPaint, paint, onScreen && comparing);
        }
    }

    /** The canvas rect: the largest of the ratio centred in a w x h view. */
    private Rect canvasRect(int w, int h) {
        if (ratio <= 0 || w == 0 || h == 0) {
            return new Rect(0, 0, w, h);
        }
        int cw = w;
        int ch = Math.round(w / ratio);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * ratio);
        }
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        Rect rect = canvasRect(w, h);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(rect.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rect.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Rect rect = canvasRect(right - left, bottom - top);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    /** Draws the background and the photos, and takes the touches on them. */
    private class PhotoLayer extends View {
        private final int touchSlop;
        private FreestyleDrawer touched;
        private boolean moved;
        private float downX;
        private float downY;
        private float lastX;
        private float lastY;

        PhotoLayer(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawPhotos(canvas, getWidth(), getHeight(), 1, true);
            if (selected != null && selected.getShowBitmap() != null) {
                Bitmap bitmap = selected.getShowBitmap();
                float[] corners = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
                selected.getMatrix(bitmap, getWidth(), getHeight()).mapPoints(corners);
                Path outline = new Path();
                outline.moveTo(corners[0], corners[1]);
                for (int i = 2; i < corners.length; i += 2) {
                    outline.lineTo(corners[i], corners[i + 1]);
                }
                outline.close();
                canvas.drawPath(outline, selectionPaint);
            }
        }

        /** The topmost photo under (x, y), or null. */
        private FreestyleDrawer findDrawer(float x, float y) {
            for (int i = drawers.size() - 1; i >= 0; i--) {
                if (drawers.get(i).contains(x, y, getWidth(), getHeight())) {
                    return drawers.get(i);
                }
            }
            return null;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touched = findDrawer(x, y);
                    moved = false;
                    downX = lastX = x;
                    downY = lastY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        if (touched != null) {
                            touched.translate(x - lastX, y - lastY, getWidth(), getHeight());
                            invalidate();
                        }
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        onTap(touched);
                    }
                    touched = null;
                    break;
                default:
                    touched = null;
                    break;
            }
            return true;
        }
    }
}
