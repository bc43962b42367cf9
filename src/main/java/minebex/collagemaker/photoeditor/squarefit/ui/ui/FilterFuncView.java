/*
 * Filter panel with a horizontal list of filter previews grouped by ResourceRepository's filter
 * groups, an indicator row for those groups, an intensity seek bar and a contrast button, all
 * reporting to one FilterListener. The host pushes each newly edited image through updateFilter or
 * updateFilterIfReady, which rebase the previews on it and reselect a filter while list scrolling
 * is held off. curFilter is shared by these updates, the seek bar and list selection, and is what
 * getCurSelectedFilterRes returns.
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
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import app.adapter.FilterAdapter;
import app.adapter.FilterIndicatorAdapter;
import data.ResourceRepository;
import data.StickerInfo;
import editor.FilterRes;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountSingleDirectShadowSeekBar;

@SuppressLint("ViewConstructor")
public class FilterFuncView extends FuncView {
    private FilterListener listener;
    private Bitmap srcBitmap;
    private RecyclerView pagerView;
    private FilterAdapter filterAdapter;
    private PACountSingleDirectShadowSeekBar filterSeekBar;

    private View contrastButton;
    private FilterIndicatorAdapter indicatorAdapter;
    private FilterRes curFilter;

    public FilterFuncView(@NonNull Context context, Bitmap srcBitmap) {
        super(context);
        this.srcBitmap = srcBitmap;
        // Runs after super(context) has inflated the layout, so findViewById finds the views, and
        // after srcBitmap is stored, which initFilterList hands to the adapter; FuncView's
        // onCreateContent hook is not used.
        init();
    }

    private void resumeScroll() {
        filterAdapter.setScrollSuppressed(false);
    }

    private void resumeScrollDelayed() {
        filterAdapter.setScrollSuppressed(false);
    }

    // 将image应用滤镜后，重新赋给滤镜List中的原图，以便Filter能应用在新图上
    private void refreshFilterBitmap(Bitmap bitmap) {
        filterAdapter.setDefaultBitmap(bitmap, false);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only when bitmap is a different object from the current source (reference comparison);
     * passing the same bitmap again changes nothing, not even the selection. Returns early while
     * either adapter is missing.
     */
    public void updateFilterIfReady(Bitmap bitmap, FilterRes res) {
        if (null == filterAdapter || null == indicatorAdapter) return;

        Bitmap lastBitmap = srcBitmap;
        srcBitmap = bitmap;

        if (lastBitmap != bitmap) {
            // curFilter must be set before showFilterSeekBar, which reads its intensity for the
            // bar.
            curFilter = res;
            // No filter means index 0; a filter not in the adapter's list gives indexOf's -1,
            // which is passed on unchanged.
            int selectIndex = res == null ? 0 : filterAdapter.getItems().indexOf(res);
            if (res == null) {
                hideFilterSeekBar();
            } else {
                showFilterSeekBar();
            }
            filterAdapter.setDefaultBitmap(bitmap, false);
            //阻止滤镜列表滚动
            filterAdapter.setScrollSuppressed(true);
            filterAdapter.setSelectedIndexSilently(selectIndex);
            filterAdapter.notifyDataSetChanged();
            // Scrolling is re-enabled from a runnable posted to pagerView rather than at once, so
            // suppression spans this call and its notifyDataSetChanged.
            pagerView.post(() -> resumeScroll());
        }
    }

    /**
     * Like updateFilterIfReady but passes true to setDefaultBitmap and, 420 ms later, sets the
     * same bitmap again with false and rebinds, unless another bitmap has been set since.
     */
    public void updateFilter(Bitmap bitmap, FilterRes res) {
        if (null == filterAdapter) return;

        Bitmap lastBitmap = srcBitmap;
        srcBitmap = bitmap;
        if (lastBitmap != bitmap) {
            curFilter = res;
            int selectedIndex = res == null ? 0 : filterAdapter.getItems().indexOf(res);
            if (res == null) {
                hideFilterSeekBar();
            } else {
                showFilterSeekBar();
            }
            filterAdapter.setDefaultBitmap(bitmap, true);
            //阻止滤镜列表滚动
            filterAdapter.setScrollSuppressed(true);
            filterAdapter.setSelectedIndexSilently(selectedIndex);
            filterAdapter.notifyDataSetChanged();
            pagerView.post(() -> resumeScrollDelayed());
            // A newer bitmap set in the meantime is not replaced by this older one.
            new Handler().postDelayed(() -> {
                if (bitmap == srcBitmap) refreshFilterBitmap(bitmap);
            }, 420);
        }
    }

    private void showFilterSeekBar() {
        // Progress is refreshed even when the bar is already shown, and curFilter must not be null
        // here. A programmatic setProgress reports fromUser false, so the listener below does not
        // echo it as a user change.
        filterSeekBar.setProgress(curFilter.getIntensity());
        if (filterSeekBar.getVisibility() == VISIBLE) {
            return;
        }
        filterSeekBar.setVisibility(VISIBLE);
        contrastButton.setVisibility(VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        filterSeekBar = findViewById(R.id.seekbar_adjust_filter_progress);
        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, and only with a filter chosen; each step stores
                // the value as curFilter's intensity so later updates show it.
                if (fromUser && null != listener) {
                    if (curFilter != null) {
                        curFilter.setIntensity(progress);
                        listener.onFilterProgress(curFilter, progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writes the final progress once more and reports the end of the drag, apart from
                // the per-step onFilterProgress calls.
                if (null != listener && curFilter != null) {
                    curFilter.setIntensity(seekBar.getProgress());
                    listener.onFilterProgressEnd(curFilter, seekBar.getProgress());
                }
            }
        });
        contrastButton = findViewById(R.id.btn_contrast);
        contrastButton.setOnTouchListener((view, motionEvent) -> onContrastTouch(view, motionEvent));
        initFilterList();
    }

    private void hideFilterSeekBar() {
        // Uses GONE, so the bar and button give up their layout space; a bar that is already not
        // VISIBLE is left as it is.
        if (filterSeekBar.getVisibility() != VISIBLE) {
            return;
        }
        filterSeekBar.setVisibility(GONE);
        contrastButton.setVisibility(GONE);
    }

    private void initFilterList() {
        // filterAdapter and indicatorAdapter are built from the same group list, so an index
        // reported by one refers to the same group in the other.
        List<StickerInfo> groups = ResourceRepository.getFilterGroups();
        pagerView = findViewById(R.id.pager_filter);
        pagerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(getContext(), groups);
        indicatorAdapter = new FilterIndicatorAdapter(getContext(), groups);
        filterAdapter.setDefaultBitmap(srcBitmap, false);
        filterAdapter.setOnFilterListener(new FilterAdapter.OnFilterListener() {
            @Override
            public void onLockedFilterClicked(FilterAdapter adapter, FilterRes res) {

            }

            @Override
            public void onGroupChanged(FilterAdapter adapter, StickerInfo group, int index) {
                indicatorAdapter.select(index);
            }

            @Override
            public void onFilterSelected(FilterAdapter adapter, FilterRes res) {
                curFilter = res;
                if (curFilter != null) {
                    // Every new selection resets that filter's intensity to 90 on the FilterRes
                    // object itself, before showFilterSeekBar reads it, so the bar starts at 90.
                    curFilter.setIntensity(90);
                    showFilterSeekBar();
                } else {
                    hideFilterSeekBar();
                }
                if (listener != null) {
                    listener.onFilterSelected(curFilter);
                }
            }
        });
        pagerView.setAdapter(filterAdapter);
        RecyclerView indicatorView = findViewById(R.id.filter_pager_indicator);
        if (indicatorView.getItemAnimator() instanceof SimpleItemAnimator) {
            // no change animation, so notifyItemChanged does not flicker
            ((SimpleItemAnimator) indicatorView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        indicatorView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        indicatorView.setAdapter(indicatorAdapter);
        indicatorAdapter.setOnIndicatorClickListener((group, index) -> onIndicatorClick(group, index));
    }

    /**
     * Every MotionEvent on the contrast button goes to the listener; returning true consumes the
     * touch, so after ACTION_DOWN the rest of the gesture keeps arriving here.
     */
    private boolean onContrastTouch(View view, MotionEvent event) {
        if (null != listener) {
            listener.onContrastTouch(event);
        }
        //拦截
        return true;
    }

    private void onIndicatorClick(StickerInfo group, int index) {
        // Indicator taps scroll the filter list to the tapped group; onGroupChanged handles the
        // opposite direction.
        filterAdapter.scrollToGroup(group);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_filter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != filterAdapter) {
            filterAdapter.releaseItems();
        }
    }

    public void setOnFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    public FilterRes getCurSelectedFilterRes() {
        return curFilter;
    }

    public Bitmap getFilterSrcIcon() {
        return srcBitmap;
    }

    /**
     * Host callbacks: drag steps and drag end carry the filter and its new intensity, and a
     * selection may carry null for no filter.
     */
    public interface FilterListener {
        void onContrastTouch(MotionEvent event);

        void onFilterProgress(FilterRes res, int progress);

        void onFilterProgressEnd(FilterRes res, int progress);

        void onFilterSelected(FilterRes res);
    }
}
