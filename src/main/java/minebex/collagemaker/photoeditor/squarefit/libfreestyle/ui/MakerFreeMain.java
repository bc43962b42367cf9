/*
 * Activity that drives the freestyle collage editor. onCreate inflates the layout, wires the top
 * bar, the bottom bar and the canvas (MakerFreeView), then loads the chosen media on a worker
 * thread. Loading posts panel setup and then canvas setup to the UI thread, or ends the activity
 * with a toast if no bitmap loaded. Bottom bar buttons open function panels inside funcContainer,
 * and only the open one is tracked in currentPanel. Opening a panel slides the bars away and
 * closing it restores them. Tapping a photo opens a single-photo toolbar whose actions act on the
 * selected drawer, and saving renders the canvas off the UI thread and writes a PNG.
 */
package minebex.collagemaker.photoeditor.squarefit.libfreestyle.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import init.ActivityInitUtils;

import minebex.collagemaker.photoeditor.squarefit.libfreestyle.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.PATextView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseActivity;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseEditActivity;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BlurView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BorderFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FilterFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FrameFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.StickerFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.GlitchPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.GlitchDispatch;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BottomBarView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.GraffitiPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BackgroundPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.RatioPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.SinglePhotoEdit;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.SinglePhotoListenerUtil;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FilterListenerUtils;
import minebex.collagemaker.photoeditor.squarefit.ui.crop.view.CropView;

import editor.BackgroundRes;
import editor.BorderItem;
import editor.FilterRes;
import editor.FrameItem;
import editor.GlitchRes;
import editor.RatioRes;
import editor.ResourceCleaner;
import editor.StickerItem;

import util.AsyncRunner;
import util.DensityUtil;
import util.ImageSaveHelper;
import util.ImageSaver;
import util.SaveCallbackUtils;

import drawer.FreestyleDrawer;

import freestyle.FreestyleRes;
import freestyle.MediaLoader;

/**
 * Acts as its own listener for the back and save buttons, the bottom bar items and the canvas
 * selection events.
 */
