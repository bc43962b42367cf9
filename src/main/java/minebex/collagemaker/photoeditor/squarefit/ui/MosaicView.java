/*
 * Builds the mosaic overlay from its inflated bar layout and a PaintArea placed in the mosaic
 * canvas container. Touches on the PaintArea reach the DrawingBoard as fractions of the shown
 * picture. The board reports each new picture through its bitmap listener, which replaces shown
 * and redraws the area, so shown is what apply hands out. The board's history listener enables or
 * disables the undo and redo buttons. The three mode buttons switch the board's draw mode and keep
 * just the tapped one selected.
 */
package minebex.collagemaker.photoeditor.squarefit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.drawing.DrawingBoard;
import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import util.DensityUtil;

/**
 * An overlay that paints mosaic, blur or the original back (eraser) onto a picture by touch, with
 * undo and redo, through a DrawingBoard. Apply hands the painted picture to the listener, cancel
 * hands nothing; the editor then dismisses the overlay.
 */
@SuppressLint("ViewConstructor")
public class MosaicView extends EditorOverlay {
    private final DrawingBoard board;
    private final View[] modeButtons;
    /**
     * Starts as the source and is replaced by each bitmap the board reports; PaintArea draws and
     * measures this one.
     */
    private Bitmap shown;
    private MosaicListener listener;

    public interface MosaicListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    public MosaicView(Context context, Bitmap source) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abc_view_mosaic_bar, this, true);
        shown = source;
        board = new DrawingBoard(context, source);
        PaintArea area = new PaintArea(context);
        ((ViewGroup) findViewById(R.id.mosaic_canvas)).addView(area);
        board.setBitmapListener(bitmap -> {
            shown = bitmap;
            area.invalidate();
        });
        View undo = findViewById(R.id.btn_undo);
        View redo = findViewById(R.id.btn_redo);
        board.setHistoryListener(new DrawingBoard.OnHistoryChangeListener() {
            @Override
            public void disableRedo() {
                redo.setEnabled(false);
            }

            @Override
            public void enableRedo() {
                redo.setEnabled(true);
            }

            @Override
            public void enableUndo() {
                undo.setEnabled(true);
            }

            @Override
            public void disableUndo() {
                undo.setEnabled(false);
            }
        });
        undo.setOnClickListener(v -> board.undo());
        redo.setOnClickListener(v -> board.redo());
        modeButtons = new View[]{findViewById(R.id.btn_mosaic), findViewById(R.id.btn_blur), findViewById(R.id.btn_eraser)};
        // modes pairs with modeButtons by index: the mosaic button sets NORMAL, the blur button
        // BLUR and the eraser button ERASE.
        DrawingBoard.DrawMode[] modes = {DrawingBoard.DrawMode.NORMAL, DrawingBoard.DrawMode.BLUR, DrawingBoard.DrawMode.ERASE};
        for (int i = 0; i < modes.length; i++) {
            DrawingBoard.DrawMode mode = modes[i];
            modeButtons[i].setOnClickListener(v -> {
                board.setMode(mode);
                selectMode(v);
            });
        }
        // Only the highlight is set here; setMode is not called for the first button.
        selectMode(modeButtons[0]);
        ((SeekBar) findViewById(R.id.mosaic_size_bar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The brush is 10 to 60 dp wide; the board starts at 20 dp, the bar's start.
                board.setStrokeWidth(DensityUtil.dp2px(getContext(), 10 + progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Hands over the latest bitmap the board reported, or the source itself if the board
            // has reported none.
            if (listener != null) listener.onApply(shown);
        });
    }

    private void selectMode(View button) {
        for (View b : modeButtons) {
            b.setSelected(b == button);
        }
    }

    public void setOnMosaicBarListener(MosaicListener listener) {
        this.listener = listener;
    }

    /** Shows the picture fitted inside itself and hands touches on it to the board. */
    private class PaintArea extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        PaintArea(Context context) {
            super(context);
        }

        /**
         * The fit-inside scale is the smaller ratio, so the whole picture shows. For example, a
         * 400x300 area and a 2000x1000 picture give min(0.2, 0.3) = 0.2.
         */
        private float scale() {
            return Math.min(getWidth() / (float) shown.getWidth(), getHeight() / (float) shown.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            // Centres the scaled picture: at 0.2 it is 400x200, offset by (0, 50).
            canvas.translate((getWidth() - shown.getWidth() * s) / 2, (getHeight() - shown.getHeight() * s) / 2);
            canvas.scale(s, s);
            canvas.drawBitmap(shown, 0, 0, paint);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float s = scale();
            float w = shown.getWidth() * s, h = shown.getHeight() * s;
            // The first flag marks the start of a new stroke. x and y go to the board as fractions
            // of the shown picture, from 0 to 1 inside it and beyond that range outside it,
            // together with the scale s. In the area above, a touch at (200, 150) gives 200/400 =
            // 0.5 and (150 - 50)/200 = 0.5.
            board.onTouchEvent(event.getActionMasked() == MotionEvent.ACTION_DOWN, event,
                    (event.getX() - (getWidth() - w) / 2) / w, (event.getY() - (getHeight() - h) / 2) / h, s);
            return true;
        }
    }
}
