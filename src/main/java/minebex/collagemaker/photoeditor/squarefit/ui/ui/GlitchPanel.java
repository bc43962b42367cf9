/*
 * Glitch effect panel. A horizontal list shows each effect previewed on srcIcon, plus two seek
 * bars and a contrast button. A single-direction effect maps progress 0 to 100 onto intensity 0 to
 * 1. A double-direction effect maps it onto -1 to 1, with 50 meaning zero. Choosing an effect in
 * the list resets it to its default intensity, shows the matching bar and notifies
 * OnGlitchListener. setGlitchSource and setGlitchSourceAnimated swap the preview bitmap and
 * reselect an effect without notifying the listener. Adapter items are released when the panel is
 * detached.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GlitchAdapter;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountDoubleDirectShadowSeekBar;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountSingleDirectShadowSeekBar;

import editor.GlitchRes;

/**
 * 故障功能控制
 */
@SuppressLint("ViewConstructor")
public class GlitchPanel extends FuncView {
    /**
     * Preview bitmap handed to the adapter as the default image. The setters replace it.
     */
    private Bitmap srcIcon;
    /**
     * Currently chosen effect, or null for none. Seek bar handlers write intensity straight into
     * this object.
     */
    private GlitchRes curGlitch;

    private PACountSingleDirectShadowSeekBar singleSeekBar;
    private PACountDoubleDirectShadowSeekBar doubleSeekBar;
    private OnGlitchListener onGlitchListener;
    private View contrastButton;

    private RecyclerView glitchList;
    private GlitchAdapter glitchAdapter;

    public GlitchPanel(@NonNull Context context, Bitmap srcIcon) {
        super(context);
        this.srcIcon = srcIcon;
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Adapter items are released on detach; after this the list needs new data before it is
        // shown again.
        if (glitchAdapter != null) {
            glitchAdapter.releaseItems();
        }
    }

    public GlitchRes getCurSelectedGlitchRes() {
        return curGlitch;
    }

    /**
     * Converts intensity to progress, truncating. For example, 0.357 becomes 35. The visibility
     * swap is skipped when this bar is already shown.
     */
    private void updateSingleSeekBar() {
        singleSeekBar.setProgress((int) (curGlitch.getIntensity() * 100f));

        if (singleSeekBar.getVisibility() == VISIBLE) {
            return;
        }

        singleSeekBar.setVisibility(VISIBLE);
        doubleSeekBar.setVisibility(INVISIBLE);
        contrastButton.setVisibility(VISIBLE);
    }