public abstract class MakerFreeMain extends BaseEditActivity implements View.OnClickListener,
        BottomBarView.OnBottomItemClickListener, MakerFreeView.FreestyleSelectListener {
    /**
     * Root layout; a CropView is added to it as the last child, which onBackPressed looks for.
     */
    private ViewGroup mRootView;
    private MakerFreeBottomBar bottomBar;

    private View topBar;
    /**
     * Loading overlay; showLoading and hideLoading always toggle it together with
     * loadingIndicator.
     */
    private View loadingView;

    private AVLoadingIndicatorView loadingIndicator;
    private ViewGroup funcContainer;
    private ViewGroup singlePhotoContainer;
    private MakerFreeView freestyleView;
    /**
     * The open function panel, or null. Selection, selection-change and cancel handling branch on
     * whether it is the glitch panel or the filter panel. It is cleared in closeFuncPanel and in
     * showSinglePhotoPanel.
     */
    private FuncView currentPanel;
    //都是懒加载 需要的时候才初始化
    private RatioPanel ratioPanel;
    private StickerFuncView stickerPanel;
    private FrameFuncView framePanel;
    private BackgroundPanel bgPanel;
    private BlurView blurPanel;
    private FilterFuncView filterPanel;
    private GlitchPanel glitchPanel;
    private BorderFuncView borderPanel;
    private GraffitiPanel drawPanel;
    /**
     * Lives in singlePhotoContainer rather than funcContainer, so it is never stored in
     * currentPanel.
     */
    private SinglePhotoEdit singlePhotoEdit;
    /**
     * Assigned on the worker thread in loadMedia; showBlurPanel and the crop action read it
     * afterwards.
     */
    private MediaLoader mediaLoader;
    /**
     * Looked up in initTextView; showTextPanel does nothing while it is null.
     */
    private PATextView textView;

    /**
     * Set as every panel's close listener in showFuncPanel; the argument is ignored and whichever
     * panel is current gets closed.
     */
    private void onFuncPanelClosed(FuncView funcView) {
        closeFuncPanel();
    }

    private void onSaveClick() {
        startSave();
    }

    /**
     * onSaveStart runs on the UI thread first; rendering and writing then run through AsyncRunner.
     */
    private void startSave() {
        onSaveStart();
        AsyncRunner.execute(this::saveBitmap);
    }

    /**
     * Creates and attaches these five panels without showing them (openPanel false). hideAllPanels
     * later depends on all five being non-null. This method is posted from loadMedia only after
     * mediaLoader exists, which showBlurPanel needs.
     */
    private void prepareFuncPanels() {
        showFilterPanel(false);
        // Each prepared panel is left at near-zero alpha; revealCanvas later makes all five
        // INVISIBLE through hideAllPanels.
        filterPanel.setAlpha(0.01f);

        showStickerPanel(false);
        stickerPanel.setAlpha(0.01f);

        showGlitchPanel(false);
        glitchPanel.setAlpha(0.01f);

        showBgPanel(false);
        bgPanel.setAlpha(0.01f);

        showBlurPanel(false);
        blurPanel.setAlpha(0.01f);
    }

    /**
     * The overlay appears before the worker starts; revealCanvas hides it after a successful load,
     * while finishWithError ends the activity instead.
     */
    private void startLoad() {
        showLoading();
        AsyncRunner.execute(this::loadMedia);
    }

    @Override
    public void onFreestyleDrawerSelected(FreestyleDrawer drawer) {
        // While the glitch or filter panel is open, a tapped photo does not open the single-photo
        // toolbar; the open panel is refreshed in onFreestyleDrawerChanged instead.
        if (currentPanel != null
                && (currentPanel == glitchPanel || currentPanel == filterPanel)) {
            return;
        }
        showSinglePhotoPanel();
    }

    //选中的区域发生变化的时候 刷新已经显示的面板
    @Override
    public void onFreestyleDrawerChanged(FreestyleDrawer drawer) {
        // Reads the canvas's current selection rather than the drawer argument. With no selection,
        // neither panel is updated.
        FreestyleDrawer d = freestyleView.getCurSelectedFreestyleDrawer();
        if ((currentPanel != null && currentPanel == glitchPanel)) {
            if (d != null) {
                // Non-animated counterparts of the calls made when the panel first opens, so
                // switching photos just swaps the panel's source.
                glitchPanel.setGlitchSource(d.getSrcBitmap(), d.getGlitchRes());
            }
        } else if (currentPanel != null
                && currentPanel == filterPanel) {
            if (d != null) {
                filterPanel.updateFilterIfReady(d.getSrcBitmap(), d.getFilterRes());
            }
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Dispatches on the clicked view's id; pos is not used, and unknown ids do nothing.
        int id = view.getId();
        if (id == R.id.btn_background) {
            showBgPanel(true);
        } else if (id == R.id.btn_ratio) {
            showRatioPanel();
        } else if (id == R.id.btn_border) {
            showBorderPanel();
        } else if (id == R.id.btn_filter) {
            showFilterPanel(true);
        } else if (id == R.id.btn_sticker) {
            showStickerPanel(true);
        } else if (id == R.id.btn_blur) {
            showBlurPanel(true);
        } else if (id == R.id.btn_draw) {
            showDrawPanel();
        } else if (id == R.id.btn_text) {
            showTextPanel();
        } else if (id == R.id.btn_frame) {
            showFramePanel();
        } else if (id == R.id.btn_glitch) {
            showGlitchPanel(true);
        }
    }

    private void showBorderPanel() {
        // Built and added to funcContainer once; later taps reuse the same view. The draw, frame
        // and ratio panels follow the same pattern.
        if (borderPanel == null) {
            borderPanel = new BorderFuncView(this);
            borderPanel.setOnBorderColorListener(new BorderFuncView.BorderColorListener() {
                @Override
                public void onBorderSelected(BorderItem item) {
                    freestyleView.setBorderColor(item.getColor());
                }

                @Override
                public void onBorderWidthChanged(int width) {
                    freestyleView.setBorderSize(width);
                }
            });
            funcContainer.addView(borderPanel);
        }
        showFuncPanel(borderPanel);
    }

    private void showDrawPanel() {
        if (drawPanel == null) {
            drawPanel = new GraffitiPanel(this);
            // The draw panel edits the canvas's own graffiti layer.
            drawPanel.setGraffitiView(freestyleView.getGraffitiView());
            funcContainer.addView(drawPanel);
        }
        showFuncPanel(drawPanel);
    }

    private void showFramePanel() {
        if (framePanel == null) {
            framePanel = new FrameFuncView(this);
            framePanel.setOnFrameListener(new FrameFuncView.FrameListener() {
                @Override
                public void onFrameProgress(FrameItem item, int progress) {
                    // Progress changes pass true to setFrame and a selection passes false; the
                    // progress value itself is not forwarded.
                    freestyleView.getFrameView().setFrame(item, true);
                }

                @Override
                public void onContrastTouch(MotionEvent event) {
                    freestyleView.getFrameView().handleCompareTouch(event);
                }

                @Override
                public void onFrameSelected(FrameItem item) {
                    freestyleView.getFrameView().setFrame(item, false);
                }
            });
            funcContainer.addView(framePanel);
        }
        showFuncPanel(framePanel);
    }

    /**
     * With openPanel false, this only creates and attaches the panel. With openPanel true, it locks the
     * canvas selection, opens the panel and seeds it with the selected drawer's bitmap and glitch
     * effect. With no selection, it passes a null bitmap and the panel's own current effect.
     */
    private void showGlitchPanel(boolean openPanel) {
        if (glitchPanel == null) {
            glitchPanel = new GlitchPanel(this, null);
            glitchPanel.setOnGlitchListener(new GlitchPanel.OnGlitchListener() {
                @Override
                public void onContrastTouch(MotionEvent event) {
                    freestyleView.handleCompareTouch(event);
                }

                @Override
                public void onSeekBarStopped(GlitchRes item, int progress) {
                    // Both the end of a seek-bar drag and an effect change apply the effect to the
                    // canvas; moves while dragging only go to GlitchDispatch.
                    freestyleView.setGlitchRes(item);
                }

                @Override
                public void onGlitchChanged(GlitchRes item) {
                    freestyleView.setGlitchRes(item);
                }

                @Override
                public void onSeekBarChanged(GlitchRes res, int progress) {
                    // Here this is the anonymous listener, not the activity.
                    GlitchDispatch.notifyProgressChanged(this, res, progress);
                }
            });
            funcContainer.addView(glitchPanel);
        }
        if (openPanel) {
            // Selection is locked while the panel is open; closeFuncPanel clears it and allows
            // cancelling again.
            freestyleView.lockSelection();
            showFuncPanel(glitchPanel);
            FreestyleDrawer d = freestyleView.getCurSelectedFreestyleDrawer();
            if (d != null) {
                glitchPanel.setGlitchSourceAnimated(d.getSrcBitmap(), d.getGlitchRes());
            } else {
                glitchPanel.setGlitchSourceAnimated(null, glitchPanel.getCurSelectedGlitchRes());
            }
        }
    }

    private void showFilterPanel(boolean openPanel) {
        if (filterPanel == null) {
            filterPanel = new FilterFuncView(this, null);
            filterPanel.setOnFilterListener(new FilterFuncView.FilterListener() {
                @Override
                public void onContrastTouch(MotionEvent event) {
                    freestyleView.handleCompareTouch(event);
                }

                @Override
                public void onFilterSelected(FilterRes item) {
                    freestyleView.setFilterRes(item);
                }

                @Override
                public void onFilterProgressEnd(FilterRes item, int progress) {
                    // As with glitch, a finished drag and a selection both apply the filter, while
                    // live progress goes only to FilterListenerUtils with the listener as this.
                    freestyleView.setFilterRes(item);
                }

                @Override
                public void onFilterProgress(FilterRes res, int progress) {
                    FilterListenerUtils.onFilterProgress(this, res, progress);
                }
            });
            funcContainer.addView(filterPanel);
        }
        if (openPanel) {
            freestyleView.lockSelection();
            showFuncPanel(filterPanel);
            FreestyleDrawer d = freestyleView.getCurSelectedFreestyleDrawer();
            if (d != null) {
                // Opening always calls updateFilter, whereas a selection change uses
                // updateFilterIfReady.
                filterPanel.updateFilter(d.getSrcBitmap(), d.getFilterRes());
            } else {
                filterPanel.updateFilter(null, filterPanel.getCurSelectedFilterRes());
            }
        }
    }

    private void showRatioPanel() {
        if (ratioPanel == null) {
            ratioPanel = new RatioPanel(this);
            // The ratio panel hands back a RatioRes, and setRatio passes only its ratio value to
            // the canvas.
            ratioPanel.setOnScaleListener(this::setRatio);
            funcContainer.addView(ratioPanel);
        }
        showFuncPanel(ratioPanel);
    }

    private void showStickerPanel(boolean openPanel) {
        if (stickerPanel == null) {
            stickerPanel = new StickerFuncView(this);
            stickerPanel.setOnStickerListener(this::addSticker);
            funcContainer.addView(stickerPanel);
        }
        // Unlike glitch and filter, the sticker panel neither locks the selection nor gets seeded
        // with the selected photo.
        if (openPanel) {
            showFuncPanel(stickerPanel);
        }
    }

    private void showBlurPanel(boolean openPanel) {
        if (blurPanel == null) {
            // Built from all loaded bitmaps, so mediaLoader must already be set; prepareFuncPanels
            // is only posted after loadMedia assigns it.
            blurPanel = new BlurView(this, mediaLoader.getBitmaps(), BackgroundPanel.BgType.FreestyleBgType);
            blurPanel.setOnFuncBlurViewListener(new BlurView.OnBlurViewListener() {
                private void applyBlurDone() {
                    hideLoading();
                }

                private void applyBlurStart() {
                    showLoading();
                }

                @Override
                public void onBlurCancelled() {
                    // The overlay is a view, so both overlay callbacks go through runOnUiThread.
                    // onBlurProgressEnd shows it and onBlurCancelled hides it.
                    runOnUiThread(this::applyBlurDone);
                }

                @Override
                public void onBlurApplied(BackgroundRes res) {
                    freestyleView.setBgRes(res);
                }

                @Override
                public void onBlurProgressEnd() {
                    runOnUiThread(this::applyBlurStart);
                }
            });
            funcContainer.addView(blurPanel);
        }
        // Linked on every call, not only on creation. In prepareFuncPanels the background panel
        // already exists when this runs.
        blurPanel.setBottomBgView(bgPanel);
        if (openPanel) {
            showFuncPanel(blurPanel);
        }
    }

    private void showBgPanel(boolean openPanel) {
        if (bgPanel == null) {
            bgPanel = new BackgroundPanel(this, BackgroundPanel.BgType.FreestyleBgType);
            bgPanel.setOnBgListener(this::setBackground);
            funcContainer.addView(bgPanel);
        }
        // In prepareFuncPanels this runs before showBlurPanel, so that pairing is completed by the
        // link in showBlurPanel.
        bgPanel.setBottomBlurView(blurPanel);
        if (openPanel) {
            showFuncPanel(bgPanel);
        }
    }

    //隐藏顶部和底部的bar 显示具体的功能面板
    private void showFuncPanel(FuncView view) {
        view.show();
        // The close listener is set again on every open, so each panel closes through
        // closeFuncPanel.
        view.setOnFuncViewListener(this::onFuncPanelClosed);

        // The bottom bar slides down by its own height and fades, the top bar fades and then turns
        // INVISIBLE, and the canvas moves up 75 dp, all over 300 ms.
        bottomBar.animate()
                .translationY(bottomBar.getHeight())
                .alpha(0f)
                .setDuration(300)
                .start();
        topBar.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        topBar.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
        freestyleView.animate()
                .translationY(-DensityUtil.dp2px(this, 75.0f))
                .setDuration(300)
                .start();

        currentPanel = view;
        // Inherited hook told that a panel is now shown.
        onFuncPanelStateChanged(BaseActivity.FUNC_PANEL_SHOWN);
    }

    private void hideSinglePhotoPanel() {
        // Acts only while the toolbar is visible. It brings the bottom bar back and clears the
        // canvas selection.
        if (singlePhotoEdit != null && singlePhotoEdit.getVisibility() == View.VISIBLE) {
            singlePhotoEdit.hideAnimated(200);
            // Alpha is reset at once because showSinglePhotoPanel faded the bar out; only the
            // slide is animated.
            bottomBar.setAlpha(1f);
            bottomBar.animate()
                    .translationY(0f)
                    .setDuration(200)
                    .start();

            freestyleView.cancelSelection();
        }
    }

    private void closeFuncPanel() {
        // Nothing to undo when no panel is open.
        if (currentPanel == null) {
            return;
        }
        // Reverses each step of showFuncPanel: the panel hides, the bars return and the canvas
        // moves back to 0.
        currentPanel.hide();

        bottomBar.setAlpha(1f);
        bottomBar.animate().translationY(0f).setDuration(300).start();

        topBar.setVisibility(View.VISIBLE);
        topBar.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null)
                .start();

        freestyleView.animate()
                .translationY(0f)
                .setDuration(300)
                .start();
        // Clears the selection left by the panel, lets a selected photo be cancelled again and
        // redraws the canvas before currentPanel is cleared.
        freestyleView.cancelSelection();
        freestyleView.setCanCancelAlreadySelectedFreestyle(true);
        freestyleView.refresh();

        currentPanel = null;
        onFuncPanelStateChanged(BaseActivity.FUNC_PANEL_HIDDEN);
    }

    //选择背景
    private void setBackground(BackgroundRes bg) {
        freestyleView.setBgRes(bg);
    }

    //选择比例
    private void setRatio(RatioRes ratio) {
        freestyleView.setRatio(ratio.getRatio());
    }

    //添加贴纸
    private void addSticker(StickerItem item) {
        // The sticker bitmap is loaded with the application context and added to the canvas.
        freestyleView.addSticker(item.loadBitmap(getApplicationContext()));
    }

    //显示文字视图
    private void showTextPanel() {
        if (textView != null) {
            // Any open panel is closed before the text editor opens.
            if (currentPanel != null) {
                closeFuncPanel();
            }
            textView.showTextEdit();
        }
    }

    private void initTextView() {
        ActivityInitUtils.init(this);

        textView = findViewById(R.id.instaTextView3);
        // Text stickers are placed in the canvas's sticker layer.
        textView.setStickerView(freestyleView.getStickerView());

    }

    private void initViews() {
        // Must run after setContentView; initTextView comes last because it needs freestyleView.
        mRootView = findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        funcContainer = findViewById(R.id.bottom_func_view_container);
        singlePhotoContainer = findViewById(R.id.single_photo_edit_view_container);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        freestyleView = findViewById(R.id.freestyle_view);
        freestyleView.setOnFreestyleSelectListener(this);
        // The canvas reports its own background work here; both events reach the overlay through
        // the UI thread.
        freestyleView.setOnAsyncTaskListener(new MakerFreeView.AsyncTaskListener() {
            @Override
            public void onTaskFinished(MakerFreeView freestyleEditView) {
                runOnUiThread(MakerFreeMain.this::hideLoadingOnMain);
            }

            @Override
            public void onTaskStarted(MakerFreeView freestyleEditView) {
                runOnUiThread(MakerFreeMain.this::showLoadingOnMain);
            }
        });
        initTextView();
    }

    /**
     * Runs on the AsyncRunner worker and writes a PNG to DCIM. onSuccess calls onSaveFinished
     * directly on the callback's thread. A failure is posted to the UI thread and reported as
     * onSaveFinished(null).
     */
    private void saveBitmap() {
        // Called on the worker thread, so the render does not block the UI.
        Bitmap bitmap = freestyleView.getResultBitmap();
        ImageSaver.save(getApplicationContext(), bitmap,
                ImageSaver.SaveDirectory.DCIM,
                Bitmap.CompressFormat.PNG,
                new ImageSaveHelper.SaveCallback() {
                    @Override
                    public void onSuccess(String savePath, Uri uri) {
                        onSaveFinished(savePath);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        runOnUiThread(this::saveFailed);
                    }

                    @Override
                    public void onProgress(int progress) {
                        // this is the anonymous callback here, not the activity.
                        SaveCallbackUtils.notifyProgress(this, progress);
                    }

                    private void saveFailed() {
                        onSaveFinished(null);
                    }
                });
    }

    private void finishWithError() {
        // Reached on the UI thread when loading produced no bitmap.
        Toast.makeText(this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void revealCanvas() {
        // Hides the five prepared panels, fades the canvas to full alpha over 300 ms and removes
        // the overlay.
        hideAllPanels();
        freestyleView.animate().alpha(1f).setDuration(300).start();
        hideLoading();
    }

    private void hideAllPanels() {
        // Depends on prepareFuncPanels having created all five panels first.
        filterPanel.setVisibility(View.INVISIBLE);
        stickerPanel.setVisibility(View.INVISIBLE);
        glitchPanel.setVisibility(View.INVISIBLE);
        bgPanel.setVisibility(View.INVISIBLE);
        blurPanel.setVisibility(View.INVISIBLE);
    }

    private void initFreestyle() {
        // Gives the canvas the bitmaps and the selected items. If the loader has any freestyle
        // resources, the first one is applied.
        freestyleView.setImages(mediaLoader.getBitmaps(), mediaLoader.getSelectedItems());
        if (mediaLoader.getFreestyleResList().size() > 0) {
            freestyleView.setFreestyleRes((FreestyleRes) mediaLoader.getFreestyleResList().get(0));
        }
        // A Handler built without a looper uses the current thread's looper, here the UI thread,
        // so revealCanvas runs as a later message after this setup.
        new Handler().post(this::revealCanvas);

    }

    //加载数据
    private void loadMedia() {
        // Raw list read from the launching intent under this key and passed to MediaLoader as is.
        ArrayList selectedItems = getIntent()
                .getParcelableArrayListExtra("key_selected_media_items");
        mediaLoader = new MediaLoader(getApplicationContext(), selectedItems);
        List<Bitmap> bitmaps = mediaLoader.getBitmaps();
        final Runnable afterLoad;
        // For example, three photos that load give a non-empty list: prepareFuncPanels is posted,
        // resources preload on this worker, then initFreestyle is posted. If none load, only
        // finishWithError is posted.
        if (bitmaps == null || bitmaps.isEmpty()) {
            afterLoad = this::finishWithError;
        } else {
            afterLoad = this::initFreestyle;
            // Posted before afterLoad. UI-thread posts run in order, so the panels exist before
            // initFreestyle and revealCanvas touch them. preloadRes and ResourceCleaner.loadFrames run
            // on this worker in between.
            runOnUiThread(this::prepareFuncPanels);
            mediaLoader.preloadRes();
            ResourceCleaner.loadFrames();
        }
        runOnUiThread(afterLoad);
    }

    @Override
    public void onFuncCancelled() {
        // With the glitch or filter panel open, the panel's source bitmap is cleared while it
        // keeps its current effect. Otherwise the single-photo toolbar is closed.
        if (currentPanel != null
                && currentPanel == glitchPanel) {
            glitchPanel.setGlitchSource(null, glitchPanel.getCurSelectedGlitchRes());
        } else if (currentPanel != null
                && currentPanel == filterPanel) {
            filterPanel.updateFilterIfReady(null, filterPanel.getCurSelectedFilterRes());
        } else {
            hideSinglePhotoPanel();
        }
    }


    /**
     * Wrappers used as method references from the canvas's task listener.
     */
    private void showLoadingOnMain() {
        showLoading();
    }

    private void hideLoadingOnMain() {
        hideLoading();
    }

    public void hideLoading() {
        // Touches views, so callers run it on the UI thread or post it there.
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showSinglePhotoPanel() {
        // A second tap while the toolbar is already visible does nothing.
        if (singlePhotoEdit != null && singlePhotoEdit.getVisibility() == View.VISIBLE) {
            return;
        }
        if (singlePhotoEdit == null) {
            // Built once and added to singlePhotoContainer; the false flag is passed as is to
            // SinglePhotoEdit.
            singlePhotoEdit = new SinglePhotoEdit(MakerFreeMain.this, false);
            singlePhotoEdit.setOnSinglePhotoEditListener(new SinglePhotoEdit.SinglePhotoListener() {
                @Override
                public void onDeleteClick() {
                    freestyleView.deleteSelected();

                }

                @Override
                public void onFlipHorizontalClick() {
                    freestyleView.flipHorizontal();
                }

                @Override
                public void onFlipVerticalClick() {
                    freestyleView.flipVertical();
                }

                @Override
                public void onZoomInClick() {
                    freestyleView.zoomIn();
                }

                @Override
                public void onRotateLeftClick() {
                    // Left rotates by -90 degrees and right by +90.
                    freestyleView.rotate(-90);
                }

                @Override
                public void onRotateRightClick() {
                    freestyleView.rotate(90);
                }

                @Override
                public void onZoomOutClick() {
                    freestyleView.zoomOut();
                }

                @Override
                public void onLayerUpClick() {
                    freestyleView.moveUp();
                }

                @Override
                public void onCropClick() {
                    Uri uri;
                    // The drawer index is used as a position in the loader's original uri list. No
                    // selected photo, a null list or an out-of-range index means no crop.
                    FreestyleDrawer selectedDrawer = freestyleView.getCurSelectedFreestyleDrawer();
                    if (selectedDrawer == null) return;
                    int selectedDrawerIndex = selectedDrawer.getIndex();
                    List<Uri> originalUris = mediaLoader.getUris();
                    if (originalUris != null && selectedDrawerIndex >= 0 && selectedDrawerIndex < originalUris.size()) {
                        uri = originalUris.get(selectedDrawerIndex);
                    } else {
                        uri = null;
                    }

                    if (uri == null) {
                        return;
                    }
                    // The crop view loads the original uri, not the drawer's current bitmap.
                    final CropView cropView = new CropView(getApplicationContext(), uri);
                    cropView.setOnCropBarClickListener(new CropView.CropListener() {
                        @Override
                        public void onCancel() {
                            cropView.dismiss(MakerFreeMain.this);
                        }

                        @Override
                        public void onApply(Bitmap bitmap) {
                            cropView.dismiss(MakerFreeMain.this);
                            // A null or recycled result leaves the photo unchanged.
                            if (bitmap == null || bitmap.isRecycled()) {
                                return;
                            }
                            final FreestyleDrawer drawer = freestyleView.getCurSelectedFreestyleDrawer();
                            if (drawer != null) {
                                // The new bitmap replaces the drawer's source. With no filter and
                                // no glitch it is shown directly; otherwise the effects are
                                // reapplied on a worker while the overlay is up.
                                drawer.setSrcBitmap(bitmap);
                                if (drawer.getFilterRes() == null
                                        && drawer.getGlitchRes() == null) {
                                    drawer.setShowBitmap(bitmap);
                                } else {
                                    showLoading();
                                    // The drawer is captured as a final variable, so the effects
                                    // are reapplied to the photo that was selected when Apply was
                                    // pressed, even if the selection changes meanwhile.
                                    AsyncRunner.execute(() -> resetDrawer(drawer));
                                }
                            }
                        }

                        private void resetDrawer(FreestyleDrawer drawer) {
                            drawer.applyEffects();
                            runOnUiThread(MakerFreeMain.this::hideLoading);
                        }
                    });

                    // Added to the root as the last child, which is where onBackPressed finds it.
                    mRootView.addView(cropView);
                    cropView.show(MakerFreeMain.this);
                }

                @Override
                public void onCloseClick() {
                    hideSinglePhotoPanel();
                }

                @Override
                public void onGlitchClick() {
                    // Hidden without animation before the glitch panel opens; filter below does
                    // the same.
                    singlePhotoEdit.hideNow();
                    showGlitchPanel(true);
                }

                @Override
                public void onFilterClick() {
                    singlePhotoEdit.hideNow();
                    showFilterPanel(true);
                }

                @Override
                public void onLayerDownClick() {
                    freestyleView.moveDown();
                }

                @Override
                public void onReplaceClick() {
                    // this is the anonymous listener passed on to SinglePhotoListenerUtil.
                    SinglePhotoListenerUtil.onReplaceClick(this);
                }

                @Override
                public void onBringToFrontClick() {
                    freestyleView.bringToFront();
                }
            });
            singlePhotoContainer.addView(singlePhotoEdit);
        }
        // A panel is open: the toolbar appears at once and replaces it, the top bar and canvas
        // return to place, and the bottom bar stays hidden since the panel had already moved it
        // away.
        if (currentPanel != null) {
            singlePhotoEdit.showNow();
            currentPanel.hide();
            topBar.setVisibility(View.VISIBLE);
            topBar.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(null)
                    .start();
            freestyleView.animate()
                    .translationY(0f)
                    .setDuration(300)
                    .start();

            currentPanel = null;
        } else {
            // No panel is open: the toolbar animates in over 200 ms while the bottom bar slides
            // down and fades.
            singlePhotoEdit.showAnimated(200);
            bottomBar.animate()
                    .translationY(bottomBar.getHeight())
                    .alpha(0f)
                    .setDuration(200)
                    .start();
        }
    }

    @Override
    public void onBackPressed() {
        //如果剪切裁剪页面显示则 则隐藏
        if (mRootView.getChildCount() > 0) {
            // Only the topmost child of the root is checked for a visible CropView.
            View view = mRootView.getChildAt(mRootView.getChildCount() - 1);
            if (view.getVisibility() == View.VISIBLE && view instanceof CropView) {
                ((CropView) view).dismiss(MakerFreeMain.this);
                return;
            }
        }
        // Back closes one layer at a time: the crop view, then the single-photo toolbar, then the
        // open panel, and only then the editor via onExitEditor.
        if (singlePhotoEdit != null && singlePhotoEdit.getVisibility() == View.VISIBLE) {
            hideSinglePhotoPanel();
        } else if (currentPanel != null) {
            closeFuncPanel();
        } else {
            onExitEditor();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button follows the same path as the system back key.
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            onSaveClick();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maker_freestyle);
        // Views must be wired before startLoad, since the overlay and the canvas are used once
        // loading finishes.
        initViews();

        startLoad();
    }
}
