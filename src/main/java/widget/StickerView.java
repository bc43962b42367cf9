/*
 * Keeps an ordered list of stickers, draws them bottom to top and edits the selected one by touch.
 * Each gesture is sorted on ACTION_DOWN into delete, scale-and-rotate or drag, using the selected
 * sticker's corner handles and then the topmost sticker under the finger. Later move events change
 * that sticker's matrix by the offset from the last touch point, which every event updates.
 * Selecting a different sticker first tells the border listener.
 */
package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libtext.R;

import sticker.Sticker;
import sticker.StickerDrawable;
import util.DensityUtil;

/**
 * The sticker layer over the picture. A touch on a sticker selects and drags it; the selected
 * sticker shows a border with a delete handle at its top-left corner and a scale-and-rotate handle
 * at its bottom-right corner. Touches that hit no sticker pass through to the views below.
 */
public class StickerView extends View {
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_SCALE_ROTATE = 2;

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap deleteIcon;
    private final Bitmap zoomIcon;
    /**
     * Radius in pixels of both the touch circle and the drawn icon of each handle.
     */
    private final float handleRadius;
    private Sticker selected;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private OnStickerBorderWillShowListener borderListener;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.maker_delete);
        zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.maker_zoom);
        handleRadius = DensityUtil.dp2px(context, 12);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
    }

    /** Adds the bitmap at the centre, shrunk to at most half the view's shorter side, and selects it. */
    public void addSticker(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Sticker sticker = new Sticker(bitmap);
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            // Worked example: a 1080x720 view and a 1200x800 bitmap give min(1, 720 * 0.5 / 1200)
            // = 0.3, a 360x240 sticker with its top-left at (360, 240); the cap of 1 keeps small
            // bitmaps at their own size. A view not yet measured leaves the matrix as the Sticker
            // constructor set it.
            float scale = Math.min(1f, Math.min(w, h) * 0.5f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            Matrix matrix = sticker.getStickerDrawable().getTransform().getMatrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        }
        stickers.add(sticker);
        // New stickers go at the end of the list, so they draw last and are hit first.
        select(sticker);
    }

    /** The stickers from bottom to top, as the editors draw them into the saved picture. */
    public List<Sticker> getStickers() {
        // The list itself is returned, so callers see later adds and deletes.
        return stickers;
    }

    public void setOnStickerBorderWillShowListener(OnStickerBorderWillShowListener listener) {
        this.borderListener = listener;
    }

    /**
     * Called before the selection changes, and only from addSticker or a touch on a different
     * sticker; deleting or tapping empty space deselects without calling the listener.
     */
    private void select(Sticker sticker) {
        if (borderListener != null) {
            borderListener.onStickerBorderWillShow();
        }
        selected = sticker;
        invalidate();
    }

    private Sticker findSticker(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private boolean onHandle(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before sticker bodies, so a handle over another sticker still
                // wins; only the selected sticker has handles.
                mode = MODE_NONE;
                if (selected != null) {
                    float[] corners = selected.getStickerDrawable().getCorners();
                    if (onHandle(x, y, corners[0], corners[1])) {
                        // Delete takes the whole gesture: mode stays MODE_NONE, so the moves that
                        // follow change nothing.
                        stickers.remove(selected);
                        selected = null;
                        invalidate();
                        return true;
                    }
                    if (onHandle(x, y, corners[4], corners[5])) {
                        mode = MODE_SCALE_ROTATE;
                    }
                }
                if (mode == MODE_NONE) {
                    Sticker hit = findSticker(x, y);
                    if (hit == null) {
                        if (selected != null) {
                            selected = null;
                            invalidate();
                        }
                        // Returning false on ACTION_DOWN hands the gesture to the views below, and
                        // this view gets none of its later events.
                        return false;
                    }
                    if (hit != selected) {
                        select(hit);
                    }
                    mode = MODE_DRAG;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selected != null && mode != MODE_NONE) {
                    moveSelected(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                break;
            default:
                break;
        }
        // Saved after every event, the down event included, so the first move is measured from
        // where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Dragging moves the sticker; the corner handle scales and turns it about its centre. */
    private void moveSelected(float x, float y) {
        StickerDrawable drawable = selected.getStickerDrawable();
        Matrix matrix = drawable.getTransform().getMatrix();
        if (mode == MODE_DRAG) {
            matrix.postTranslate(x - lastX, y - lastY);
        } else {
            float[] c = drawable.getCenter();
            // Worked example: centre (100, 100), last point (150, 100), new point (100, 200):
            // distances 50 and 100 give scale 2, and angles 0 and 90 degrees give a 90 degree
            // turn, both about the centre so the centre stays put.
            double before = Math.hypot(lastX - c[0], lastY - c[1]);
            double after = Math.hypot(x - c[0], y - c[1]);
            // A point on the centre would make the scale zero or infinite, so such a move is
            // skipped.
            if (before > 0 && after > 0) {
                float scale = (float) (after / before);
                matrix.postScale(scale, scale, c[0], c[1]);
                double turn = Math.atan2(y - c[1], x - c[0]) - Math.atan2(lastY - c[1], lastX - c[0]);
                matrix.postRotate((float) Math.toDegrees(turn), c[0], c[1]);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.getStickerDrawable().draw(canvas, paint);
        }
        if (selected != null) {
            float[] c = selected.getStickerDrawable().getCorners();
            // Corners are four x,y pairs in outline order; the modulo closes the outline, i = 6
            // joining c[6], c[7] back to c[0], c[1].
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            drawHandle(canvas, deleteIcon, c[0], c[1]);
            drawHandle(canvas, zoomIcon, c[4], c[5]);
        }
    }

    private void drawHandle(Canvas canvas, Bitmap icon, float x, float y) {
        RectF dst = new RectF(x - handleRadius, y - handleRadius, x + handleRadius, y + handleRadius);
        canvas.drawBitmap(icon, null, dst, paint);
    }

    public interface OnStickerBorderWillShowListener {
        void onStickerBorderWillShow();
    }
}
