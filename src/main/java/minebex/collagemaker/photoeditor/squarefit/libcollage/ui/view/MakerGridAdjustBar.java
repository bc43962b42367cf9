/*
 * A panel of two seek bars that adjust the collage's inner and outer frame sizes. Each bar starts
 * from the matching static CollageConfig value, mapped from a 0–60 range to a percentage. On each
 * change it maps its progress back to 0–60 and passes the result to the listener set through
 * setOnCollageAdjustListener. The panel does not write CollageConfig itself; while no listener is
 * set, changes go nowhere.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import j4.CollageConfig;
import minebex.collagemaker.photoeditor.squarefit.libcollage.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountSingleDirectSeekBar;

/**
 * 边框调整布局
 */
@SuppressLint("ViewConstructor")
public class MakerGridAdjustBar extends FuncView {
    public MakerGridAdjustBar(@NonNull Context context) {
        super(context);
        initSeekBars();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.maker_grid_adjust;
    }

    /**
     * 初始化进度条
     */
    private void initSeekBars() {
        //初始化内边框拖动进度条
        PACountSingleDirectSeekBar innerFrameSeekBar = findViewById(R.id.seekbar_change_inner_frame);
        // Example: innerFrameSize 15 gives 15 / 60 * 100 = 25; the int cast truncates, so 10 gives
        // 16.67 and then 16.
        int initInnerFrameProgress = (int) ((CollageConfig.innerFrameSize) * 1.0f / 60 * 100);
        // The progress is set before the listener is attached, so this starting value is not
        // reported to adjustListener.
        innerFrameSeekBar.setProgress(initInnerFrameProgress);
        innerFrameSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps back to 0–60 with rounding: 25 gives 15, and 16 gives 9.6, rounded to 10,
                // so a starting value of 10 comes back unchanged.
                progress = Math.round(progress * 1.0f / 100 * 60);
                if (adjustListener != null) {
                    adjustListener.onInnerFrameChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //初始化外边框拖动进度条
        PACountSingleDirectSeekBar outerFrameSeekBar = findViewById(R.id.seekbar_change_outer_frame);
        // Same mapping for the outer frame, also applied before its listener is attached.
        outerFrameSeekBar.setProgress((int) ((CollageConfig.outerFrameSize) * 1.0f / 60 * 100));
        outerFrameSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progress = Math.round(progress * 1.0f / 100 * 60);
                if (adjustListener != null) {
                    adjustListener.onOuterFrameChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Both callbacks receive the 0–60 value; null until set, and a null listener makes the bars
     * report nothing.
     */
    private CollageAdjustListener adjustListener;

    /**
     * 设置边框调整监听
     */
    public void setOnCollageAdjustListener(CollageAdjustListener listener) {
        // A later call replaces the listener, and passing null stops the reports.
        this.adjustListener = listener;
    }

    /**
     * 边框调整监听
     */
    public interface CollageAdjustListener {
        /**
         * 内边框调整回调
         */
        void onInnerFrameChanged(int depth);

        /**
         * 外边框调整回调
         */
        void onOuterFrameChanged(int width);
    }
}
