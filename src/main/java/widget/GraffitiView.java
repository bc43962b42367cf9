package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer over the picture. While the drawing panel is open it takes touches and draws
 * strokes in the set colour and width (or erases); otherwise touches pass through. Strokes can be
 * undone and redone, and the whole drawing renders into a bitmap of any size.
 */
public class GraffitiView extends View {
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Stroke current;
    private int drawColor = Color.RED;
    private float paintWidth = 20;
    private boolean eraser;
    private boolean interceptTouchEvent;
    private boolean showPaintWidthTips;
    private float lastX;
    private float lastY;
    private OnDoEnableStatusChangedListener listener;

    public GraffitiView(Context context) {
        super(context);
    }

    public void setDrawColor(int color) {
        this.drawColor = color;
    }

    public void setPaintWidth(float width) {
        this.paintWidth = width;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** True while the drawing panel is open: the view then takes touches and draws. */
    public void setInterceptTouchEvent(boolean intercept) {
        this.interceptTouchEvent = intercept;
    }

    /** Shows a dot of the brush's width and colour in the middle while the width is changed. */
    public void setShowPaintWidthTips(boolean show) {
        this.showPaintWidthTips = show;
    }

    public void setOnDoEnableStatusChangedListener(OnDoEnableStatusChangedListener listener) {
        this.listener = listener;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            onStrokesChanged();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            onStrokesChanged();
        }
    }

    private void onStrokesChanged() {
        if (listener != null) {
            listener.onUndoEnableChanged(!strokes.isEmpty());
            listener.onRedoEnableChanged(!undone.isEmpty());
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!interceptTouchEvent) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(drawColor, paintWidth, eraser);
                current.path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    current.path.lineTo(x, y);
                    strokes.add(current);
                    current = null;
                    // A new stroke ends the redo history.
                    undone.clear();
                    onStrokesChanged();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn on a layer of its own, so eraser strokes clear only the drawing.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        if (current != null) {
            canvas.drawPath(current.path, current.paint);
        }
        canvas.restoreToCount(save);
        if (showPaintWidthTips) {
            tipPaint.setColor(drawColor);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, paintWidth / 2, tipPaint);
        }
    }

    /** The drawing scaled from the view's size to width x height, or null when nothing is drawn. */
    public Bitmap createGraffitiBitmap(int width, int height) {
        if (strokes.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width * 1f / getWidth(), height * 1f / getHeight());
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        return bitmap;
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(int color, float width, boolean eraser) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            if (eraser) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }
    }

    public interface OnDoEnableStatusChangedListener {
        void onUndoEnableChanged(boolean undoEnable);

        void onRedoEnableChanged(boolean redoEnable);
    }
}
