/*
 * Runs a blur-background panel with a list of source bitmaps, a list of blur types and a strength
 * slider, producing a BackgroundRes that holds the blurred bitmap. Choosing a bitmap, a type or a
 * picked photo, or releasing the slider, calls onBlurProgressEnd and then computes the blur
 * through AsyncRunner in getBlurBgRes. It then calls onBlurCancelled and posts the result to the
 * main looper for notifyBlurResult. A photo picked in a separate activity returns as a local
 * broadcast carrying a URI, received only while the view is attached. The listener must be set
 * before any selection, because those paths call it without a null check.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapter.BlurAdapter;
import app.adapter.BlurTypeAdapter;

import effect.CircularBlurFilter;
import effect.GlitchFilter;
import effect.MotionBlurFilter;
import effect.ZoomBlurFilter;

import filter.LensBlurFilter;

import java.util.ArrayList;
import java.util.List;

import editor.BackgroundRes;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.PABlurPhotoPickerActivity;
import minebex.collagemaker.photoeditor.squarefit.ui.widget.PACountSingleDirectShadowSeekBar;

import render.ShaderResolver;
import render.FilterProcessor;

import util.AsyncRunner;
import util.BitmapLoader;
import util.BitmapUtils;
import util.BlurUtils;
import util.DeviceUtils;
import util.ScrollHelper;

@SuppressLint("ViewConstructor")
public class BlurView extends FuncView implements View.OnClickListener {
    private OnBlurViewListener blurViewListener;
    private BlurAdapter blurAdapter;
    /**
     * Bitmap the blur is computed from; while it is null, blur requests are skipped or give a null
     * result.
     */
    private Bitmap selectedBitmap;
    /**
     * Strength from 0 to 1, taken as slider progress divided by 100; it is reset to 0.5 whenever
     * the source or type changes.
     */
    private float blurStrength = 0.5f;
    /**
     * Blur type index read by getBlurBgRes: 0 blurs a scaled copy with BlurUtils, 1 to 5 run
     * filter objects through FilterProcessor, and other values give a result with a null bitmap.
     */
    private int blurTypeIndex = 0;
    private PACountSingleDirectShadowSeekBar blurSeekBar;
    /**
     * Own copy of the constructor's list, so inserting a bitmap at index 0 leaves the caller's
     * list unchanged.
     */
    private List<Bitmap> blurBitmaps;
    private BackgroundPanel bottomBgView;
    /**
     * Ignores broadcasts with any other action and intents that carry no URI extra.
     */
    private BroadcastReceiver photoPickedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"android.pick.blur.image".equals(intent.getAction()))
                return;
            Uri uri = intent.getParcelableExtra("key_blur_image_uri");
            if (uri != null) setBlurImageUri(uri);
        }
    };
    /**
     * Selection saved by initViews and clearBlurSelection so restoreBlurSelection can return to
     * it; -1 means nothing was selected.
     */
    private int savedBitmapIndex;
    /**
     * Becomes true once index 0 holds an inserted bitmap; later pictures then overwrite that slot
     * instead of shifting the list again.
     */
    private boolean hasFirstBitmap;
    private Context context;

    public BlurView(@NonNull Context context, List<Bitmap> bitmaps,
                    BackgroundPanel.BgType bgType) {
        super(context);
        this.context = context;
        blurBitmaps = new ArrayList<>(bitmaps);
        // Runs after the list copy because the bitmap adapter is built on blurBitmaps.
        initViews(bgType);
    }

    /**
     * 隐藏模糊强度条
     */
    private void hideBlurSeekBar() {
        if (blurSeekBar.getVisibility() != View.VISIBLE) return;
        blurSeekBar.setVisibility(View.INVISIBLE);
    }

    /**
     * 应用模糊结果到 bitmap 列表
     */
    private void applyBlurResultToList(BackgroundRes result, Bitmap picked) {
        notifyBlurResult(result);
        // The first picked photo is inserted at index 0 and selected with a full refresh; later
        // picks overwrite index 0 and go through select(0).
        if (!hasFirstBitmap) {
            blurBitmaps.add(0, picked);
            blurAdapter.setSelectedPosition(0);
            blurAdapter.notifyDataSetChanged();
            hasFirstBitmap = true;
        } else {
            blurBitmaps.set(0, picked);
            blurAdapter.select(0);
        }
    }

    /**
     * 从 URI 加载模糊图片并展示
     */
    private void loadBlurBitmap(Uri uri) {
        // Caps decoding at 720 on low-end devices and at 1080 otherwise, passing the cap to
        // BitmapLoader with the URI.
        int threshold = DeviceUtils.isLowEndDevice(getContext()) ? 720 : 1080;
        selectedBitmap = BitmapLoader.loadBitmap(context, uri, threshold);
        BackgroundRes result = getBlurBgRes();
        // Pairs with the onBlurProgressEnd call that setBlurImageUri makes before this work
        // starts.
        blurViewListener.onBlurCancelled();
        Bitmap picked = selectedBitmap;
        // A failed load stops here after the listener call, so no result is posted and the list is
        // unchanged.
        if (picked == null) return;
        // List and adapter changes are posted to the main looper because this method runs inside
        // the AsyncRunner task.
        new Handler(Looper.getMainLooper()).post(() -> applyBlurResultToList(result, picked));
    }

    /**
     * 通知模糊效果改变
     */
    private void notifyBlurChanged(BackgroundRes result) {
        notifyBlurResult(result);
    }

    /**
     * 后台更新模糊并通知
     */
    private void updateBlurInBackground() {
        BackgroundRes result = getBlurBgRes();
        blurViewListener.onBlurCancelled();
        // The result is computed in the AsyncRunner task and delivered on the main looper.
        new Handler(Looper.getMainLooper()).post(() -> notifyBlurChanged(result));
    }

    /**
     * 设置原始 bitmap 并触发后续处理
     */
    private void setSourceBitmap(Bitmap bitmap) {
        // Assigned before the null check, so a null pick clears the source and nothing is
        // recomputed.
        selectedBitmap = bitmap;
        if (bitmap == null) return;
        // A new source resets strength to 0.5 and shows the slider before the blur is computed.
        resetBlurSeekBar();
        blurViewListener.onBlurProgressEnd();
        AsyncRunner.execute(this::updateBlurInBackground);
    }

    /**
     * 应用模糊类型的结果并滚动到选中
     */
    private void applyBlurTypeResult(RecyclerView rv, BlurTypeAdapter typeAdapter,
                                     BackgroundRes result) {
        ScrollHelper.scrollToPosition(rv, typeAdapter.getSelectedIndex());
        notifyBlurResult(result);
    }

    /**
     * 后台处理模糊类型变更并通知
     */
    private void updateBlurTypeInBackground(RecyclerView rv,
                                            BlurTypeAdapter typeAdapter) {
        BackgroundRes result = getBlurBgRes();
        blurViewListener.onBlurCancelled();
        new Handler(Looper.getMainLooper()).post(() -> applyBlurTypeResult(rv,
                typeAdapter, result));
    }

    /**
     * 根据选择的模糊类型应用效果
     */
    private void onBlurTypeSelected(RecyclerView rv,
                                    BlurTypeAdapter typeAdapter, int blurType, int position) {
        // The type is stored even without a source, so it applies to the next bitmap chosen.
        blurTypeIndex = blurType;
        if (selectedBitmap == null) {
            ScrollHelper.scrollToPosition(rv, typeAdapter.getSelectedIndex());
            return;
        }
        resetBlurSeekBar();
        blurViewListener.onBlurProgressEnd();
        AsyncRunner.execute(() -> updateBlurTypeInBackground(rv, typeAdapter));
    }

    /**
     * 通知外部监听器模糊结果并保存当前选择
     */
    private void notifyBlurResult(BackgroundRes result) {
        if (blurViewListener != null) blurViewListener.onBlurApplied(result);
        if (bottomBgView != null) bottomBgView.saveSelectionAndClear();
    }

    /**
     * 打开照片选择页面
     */
    private void openPhotoPicker() {
        Intent intent = new Intent(context, PABlurPhotoPickerActivity.class);
        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException.
        Activity activity = (Activity) context;
        activity.startActivity(intent);
    }

    /**
     * 重置模糊强度条为默认值
     */
    private void resetBlurSeekBar() {
        blurStrength = 0.5f;
        blurSeekBar.setProgress(50);
        if (blurSeekBar.getVisibility() == VISIBLE) return;
        blurSeekBar.setVisibility(VISIBLE);
    }

    /**
     * 根据当前类型和参数生成模糊后的资源
     */
    private BackgroundRes getBlurBgRes() {
        // With no source this returns null, which notifyBlurResult passes to onBlurApplied
        // unchanged.
        if (selectedBitmap == null) return null;
        Bitmap blurredBitmap = null;
        int blurIntensity;
        switch (blurTypeIndex) {
            case 0:
                // Strength maps to a radius from 0 to 48. For example, 0.5 gives 24 and the bitmap
                // is blurred, while 0.04 gives 1 (1.92 truncated) and the original bitmap is
                // returned unblurred.
                blurIntensity = (int) (blurStrength * 48);
                if (blurIntensity > 2) {
                    // The blur works on a copy scaled with limit 300, and a mutable ARGB_8888 copy
                    // of it receives the output of BlurUtils.blur.
                    Bitmap scaledBitmap = BitmapUtils.scaleDown(selectedBitmap, 300);
                    blurredBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    BlurUtils.blur(scaledBitmap, blurredBitmap, blurIntensity);
                } else blurredBitmap = selectedBitmap;
                break;
            case 1:
                MotionBlurFilter motionFilter = new MotionBlurFilter();
                motionFilter.setIntensity(blurStrength);
                blurredBitmap = FilterProcessor.apply(selectedBitmap, motionFilter);
                break;
            case 2:
                CircularBlurFilter circularFilter = new CircularBlurFilter();
                circularFilter.setIntensity(blurStrength);
                blurredBitmap = FilterProcessor.apply(selectedBitmap, circularFilter);
                break;
            case 3:
                ZoomBlurFilter zoomFilter = new ZoomBlurFilter();
                zoomFilter.setIntensity(blurStrength);
                blurredBitmap = FilterProcessor.apply(selectedBitmap, zoomFilter);
                break;
            case 4:
                LensBlurFilter lensFilter = new LensBlurFilter();
                lensFilter.setIntensity(blurStrength);
                blurredBitmap = FilterProcessor.apply(selectedBitmap, lensFilter);
                break;
            case 5:
                // The glitch type builds its filter from shader text resolved from an asset file.
                String glitchPath = "file:///android_asset/glitch/glitch_scatter.data";
                String shaderCode = ShaderResolver.resolve(getContext(), glitchPath);
                GlitchFilter glitchFilter = new GlitchFilter(shaderCode);
                glitchFilter.setIntensity(blurStrength);
                blurredBitmap = FilterProcessor.apply(selectedBitmap, glitchFilter);
                break;
        }
        // Unknown type indexes reach this point with a null bitmap in the result.
        BackgroundRes backgroundResult = new BackgroundRes();
        backgroundResult.setCachedBitmap(blurredBitmap);
        return backgroundResult;
    }

    /**
     * 设置并异步加载模糊图片 URI
     */
    public void setBlurImageUri(Uri uri) {
        // The slider reset goes to the main looper while decoding goes to AsyncRunner.
        new Handler(Looper.getMainLooper()).post(this::resetBlurSeekBar);
        blurViewListener.onBlurProgressEnd();
        AsyncRunner.execute(() -> loadBlurBitmap(uri));
    }

    /**
     * 初始化视图和控件事件
     */
    public void initViews(BackgroundPanel.BgType bgType) {
        findViewById(R.id.btn_add_photo).setOnClickListener(this);
        RecyclerView blurRecyclerView = findViewById(R.id.blur_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (getContext(), LinearLayoutManager.HORIZONTAL, false);
        blurRecyclerView.setLayoutManager(layoutManager);
        blurAdapter = new BlurAdapter(getContext());
        blurAdapter.setBitmaps(blurBitmaps);
        blurRecyclerView.setAdapter(blurAdapter);
        blurAdapter.setListener(this::setSourceBitmap);
        blurSeekBar = findViewById(R.id.seekbar_change_blur_size);
        // Square backgrounds start with the first bitmap selected and the slider shown, which
        // needs a non-empty list; other types start with no source and a hidden slider.
        if (bgType == BackgroundPanel.BgType.SquareBgType) {
            selectedBitmap = blurBitmaps.get(0);
            blurAdapter.setSelectedPosition(0);
            post(this::resetBlurSeekBar);
        } else hideBlurSeekBar();
        savedBitmapIndex = blurAdapter.getSelectedPosition();
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean
                    fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Strength is read only on release, so dragging alone recomputes nothing; for
                // example, progress 30 gives 0.3.
                blurStrength = seekBar.getProgress() / 100.0f;
                if (selectedBitmap == null) return;
                blurViewListener.onBlurProgressEnd();
                AsyncRunner.execute(() -> {
                    BackgroundRes result = getBlurBgRes();
                    blurViewListener.onBlurCancelled();
                    new Handler(Looper.getMainLooper()).post(() ->
                            notifyBlurResult(result));
                });
            }
        });
        RecyclerView typeRecyclerView =
                findViewById(R.id.blur_type_list);
        // Turns off change animations so rebinding a type item does not cross-fade.
        if (typeRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) typeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        BlurTypeAdapter typeAdapter = new BlurTypeAdapter(getContext());
        typeRecyclerView.setAdapter(typeAdapter);
        // The lambda captures the type list and its adapter so the result can scroll to the
        // selected type.
        typeAdapter.setOnBlurTypeListener((blurType, position) -> onBlurTypeSelected(typeRecyclerView,
                typeAdapter, blurType, position));
    }

    /**
     * 恢复上次模糊选择
     */
    public void restoreBlurSelection() {
        // Restores only when a saved index exists and differs from the current selection. The
        // source bitmap is reset only for an index inside the list, but the adapter selection and
        // slider are updated either way.
        if (blurAdapter != null && savedBitmapIndex != -1 &&
                savedBitmapIndex != blurAdapter.getSelectedPosition()) {
            if (savedBitmapIndex >= 0 && savedBitmapIndex <
                    blurBitmaps.size()) {
                selectedBitmap = blurBitmaps.get(savedBitmapIndex);
            }
            blurAdapter.updateSelection(savedBitmapIndex, false);
            blurSeekBar.setVisibility(VISIBLE);
        }
    }

    /**
     * 清除当前模糊选择并隐藏控件
     */
    public void clearBlurSelection() {
        // The position is saved before clearing so restoreBlurSelection can return to it.
        savedBitmapIndex = blurAdapter.getSelectedPosition();
        if (blurAdapter != null && blurAdapter.getSelectedPosition() !=
                -1) {
            // With the source cleared, later slider releases and type changes skip recomputing.
            selectedBitmap = null;
            blurAdapter.updateSelection(-1, false);
            hideBlurSeekBar();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_blur;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so picks arrive only while the view is
        // in a window.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(photoPickedReceiver, new IntentFilter("android.pick.blur.image"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_photo) openPhotoPicker();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LocalBroadcastManager.getInstance(getContext())
                .unregisterReceiver(photoPickedReceiver);
    }

    public void setBottomBgView(BackgroundPanel bottomBgView) {
        this.bottomBgView = bottomBgView;
    }

    public void setOnFuncBlurViewListener(OnBlurViewListener listener) {
        blurViewListener = listener;
    }

    /**
     * 设置第一张模糊 bitmap
     */
    public void setFirstBlurBitmap(Bitmap bitmap) {
        // Follows the same slot-0 rule as applyBlurResultToList, but the new bitmap is left
        // unselected and the slider hidden.
        if (!hasFirstBitmap) {
            blurBitmaps.add(0, bitmap);
            hasFirstBitmap = true;
        } else {
            blurBitmaps.set(0, bitmap);
        }
        blurAdapter.setSelectedPosition(-1);
        blurAdapter.notifyDataSetChanged();
        hideBlurSeekBar();
    }

    /**
     * onBlurProgressEnd is called before each blur computation starts, onBlurCancelled after it
     * finishes, and onBlurApplied with the result on the main looper.
     */
    public interface OnBlurViewListener {
        /**
         * The argument may be null when no source bitmap was set at compute time.
         */
        void onBlurApplied(BackgroundRes backgroundRes);

        void onBlurCancelled();

        void onBlurProgressEnd();
    }
}
