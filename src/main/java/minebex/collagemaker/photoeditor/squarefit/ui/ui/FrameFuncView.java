/*
 * Frame panel with a horizontal frame list, a scale seek bar and a contrast button, reporting to
 * one FrameListener. Picking a frame resets its scale to 100 and shows the bar at 100; picking
 * none hides bar and button. Everything is wired in onCreateContent, which runs inside FuncView's
 * constructor, so the fields set there must keep having no initializers.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FrameAdapter;
import editor.FrameItem;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountSingleDirectShadowSeekBar;

public class FrameFuncView extends FuncView {
    private FrameAdapter frameAdapter;
    private FrameListener listener;
    private PACountSingleDirectShadowSeekBar frameSeekBar;
    private View contrastButton;
    private FrameItem curFrame;

    public FrameFuncView(@NonNull Context context) {
        super(context);
    }

    private void hideFrameSeekBar() {
        if (frameSeekBar.getVisibility() != VISIBLE) {
            return;
        }
        // INVISIBLE, unlike GONE, keeps the space the bar and button take in the layout; nothing
        // changes unless the bar is currently VISIBLE.
        frameSeekBar.setVisibility(INVISIBLE);
        contrastButton.setVisibility(INVISIBLE);
    }

    private boolean onContrastTouch(View view, MotionEvent e) {
        if (null != listener) {
            listener.onContrastTouch(e);
        }
        // Returning true consumes the touch, so the whole gesture after ACTION_DOWN reaches this
        // listener.
        return true;
    }

    private void showFrameSeekBar() {
        // Progress is reset to 100 even when the bar is already visible, matching the scale set on
        // a newly picked frame.
        frameSeekBar.setProgress(100);
        if (frameSeekBar.getVisibility() == VISIBLE) {
            return;
        }
        frameSeekBar.setVisibility(VISIBLE);
        contrastButton.setVisibility(VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_frame;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreateContent() {
        RecyclerView frameList = findViewById(R.id.list_frame);
        frameList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        frameAdapter = new FrameAdapter(getContext());
        frameList.setAdapter(frameAdapter);
        // This callback uses frameSeekBar and contrastButton, which are looked up further down
        // this method, so it must not fire before onCreateContent finishes.
        frameAdapter.setOnFrameListener(frame -> {
            curFrame = frame;
            if (curFrame != null) {
                // A new pick always starts at scale 100, written into the FrameItem itself.
                curFrame.setScale(100);
            }
            if (frame == null) {
                hideFrameSeekBar();
            } else {
                showFrameSeekBar();
            }
            if (null != listener) {
                listener.onFrameSelected(frame);
            }
        });
        frameSeekBar = findViewById(R.id.seekbar_adjust_frame_progress);
        frameSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags with a frame selected update the frame's scale and are reported;
                // programmatic setProgress calls arrive with fromUser false and are ignored.
                if (null != listener && fromUser) {
                    if (null != curFrame) {
                        curFrame.setScale(progress);
                        listener.onFrameProgress(curFrame, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        contrastButton = findViewById(R.id.btn_contrast);
        contrastButton.setOnTouchListener((view, event) -> onContrastTouch(view, event));
    }


    public void setOnFrameListener(FrameListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks: contrast touches, scale changes during a drag, and frame picks, where null
     * means no frame.
     */
    public interface FrameListener {
        void onContrastTouch(MotionEvent event);

        void onFrameProgress(FrameItem frameRes, int progress);

        void onFrameSelected(FrameItem frameRes);
    }
}
