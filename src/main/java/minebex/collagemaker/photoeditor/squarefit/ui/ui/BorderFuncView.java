/*
 * Panel for editing a border: a seek bar sets its width and a horizontal list picks its color, and
 * both changes go to one BorderColorListener set through setOnBorderColorListener. The widgets are
 * wired in onCreateContent, which FuncView calls from its constructor, so they exist as soon as
 * the view is built. The listener field is read each time an event fires, so it can be set later.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.content.Context;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BorderColorAdapter;
import editor.BorderItem;
import util.DensityUtil;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountSingleDirectSeekBar;

public class BorderFuncView extends FuncView {
    private BorderColorListener listener;
    /**
     * No field initializers here: onCreateContent runs inside the super constructor, and an
     * initializer would run afterwards and overwrite borderAdapter.
     */
    private BorderColorAdapter borderAdapter;

    public BorderFuncView(@NonNull Context context) {
        super(context);
    }

    private void onBorderColorSelected(BorderItem item, int position) {
        if (null != listener) {
            listener.onBorderSelected(item);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_border;
    }

    @Override
    protected void onCreateContent() {
        PACountSingleDirectSeekBar borderSeekBar = findViewById(R.id.seekbar_change_border_width);
        // Set before the change listener is attached, so this start value fires no width callback.
        borderSeekBar.setProgress(20);/*20%==3dpi*/
        borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (null != listener) {
                    // Maps progress to 0.15 dp per step: progress 20 gives 15 × 0.2 = 3 dp, which
                    // dp2px turns into whole pixels for the callback.
                    listener.onBorderWidthChanged(DensityUtil.dp2px(getContext(), 15 * ((float) value / 100)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        RecyclerView colorList = findViewById(R.id.border_color_list);
        colorList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        borderAdapter = new BorderColorAdapter(getContext());
        borderAdapter.setOnColorSelectedListener((item, pos) -> onBorderColorSelected(item, pos));
        colorList.setAdapter(borderAdapter);
    }

    public void resetColor() {
        if (null == borderAdapter) return;
        borderAdapter.selectIndex(0, false);
    }

    public void setOnBorderColorListener(BorderColorListener listener) {
        this.listener = listener;
    }

    // 边框颜色点击事件
    public interface BorderColorListener {

        void onBorderSelected(BorderItem item);

        // 边框宽度改变事件
        void onBorderWidthChanged(int width);
    }
}
