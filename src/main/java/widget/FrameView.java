package widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import editor.FrameItem;

/**
 * Draws a frame's pieces around the picture: the top and bottom strips across the whole width,
 * the two centre pieces and the four corners. A frame's scale (0 to 100, from the frame slider)
 * sizes the pieces; at 100 they keep their own pixel size on a 1080-pixel picture and grow or
 * shrink with the picture's shorter side. Touches pass through.
 */
public class FrameView extends View {
    private static final float BASE_SIZE = 1080f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private FrameItem frame;
    /** topFrame, bottomFrame, topCenter, bottomCenter, leftTop, rightTop, leftBottom, rightBottom. */
    private Bitmap[] pieces;
    private boolean comparing;

    public FrameView(Context context) {
        super(context);
    }

    /**
     * A new pick loads the frame's pieces; a slider change (scaleOnly) keeps them and redraws at
     * the frame's new scale. A null frame removes the frame.
     */
    public void setFrame(FrameItem item, boolean scaleOnly) {
        if (item == null) {
            pieces = null;
        } else if (!scaleOnly || item != frame || pieces == null) {
            Context c = getContext();
            pieces = new Bitmap[]{item.loadTopFrame(c), item.loadBottomFrame(c), item.loadTopCenter(c),
                    item.loadBottomCenter(c), item.loadLeftTop(c), item.loadRightTop(c),
                    item.loadLeftBottom(c), item.loadRightBottom(c)};
        }
        frame = item;
        invalidate();
    }

    /** The compare button: the frame is hidden while it is held down. */
    public void handleCompareTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            comparing = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            comparing = false;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!comparing) {
            drawFrame(canvas, getWidth(), getHeight());
        }
    }

    /** The frame alone at width x height for the saved picture, or null when there is none. */
    public Bitmap createFrameBitmap(int width, int height) {
        if (pieces == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawFrame(new Canvas(bitmap), width, height);
        return bitmap;
    }

    private void drawFrame(Canvas canvas, int width, int height) {
        if (pieces == null) {
            return;
        }
        float k = Math.min(width, height) / BASE_SIZE * frame.getScale() / 100f;
        drawPiece(canvas, pieces[0], k, -1, 0, width, height);
        drawPiece(canvas, pieces[1], k, -1, 1, width, height);
        drawPiece(canvas, pieces[2], k, 0.5f, 0, width, height);
        drawPiece(canvas, pieces[3], k, 0.5f, 1, width, height);
        drawPiece(canvas, pieces[4], k, 0, 0, width, height);
        drawPiece(canvas, pieces[5], k, 1, 0, width, height);
        drawPiece(canvas, pieces[6], k, 0, 1, width, height);
        drawPiece(canvas, pieces[7], k, 1, 1, width, height);
    }

    /**
     * Places a piece scaled by k, aligned by ax and ay (0 start, 0.5 centre, 1 end). An ax below 0
     * stretches the piece across the whole width.
     */
    private void drawPiece(Canvas canvas, Bitmap piece, float k, float ax, float ay, int width, int height) {
        if (piece == null || k <= 0) {
            return;
        }
        float w = ax < 0 ? width : piece.getWidth() * k;
        float h = piece.getHeight() * k;
        float left = ax < 0 ? 0 : (width - w) * ax;
        float top = (height - h) * ay;
        canvas.drawBitmap(piece, null, new RectF(left, top, left + w, top + h), paint);
    }
}
