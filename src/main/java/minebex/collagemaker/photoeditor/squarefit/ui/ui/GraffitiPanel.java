/*
 * Control panel for a GraffitiView that is attached later through setGraffitiView. Every handler
 * checks that view for null. onCreateContent wires the undo and redo buttons, a brush/eraser
 * toggle, a width seek bar and a colour list. The view itself enables or disables undo and redo
 * through a callback. Choosing the eraser remembers the colour position and clears the colour
 * highlight. Choosing the brush, or tapping a colour, leaves eraser mode. show and hide switch the
 * view's touch interception on and off.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.adapter.ColorAdapter;

import widget.GraffitiView;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountSingleDirectSeekBar;

import editor.ColorPresetRegistry;
import editor.ColorPreset;

import util.DensityUtil;

/**
 * 涂鸦功能控制
 */
public class GraffitiPanel extends FuncView {
    private GraffitiView graffitiView;
    private View undoButton;
    private View redoButton;
    /**
     * Colour position saved when the eraser is chosen and reselected when the brush returns.
     */
    private int savedColorPosition = 0;

    public GraffitiPanel(@NonNull Context context) {
        super(context);
    }

    private void onUndoClick(View view) {
        if (graffitiView != null) {
            graffitiView.undo();
        }
    }

    private void onRedoClick(View view) {
        if (graffitiView != null) {
            graffitiView.redo();
        }
    }

    /**
     * Tapping a colour while erasing switches back to the brush and flips both buttons before the
     * colour is applied.
     */
    private void onColorSelected(View eraserButton, View brushButton, ColorPreset colorRes, int position) {
        if (graffitiView != null) {
            if (graffitiView.isEraser()) {
                graffitiView.setEraser(false);
                eraserButton.setSelected(false);
                brushButton.setSelected(true);
            }

            graffitiView.setDrawColor(colorRes.getColor());
        }
    }

    /**
     * Only acts when not already erasing, so a second tap cannot overwrite the saved colour
     * position with -1.
     */
    private void onEraserClick(View eraserButton, View brushButton, ColorAdapter adapter, View eraserView) {
        if (graffitiView != null && !graffitiView.isEraser()) {
            graffitiView.setEraser(true);
            eraserButton.setSelected(true);
            brushButton.setSelected(false);
            savedColorPosition = adapter.getSelectedPosition();
            adapter.updateSelection(-1, false);
        }
    }

    /**
     * Only acts while erasing. It reselects the colour position saved by onEraserClick.
     */
    private void onBrushClick(View eraserButton, View brushButton, ColorAdapter adapter, View brushView) {
        if (graffitiView != null && graffitiView.isEraser()) {
            graffitiView.setEraser(false);
            eraserButton.setSelected(false);
            brushButton.setSelected(true);

            adapter.select(savedColorPosition);
        }
    }


    /**
     * The argument must be non-null and ColorPresetRegistry must hold at least one preset. The 15
     * dp start width equals the seek bar's starting progress of 25, since 25 / 100 * 60 = 15.
     */
    public void setGraffitiView(GraffitiView graffitiView) {
        this.graffitiView = graffitiView;
        this.graffitiView.setPaintWidth(DensityUtil.dp2px(getContext(), 15));
        List<ColorPreset> colorList = ColorPresetRegistry.getInstance().getItems();
        this.graffitiView.setDrawColor(colorList.get(0).getColor());
        
        // This callback uses undoButton and redoButton, which are assigned in onCreateContent.
        // That must have run before the view reports a change.
        this.graffitiView.setOnDoEnableStatusChangedListener(new GraffitiView.OnDoEnableStatusChangedListener() {
            @Override
            public void onUndoEnableChanged(boolean undoEnable) {
                undoButton.setEnabled(undoEnable);
            }

            @Override
            public void onRedoEnableChanged(boolean redoEnable) {
                redoButton.setEnabled(redoEnable);
            }
        });
    }

    /**
     * The graffiti view stops intercepting touches while the panel is hidden.
     */
    @Override
    public void hide() {
        super.hide();

        if (graffitiView != null) {
            graffitiView.setInterceptTouchEvent(false);
        }
    }

    /**
     * Interception is switched back on whenever the panel is shown.
     */
    @Override
    public void show() {
        super.show();

        if (graffitiView != null) {
            graffitiView.setInterceptTouchEvent(true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_graffiti;
    }

    @Override
    protected void onCreateContent() {
        undoButton = findViewById(R.id.btn_undo);
        // Both buttons start disabled until the graffiti view reports that it has history.
        undoButton.setEnabled(false);
        undoButton.setOnClickListener(this::onUndoClick);

        redoButton = findViewById(R.id.btn_redo);
        redoButton.setEnabled(false);
        redoButton.setOnClickListener(this::onRedoClick);

        final View eraserButton = findViewById(R.id.btn_eraser);
        final View brushButton = findViewById(R.id.btn_brush);
        brushButton.setSelected(true);

        PACountSingleDirectSeekBar seekBar = findViewById(R.id.seekbar_change_paint_width);
        seekBar.setProgress(25);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (graffitiView != null) {
                    // The width preview is shown while the bar changes and hidden again in
                    // onStopTrackingTouch.
                    graffitiView.setShowPaintWidthTips(true);
                    // Progress maps linearly onto 0 to 60 dp. For example, 25 gives 15 dp and 100
                    // gives 60 dp.
                    graffitiView.setPaintWidth(DensityUtil.dp2px(getContext(), (progress / 100.0f) * 60.0f));
                    graffitiView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (graffitiView != null) {
                    graffitiView.setShowPaintWidthTips(false);
                    graffitiView.invalidate();
                }
            }
        });
        final RecyclerView colorList = findViewById(R.id.graffiti_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        final ColorAdapter adapter = new ColorAdapter(getContext());
        // The lambdas capture the two buttons and the adapter, so the click handlers can update
        // them without fields.
        adapter.setListener((colorRes, position) -> onColorSelected(eraserButton, brushButton, colorRes, position));
        colorList.setAdapter(adapter);

        eraserButton.setOnClickListener(v -> onEraserClick(eraserButton, brushButton, adapter, v));
        brushButton.setOnClickListener(v -> onBrushClick(eraserButton, brushButton, adapter, v));
    }
}
