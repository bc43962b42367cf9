/*
 * Hosts an image-adjustment panel with a horizontal tool list and two sliders. One slider is
 * centred at 50 and the other starts at 0, and together they edit eight filters held in one shared
 * AdjustItem. Picking a tool calls onAdjustSelected, which records the tool and shows the matching
 * slider at that tool's remembered position. User drags then flow through onProgressChanged into
 * the tool's apply method, which retunes its filter, adds the filter to the AdjustItem on first
 * use and reports to the OnAdjustListener. Releasing the slider inside a small dead zone around
 * neutral takes the filter back out. onCreateContent must run before any callback, since it
 * creates the AdjustItem, adapter and container that every later step uses.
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

import app.adapter.AdjustAdapter;

import filter.AdjustItem;
import filter.BrightnessFilter;
import filter.ContrastFilter;
import filter.ExposureFilter;
import filter.HighlightShadowFilter;
import filter.SaturationFilter;
import filter.SharpenFilter;
import filter.WhiteBalanceFilter;

import editor.AdjustItem.AdjustTool;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountDoubleDirectSeekBar;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountSingleDirectSeekBar;

import util.RangeUtils;

public class AdjustView extends FuncView implements AdjustAdapter.AdjustListener,
        SeekBar.OnSeekBarChangeListener {
    private PACountSingleDirectSeekBar singleSeekBar;
    /**
     * Two-way slider used by the six tools whose neutral point is 50, while the single slider
     * above serves highlight and shadow, whose neutral point is 0.
     */
    private PACountDoubleDirectSeekBar doubleSeekBar;
    private AdjustAdapter adjustAdapter;
    /**
     * List entry of the tool currently shown; its selected flag marks whether that tool is off
     * neutral. onCreateContent sets it to the adapter's first item, so it is not null before the
     * first selection.
     */
    private editor.AdjustItem adjustParams;
    private OnAdjustListener listener;
    /**
     * Shared filter group handed to the listener on every change; tool filters are added to it on
     * first use and removed when released at neutral.
     */
    private AdjustItem adjustItem;
    /**
     * Routes slider events, because both sliders report to the same listener methods.
     */
    private AdjustType currentType = AdjustType.BRIGHTNESS;
    /**
     * Per-tool flags, true while that tool's last user value lies outside its neutral dead zone;
     * their OR decides whether adjustContainer is shown.
     */
    private boolean brightnessChanged;
    private boolean contrastChanged;
    private boolean saturationChanged;
    private boolean exposureChanged;
    private boolean sharpenChanged;
    private boolean whiteBalanceChanged;
    private boolean highlightChanged;
    private boolean shadowChanged;
    private View adjustContainer;
    /**
     * Per-tool flags, true while that tool's filter sits in adjustItem; they stop the same filter
     * being added twice and gate its removal on release.
     */
    private boolean brightnessApplied;
    private boolean contrastApplied;
    private boolean saturationApplied;
    private boolean exposureApplied;
    private boolean sharpenApplied;
    private boolean whiteBalanceApplied;
    private boolean highlightApplied;
    private boolean shadowApplied;

    /**
     * One filter object per tool is reused for the life of the view, so re-adding after removal
     * puts back the same object with its latest setting; highlight and shadow use two separate
     * HighlightShadowFilter instances.
     */
    private BrightnessFilter brightnessItem = new BrightnessFilter();
    private ContrastFilter contrastItem = new ContrastFilter();
    private SaturationFilter saturationItem = new SaturationFilter();
    private ExposureFilter exposureItem = new ExposureFilter();
    private SharpenFilter sharpenItem = new SharpenFilter();
    private WhiteBalanceFilter whiteBalanceItem = new WhiteBalanceFilter();
    private HighlightShadowFilter highlightItem = new HighlightShadowFilter();
    private HighlightShadowFilter shadowItem = new HighlightShadowFilter();

    /**
     * Remembered slider positions per tool, restored when the tool is picked again; 50 is neutral
     * for the two-way tools and 0 for highlight and shadow.
     */
    private int brightnessProgress = 50;
    private int contrastProgress = 50;
    private int saturationProgress = 50;
    private int exposureProgress = 50;
    private int sharpenProgress = 50;
    private int whiteBalanceProgress = 50;
    private int highlightProgress = 0;
    private int shadowProgress = 0;

    public AdjustView(@NonNull Context context) {
        super(context);
    }

    /**
     * 应用亮度调整并更新状态
     */
    private boolean applyBrightness(int progress) {
        // Progress goes through RangeUtils.mapProgress with the bounds -0.5 and 0.5 and the result
        // becomes the brightness value.
        brightnessItem.setBrightness(RangeUtils.mapProgress(progress, -0.5f, 0.5f));
        // Values 49 to 51 count as neutral: 50 gives false, while 48 or 52 gives true.
        boolean changed = !(progress >= 49 && progress <= 51);
        brightnessChanged = changed;
        updateContainerVisibility(changed);
        // Returns true only on the call that first adds the filter, telling the listener the
        // filter list grew; later drags only retune the filter already in place and return false.
        if (!brightnessApplied) {
            adjustItem.addFilter(brightnessItem);
            brightnessApplied = true;
            return true;
        }
        return false;
    }

    /**
     * 应用对比度调整并更新状态
     */
    private boolean applyContrast(int progress) {
        // Same dead-zone and first-add pattern as brightness, with the bounds 0 and 2.
        contrastItem.setContrast(RangeUtils.mapProgress(progress, 0.0f, 2.0f));
        boolean changed = !(progress >= 49 && progress <= 51);
        contrastChanged = changed;
        updateContainerVisibility(changed);
        if (!contrastApplied) {
            adjustItem.addFilter(contrastItem);
            contrastApplied = true;
            return true;
        }
        return false;
    }

    /**
     * 应用曝光调整并更新状态
     */
    private boolean applyExposure(int progress) {
        // Exposure uses the bounds -1 and 1 with the same 49 to 51 dead zone.
        exposureItem.setExposure(RangeUtils.mapProgress(progress, -1.0f, 1.0f));
        boolean changed = !(progress >= 49 && progress <= 51);
        exposureChanged = changed;
        updateContainerVisibility(changed);
        if (!exposureApplied) {
            adjustItem.addFilter(exposureItem);
            exposureApplied = true;
            return true;
        }
        return false;
    }

    /**
     * 应用高光调整并更新状态
     */
    private boolean applyHighlight(int progress) {
        // Bounds are passed in reverse order, 1 then 0, unlike the shadow filter's 0 then 1.
        highlightItem.setHighlights(RangeUtils.mapProgress(progress, 1.0f, 0.0f));
        // Single-direction slider: only 0 and 1 count as neutral, so 2 is the first changed value.
        boolean changed = progress > 1;
        highlightChanged = changed;
        updateContainerVisibility(changed);
        if (!highlightApplied) {
            adjustItem.addFilter(highlightItem);
            highlightApplied = true;
            return true;
        }
        return false;
    }

    /**
     * 应用饱和度调整并更新状态
     */
    private boolean applySaturation(int progress) {
        // Saturation uses the bounds 0 and 2 with the same 49 to 51 dead zone.
        saturationItem.setSaturation(RangeUtils.mapProgress(progress, 0.0f, 2.0f));
        boolean changed = !(progress >= 49 && progress <= 51);
        saturationChanged = changed;
        updateContainerVisibility(changed);
        if (!saturationApplied) {
            adjustItem.addFilter(saturationItem);
            saturationApplied = true;
            return true;
        }
        return false;
    }

    /**
     * 应用阴影调整并更新状态
     */
    private boolean applyShadow(int progress) {
        // Shadow uses the bounds 0 and 1 and, like highlight, treats only 0 and 1 as neutral.
        shadowItem.setShadows(RangeUtils.mapProgress(progress, 0.0f, 1.0f));
        boolean changed = progress > 1;
        shadowChanged = changed;
        updateContainerVisibility(changed);
        if (!shadowApplied) {
            adjustItem.addFilter(shadowItem);
            shadowApplied = true;
            return true;
        }
        return false;
    }

    /**
     * 应用锐化调整并更新状态
     */
    private boolean applySharpen(int progress) {
        // Sharpness uses the bounds -4 and 4 with the 49 to 51 dead zone.
        sharpenItem.setSharpness(RangeUtils.mapProgress(progress, -4.0f, 4.0f));
        boolean changed = !(progress >= 49 && progress <= 51);
        sharpenChanged = changed;
        updateContainerVisibility(changed);
        if (!sharpenApplied) {
            adjustItem.addFilter(sharpenItem);
            sharpenApplied = true;
            return true;
        }
        return false;
    }

    /**
     * 应用白平衡调整并更新状态
     */
    private boolean applyWhiteBalance(int progress) {
        // Temperature uses the bounds -100 and 100 with the 49 to 51 dead zone.
        whiteBalanceItem.setTemperature(RangeUtils.mapProgress(progress, -100.0f, 100.0f));
        boolean changed = !(progress >= 49 && progress <= 51);
        whiteBalanceChanged = changed;
        updateContainerVisibility(changed);
        if (!whiteBalanceApplied) {
            adjustItem.addFilter(whiteBalanceItem);
            whiteBalanceApplied = true;
            return true;
        }
        return false;
    }

    /**
     * 处理容器触摸事件，分发给监听器
     */
    private boolean onContainerTouch(View v, MotionEvent event) {
        // Returns true for every event, so the container consumes all touches whether or not a
        // listener is set.
        if (listener != null) {
            listener.onContainerTouch(event);
        }
        return true;
    }

    /**
     * 根据调整改变状态更新容器可见性
     */
    private void updateContainerVisibility(boolean changed) {
        // Mirrors the active tool's changed state onto its list entry, refreshing the adapter only
        // when that flag actually flips rather than on every drag step.
        boolean shouldRefresh = changed != adjustParams.isSelected();
        if (shouldRefresh) {
            adjustParams.setSelected(changed);
            adjustAdapter.refreshSelected();
        }
        // The container stays visible while any tool is off neutral, not only the current one; for
        // example, brightness left at 70 keeps it shown after contrast returns to 50.
        boolean shouldShowContainer = brightnessChanged || contrastChanged || saturationChanged ||
                exposureChanged || whiteBalanceChanged || highlightChanged || shadowChanged ||
                sharpenChanged;
        boolean containerVisible = adjustContainer.getVisibility() ==
                View.VISIBLE;
        // Visibility is set only when it differs from the wanted state; the hidden state is
        // INVISIBLE, so the container keeps its layout space.
        if (shouldShowContainer != containerVisible) {
            adjustContainer.setVisibility(shouldShowContainer ? View.VISIBLE :
                    View.INVISIBLE);
        }
    }

    /**
     * 显示双向进度条并隐藏单向进度条
     */
    private void showDoubleSeekBar(int progress) {
        // Null checks cover calls made before onCreateContent has looked up the bars. This
        // setProgress is not from the user, so onProgressChanged ignores it and no filter is
        // reapplied.
        if (doubleSeekBar != null) {
            doubleSeekBar.setProgress(progress);
            doubleSeekBar.setVisibility(View.VISIBLE);
        }
        if (singleSeekBar != null) singleSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示单向进度条并隐藏双向进度条
     */
    private void showSingleSeekBar(int progress) {
        if (doubleSeekBar != null) doubleSeekBar.setVisibility(View.INVISIBLE);
        if (singleSeekBar != null) {
            singleSeekBar.setProgress(progress);
            singleSeekBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdjustSelected(editor.AdjustItem item) {
        // adjustParams switches to the new item even when no branch below matches, in which case
        // currentType and the visible bar stay as they were.
        adjustParams = item;
        AdjustTool selectedAdjustType = item.getTool();
        if (selectedAdjustType == AdjustTool.BRIGHTNESS) {
            currentType = AdjustType.BRIGHTNESS;
            showDoubleSeekBar(brightnessProgress);
        } else if (selectedAdjustType == AdjustTool.CONTRAST) {
            currentType = AdjustType.CONTRAST;
            showDoubleSeekBar(contrastProgress);
        } else if (selectedAdjustType == AdjustTool.SATURATION) {
            currentType = AdjustType.SATURATION;
            showDoubleSeekBar(saturationProgress);
        } else if (selectedAdjustType == AdjustTool.EXPOSURE) {
            currentType = AdjustType.EXPOSURE;
            showDoubleSeekBar(exposureProgress);
        } else if (selectedAdjustType == AdjustTool.SHARPEN) {
            currentType = AdjustType.SHARPEN;
            showDoubleSeekBar(sharpenProgress);
        } else if (selectedAdjustType == AdjustTool.WHITE_BALANCE) {
            currentType = AdjustType.WHITE_BALANCE;
            showDoubleSeekBar(whiteBalanceProgress);
        } else if (selectedAdjustType == AdjustTool.HIGHLIGHT) {
            // Highlight and shadow are the two tools that use the single-direction bar.
            currentType = AdjustType.HIGHLIGHT;
            showSingleSeekBar(highlightProgress);
        } else if (selectedAdjustType == AdjustTool.SHADOW) {
            currentType = AdjustType.SHADOW;
            showSingleSeekBar(shadowProgress);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_square_adjust;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreateContent() {
        // Created first because every apply method and listener callback works on it.
        adjustItem = new AdjustItem();
        RecyclerView adjustList = findViewById(R.id.adjust_list);
        adjustList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        adjustAdapter = new AdjustAdapter(getContext());
        adjustAdapter.setListener(this);
        adjustList.setAdapter(adjustAdapter);
        singleSeekBar = findViewById(R.id.seekbar_adjust_progress);
        singleSeekBar.setOnSeekBarChangeListener(this);
        doubleSeekBar = findViewById(R.id.double_seekbar_adjust_progress);
        // Starts the two-way bar at neutral 50, matching the default brightness tool.
        doubleSeekBar.setProgress(50);
        doubleSeekBar.setOnSeekBarChangeListener(this);
        // This view is shown while any adjustment is off neutral, and its touches are forwarded to
        // the listener.
        adjustContainer = findViewById(R.id.btn_contrast);
        adjustContainer.setOnTouchListener((v, event) -> onContainerTouch(v,
                event));
        // Requires the adapter to hold at least one item.
        adjustParams = adjustAdapter.getItems().get(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean
            fromUser) {
        // Programmatic setProgress calls, from tool switching or snap-back, are skipped so they
        // neither reapply filters nor notify the listener.
        if (!fromUser) return;
        boolean changed = false;
        // Both bars share this listener, so currentType rather than the seekBar argument picks the
        // tool, and the progress is stored before applying so it is restored on reselection.
        switch (currentType) {
            case BRIGHTNESS:
                brightnessProgress = progress;
                changed = applyBrightness(progress);
                break;
            case CONTRAST:
                contrastProgress = progress;
                changed = applyContrast(progress);
                break;
            case SATURATION:
                saturationProgress = progress;
                changed = applySaturation(progress);
                break;
            case EXPOSURE:
                exposureProgress = progress;
                changed = applyExposure(progress);
                break;
            case SHARPEN:
                sharpenProgress = progress;
                changed = applySharpen(progress);
                break;
            case WHITE_BALANCE:
                whiteBalanceProgress = progress;
                changed = applyWhiteBalance(progress);
                break;
            case HIGHLIGHT:
                highlightProgress = progress;
                changed = applyHighlight(progress);
                break;
            case SHADOW:
                shadowProgress = progress;
                changed = applyShadow(progress);
                break;
        }
        // The listener receives the shared adjustItem on every user move; changed is true only on
        // the move that first added a filter.
        if (listener != null) {
            listener.onAdjustChanged(adjustItem, changed);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, a value left in the dead zone snaps to exact neutral and the filter leaves
        // adjustItem, reporting true because the list shrank; for example, brightness released at
        // 51 becomes 50 and its filter is removed. Releases outside the zone, or with no filter
        // applied, do nothing.
        switch (currentType) {
            case BRIGHTNESS:
                if (brightnessProgress >= 49 && brightnessProgress <= 51 &&
                        brightnessApplied) {
                    brightnessProgress = 50;
                    adjustItem.removeFilter(brightnessItem);
                    brightnessApplied = false;
                    // Not a user change, so it does not re-enter the apply path through
                    // onProgressChanged.
                    doubleSeekBar.setProgress(50);
                    if (listener != null) {
                        listener.onAdjustChanged(adjustItem, true);
                    }
                }
                break;
            case CONTRAST:
                if (contrastProgress >= 49 && contrastProgress <= 51 &&
                        contrastApplied) {
                    contrastProgress = 50;
                    adjustItem.removeFilter(contrastItem);
                    contrastApplied = false;
                    doubleSeekBar.setProgress(50);
                    if (listener != null) {
                        listener.onAdjustChanged(adjustItem, true);
                    }
                }
                break;
            case SATURATION:
                if (saturationProgress >= 49 && saturationProgress <= 51
                        && saturationApplied) {
                    saturationProgress = 50;
                    adjustItem.removeFilter(saturationItem);
                    saturationApplied = false;
                    doubleSeekBar.setProgress(50);
                    if (listener != null) {
                        listener.onAdjustChanged(adjustItem, true);
                    }
                }
                break;
            case EXPOSURE:
                if (exposureProgress >= 49 && exposureProgress <= 51 &&
                        exposureApplied) {
                    exposureProgress = 50;
                    adjustItem.removeFilter(exposureItem);
                    exposureApplied = false;
                    doubleSeekBar.setProgress(50);
                    if (listener != null) {
                        listener.onAdjustChanged(adjustItem, true);
                    }
                }
                break;
            case WHITE_BALANCE:
                if (whiteBalanceProgress >= 49 && whiteBalanceProgress <= 51
                        && whiteBalanceApplied) {
                    whiteBalanceProgress = 50;
                    adjustItem.removeFilter(whiteBalanceItem);
                    whiteBalanceApplied = false;
                    doubleSeekBar.setProgress(50);
                    if (listener != null) {
                        listener.onAdjustChanged(adjustItem, true);
                    }
                }
                break;
            case HIGHLIGHT:
                // Highlight and shadow snap from 0 or 1 back to 0 on the single bar instead of to
                // 50.
                if (highlightProgress >= 0 && highlightProgress <= 1 &&
                        highlightApplied) {
                    highlightProgress = 0;
                    adjustItem.removeFilter(highlightItem);
                    highlightApplied = false;
                    singleSeekBar.setProgress(0);
                    if (listener != null) {
                        listener.onAdjustChanged(adjustItem, true);
                    }
                }
                break;
            case SHADOW:
                if (shadowProgress >= 0 && shadowProgress <= 1 &&
                        shadowApplied) {
                    shadowProgress = 0;
                    adjustItem.removeFilter(shadowItem);
                    shadowApplied = false;
                    singleSeekBar.setProgress(0);
                    if (listener != null) {
                        listener.onAdjustChanged(adjustItem, true);
                    }
                }
                break;
            case SHARPEN:
                if (sharpenProgress >= 49 && sharpenProgress <= 51 &&
                        sharpenApplied) {
                    sharpenProgress = 50;
                    adjustItem.removeFilter(sharpenItem);
                    sharpenApplied = false;
                    doubleSeekBar.setProgress(50);
                    if (listener != null) {
                        listener.onAdjustChanged(adjustItem, true);
                    }
                }
                break;
        }
    }

    /**
     * May be left unset; every call on the listener in this class is null-checked.
     */
    public void setOnAdjustListener(OnAdjustListener listener) {
        this.listener = listener;
    }

    /**
     * 调整类型枚举
     */
    public enum AdjustType {BRIGHTNESS, CONTRAST, SATURATION, EXPOSURE,
                            SHARPEN, WHITE_BALANCE, HIGHLIGHT, SHADOW}

    /**
     * 调整监听器接口
     */
    public interface OnAdjustListener {
        /**
         * Receives every touch that lands on the adjustment container.
         */
        void onContainerTouch(MotionEvent event);

        /**
         * isChanged is true when a filter was added to or removed from adjustItem, and false when
         * an existing filter was only retuned.
         */
        void onAdjustChanged(AdjustItem adjustItem, boolean isChanged);
    }
}