    /**
     * Maps intensity -1 to 1 onto 0 to 100. For example, -0.4 gives 50 - 20 = 30, and 1.0 gives
     * 100.
     */
    private void updateDoubleSeekBar() {
        doubleSeekBar.setProgress((int) (50 + 50 * curGlitch.getIntensity()));

        if (doubleSeekBar.getVisibility() == VISIBLE) {
            return;
        }

        singleSeekBar.setVisibility(INVISIBLE);
        doubleSeekBar.setVisibility(VISIBLE);
        contrastButton.setVisibility(VISIBLE);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        singleSeekBar = findViewById(R.id.single_seekbar_adjust_glitch_progress);
        // Only user drags write intensity and notify. The setProgress calls in the update methods
        // pass fromUser false, so they do not feed back into the effect.
        singleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && onGlitchListener != null && curGlitch != null) {
                    curGlitch.setIntensity(progress / 100.0f);
                    onGlitchListener.onSeekBarChanged(curGlitch, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, intensity is written again from the final progress and
                // onSeekBarStopped reports it. This happens whether or not a drag changed
                // anything.
                if (onGlitchListener != null && curGlitch != null) {
                    curGlitch.setIntensity(seekBar.getProgress() / 100.0f);
                    onGlitchListener.onSeekBarStopped(curGlitch, seekBar.getProgress());
                }
            }
        });

        doubleSeekBar = findViewById(R.id.double_seekbar_adjust_glitch_progress);
        doubleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && onGlitchListener != null && curGlitch != null) {
                    // Inverse of updateDoubleSeekBar: progress 30 gives (30 - 50) / 50 = -0.4.
                    curGlitch.setIntensity((progress - 50) / 50.0f);
                    onGlitchListener.onSeekBarChanged(curGlitch, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onGlitchListener != null && curGlitch != null) {
                    curGlitch.setIntensity((seekBar.getProgress() - 50) / 50.0f);
                    onGlitchListener.onSeekBarStopped(curGlitch, seekBar.getProgress());
                }
            }
        });

        contrastButton = findViewById(R.id.btn_contrast);
        // onContrastTouch returns true, so the button consumes the whole gesture and the listener
        // receives the down, move and up events.
        contrastButton.setOnTouchListener((view, motionEvent) -> onContrastTouch(view, motionEvent));

        glitchList = findViewById(R.id.list_glitch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        glitchList.setLayoutManager(layoutManager);
        glitchAdapter = new GlitchAdapter(getContext());
        // The preview bitmap is set before the adapter is attached.
        glitchAdapter.setDefaultBitmap(srcIcon, false);
        glitchList.setAdapter(glitchAdapter);

        glitchAdapter.setOnGlitchListener(new GlitchAdapter.OnGlitchListener() {
            @Override
            public void onGlitchSelected(GlitchRes res) {
                // A null selection means no effect: the bars and the contrast button are hidden,
                // and the listener still receives null.
                curGlitch = res;
                if (res != null) {
                    // Each pick from the list discards earlier adjustments by resetting to the
                    // default intensity.
                    res.setIntensity(res.getDefaultIntensity());
                    if (res.isDoubleDirection()) {
                        updateDoubleSeekBar();
                    } else {
                        updateSingleSeekBar();
                    }
                } else {
                    hideSeekBars();
                }

                if (onGlitchListener != null) {
                    onGlitchListener.onGlitchChanged(res);
                }
            }

            @Override
            public void onGlitchLocked(GlitchRes res) {
            }
        });
    }

    /**
     * Programmatic selection. It keeps the glitch's current intensity and does not call
     * onGlitchListener. null selects index 0 and hides the bars. Otherwise the index comes from
     * indexOf on the adapter items.
     */
    private void selectGlitch(final GlitchRes glitch) {
        if (glitchAdapter == null) {
            return;
        }

        curGlitch = glitch;
        if (glitch == null) {
            glitchAdapter.setSelectedIndexSilently(0);
            hideSeekBars();
        } else {
            glitchAdapter.setSelectedIndexSilently(glitchAdapter.getItems().indexOf(glitch));
            if (glitch.isDoubleDirection()) {
                updateDoubleSeekBar();
            } else {
                updateSingleSeekBar();
            }
        }
    }

    private void hideSeekBars() {
        singleSeekBar.setVisibility(INVISIBLE);
        doubleSeekBar.setVisibility(INVISIBLE);
        contrastButton.setVisibility(INVISIBLE);
    }

    /**
     * Always consumes the event, forwarding it when a listener is set.
     */
    private boolean onContrastTouch(View view, MotionEvent event) {
        if (onGlitchListener != null) {
            onGlitchListener.onContrastTouch(event);
        }
        return true;
    }

    /**
     * Runs 400 ms after setGlitchSourceAnimated. It re-sets the same bitmap with false and rebinds
     * every item.
     */
    private void refreshGlitchAdapter() {
        glitchAdapter.setDefaultBitmap(srcIcon, false);
        glitchAdapter.notifyDataSetChanged();
    }

    public Bitmap getGlitchSrcIcon() {
        return srcIcon;
    }

    public void setOnGlitchListener(OnGlitchListener onGlitchListener) {
        this.onGlitchListener = onGlitchListener;
    }

    /**
     * The new bitmap is stored before the comparison. Passing the same reference returns early,
     * without reselecting res or rebinding.
     */
    public void setGlitchSource(final Bitmap srcIcon, final GlitchRes res) {
        if (glitchAdapter == null) {
            return;
        }

        Bitmap lastBitmap = this.srcIcon;
        this.srcIcon = srcIcon;
        if (lastBitmap == srcIcon) {
            return;
        }
        glitchAdapter.setDefaultBitmap(srcIcon, false);
        selectGlitch(res);
        glitchAdapter.notifyDataSetChanged();
    }

    /**
     * Same as setGlitchSource, but passes true for the first update and schedules
     * refreshGlitchAdapter 400 ms later. new Handler() binds to the calling thread's Looper, so
     * this must be called on a thread that has one.
     */
    public void setGlitchSourceAnimated(final Bitmap srcIcon, final GlitchRes res) {
        if (glitchAdapter == null) {
            return;
        }

        Bitmap lastBitmap = this.srcIcon;
        this.srcIcon = srcIcon;
        if (lastBitmap == srcIcon) {
            return;
        }
        glitchAdapter.setDefaultBitmap(srcIcon, true);
        selectGlitch(res);
        glitchAdapter.notifyDataSetChanged();

        new Handler().postDelayed(() -> refreshGlitchAdapter(), 400);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_glitch;
    }

    /**
     * The progress values passed here are raw seek bar positions from 0 to 100, not intensity; the
     * intensity is already set on res.
     */
    public interface OnGlitchListener {

        void onContrastTouch(MotionEvent motionEvent);

        void onGlitchChanged(GlitchRes res);

        void onSeekBarChanged(GlitchRes res, int progress);

        void onSeekBarStopped(GlitchRes res, int progress);
    }
}
