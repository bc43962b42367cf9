/*
 * Runs a collage editing screen. A background task turns the media items in the launching intent
 * into bitmaps, filter icons, URIs and candidate layouts, and the main thread then hands them to
 * the collage view. Tool panels are built lazily inside one shared container and push their
 * choices into the collage view. showFuncView opens a panel, records it as the single entry in
 * currentFunc, and slides the bars and the collage; hideCurrentFunc undoes all of that. The
 * collage view calls onBarHidden and onBarShown, which either point an open filter or glitch panel
 * at the selected photo or show and hide a per-photo edit bar. Back presses close one layer at a
 * time, and saving renders the collage and writes it as a PNG.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.ac;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.wang.avi.AVLoadingIndicatorView;

import j4.CollageConfig;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcollage.R;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.CollageImageView;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.DrawerHelper;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.MakerGridAdjustBar;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.MakerGridBottomBar;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.MakerGridView;
import minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view.TemplateListBar;
import minebex.collagemaker.photoeditor.squarefit.ui.crop.view.CropView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BackgroundPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BlurView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BottomBarView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FilterFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FilterListenerUtils;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FrameFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.GlitchDispatch;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.GlitchPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.GraffitiPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.PATextView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.RatioPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.SinglePhotoEdit;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.StickerFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseActivity;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseEditActivity;

import editor.BackgroundRes;
import editor.FilterRes;
import editor.FrameItem;
import editor.GlitchRes;
import editor.RatioRes;
import editor.ResourceCleaner;
import editor.StickerItem;

import collage.CollageLayout;

import init.ActivityInitUtils;

import util.AsyncRunner;
import util.DensityUtil;
import util.ImageSaveHelper;
import util.ImageSaver;
import util.SaveCallbackUtils;

public abstract class MakerGridMain extends BaseEditActivity implements BottomBarView.OnBottomItemClickListener, View.OnClickListener, MakerGridView.BarVisibilityListener {

    /**
     * Holds the loaded bitmaps, filter icons, URIs and layouts. It stays null until loadImages
     * builds it on the background thread, and the blur and template panels read from it when they
     * are first created.
     */
    private CollageConfig mediaLoader;
    private ViewGroup rootLayout;
    private View topBar;
    private MakerGridBottomBar bottomBar;
    private ViewGroup singleEditContainer;
    private ViewGroup bottomFuncContainer;
    private MakerGridView collageView;

    private FilterFuncView filterFunc;
    private TemplateListBar templateFunc;
    private MakerGridAdjustBar adjustFunc;
    private BackgroundPanel bgFunc;
    private StickerFuncView stickerFunc;
    private RatioPanel scaleFunc;
    private GraffitiPanel drawFunc;

    private GlitchPanel glitchFunc;
    private FrameFuncView frameFunc;
    private BlurView blurFunc;

    /**
     * The one open panel, or null when none is open. showFuncView sets it; hideCurrentFunc and the
     * panel-replacing branch of onBarHidden clear it; onBackPressed and the bar callbacks branch
     * on it.
     */
    private FuncView currentFunc;
    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;
    private PATextView textView;
    /**
     * Distance in pixels, 75 dp, that the collage slides up while a panel is open. At density 3.0
     * that is 225 px.
     */
    private int bottomOffset;

    /**
     * Per-photo edit bar. It is created the first time onBarHidden gets past its early returns and
     * is reused afterwards; its visibility decides what onBarShown and onBackPressed do.
     */
    private SinglePhotoEdit singlePhotoEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maker_collage);
        // initViews must run before initData, because the loading overlay, the panel container and
        // the collage view it looks up are used as soon as loading starts.
        bottomOffset = DensityUtil.dp2px(this, 75);
        initViews();
        initData();
    }

    /**
     * With show false the panel is only built and attached. The blur link is set again on every
     * call, not only at creation: hideAllPanels creates this panel before the blur panel, so the
     * first call passes a null blur view and a later call supplies the real one.
     */
    private void showBgView(boolean show) {
        if (bgFunc == null) {
            bgFunc = new BackgroundPanel(this, BackgroundPanel.BgType.CollageBgType);
            bgFunc.setOnBgListener(this::setBackground);
            bottomFuncContainer.addView(bgFunc);
        }
        bgFunc.setBottomBlurView(blurFunc);
        if (show) {
            showFuncView(bgFunc);
        }
    }

    /**
     * Needs mediaLoader already built, since the panel is made from its bitmaps. Every call links
     * it back to the background panel, which hideAllPanels has already created by the time it
     * calls this.
     */
    private void showBlurView(boolean show) {
        if (blurFunc == null) {
            blurFunc = new BlurView(this, mediaLoader.getBitmaps(), BackgroundPanel.BgType.CollageBgType);
            blurFunc.setOnFuncBlurViewListener(new BlurView.OnBlurViewListener() {
                @Override
                public void onBlurApplied(BackgroundRes backgroundRes) {
                    collageView.setBgRes(backgroundRes);
                }

                @Override
                public void onBlurCancelled() {
                    // Both loading callbacks go through runOnUiThread so the overlay views change
                    // on the main thread, whichever thread reports. A cancel hides the overlay and
                    // the progress-end callback shows it.
                    runOnUiThread(this::hideLoadingUi);
                }

                @Override
                public void onBlurProgressEnd() {
                    runOnUiThread(this::showLoadingUi);
                }

                private void hideLoadingUi() {
                    hideLoading();
                }

                private void showLoadingUi() {
                    showLoading();
                }
            });
            bottomFuncContainer.addView(blurFunc);
        }
        blurFunc.setBottomBgView(bgFunc);
        if (show) {
            showFuncView(blurFunc);
        }
    }

    /**
     * The panel receives the collage view's own graffiti view, so strokes land in the collage. It
     * is built once and reused.
     */
    private void showDrawView() {
        if (drawFunc == null) {
            drawFunc = new GraffitiPanel(this);
            drawFunc.setGraffitiView(collageView.getGraffitiView());
            bottomFuncContainer.addView(drawFunc);
        }
        showFuncView(drawFunc);
    }

    private void showFilterView() {
        showFilterPanel(true);
    }


    /**
     * With showPanel false the panel is only built and attached, which is how hideAllPanels
     * preloads it.
     */
    private void showFilterPanel(boolean showPanel) {
        if (filterFunc == null) {
            filterFunc = new FilterFuncView(this, null);
            filterFunc.setOnFilterListener(new FilterFuncView.FilterListener() {

                @Override
                public void onFilterSelected(FilterRes filterRes) {
                    collageView.setFilterRes(filterRes);
                }

                @Override
                public void onFilterProgressEnd(FilterRes filterRes, int progress) {
                    collageView.setFilterRes(filterRes);
                }

                @Override
                public void onFilterProgress(FilterRes filterRes, int progress) {
                    // Intermediate slider progress is passed to FilterListenerUtils with this
                    // listener. Only the end of a drag or a final pick sets the filter on the
                    // collage view.
                    FilterListenerUtils.onFilterProgress(this, filterRes, progress);
                }

                @Override
                public void onContrastTouch(MotionEvent event) {
                    collageView.handleCompareTouch(event);
                }
            });
            bottomFuncContainer.addView(filterFunc);
        }
        if (showPanel) {
            // Sticker and graffiti layers stay hidden while the panel is open; hideCurrentFunc
            // shows them again.
            collageView.hideStickerAndGraffiti();
            showFuncView(filterFunc);
            // The panel preview follows the selected photo, using its filter icon and current
            // filter. With no photo selected, the preview gets no source image and keeps the
            // panel's own current choice.
            CollageImageView collageImageView = collageView.getCurSelectedCollageImageDrawer();
            if (collageImageView != null) {
                filterFunc.updateFilter(collageImageView.getSrcFilterIcon(), collageImageView.getFilterRes());
            } else {
                filterFunc.updateFilterIfReady(null, filterFunc.getCurSelectedFilterRes());
            }
        }
    }

    private void showFramePanel() {
        if (frameFunc == null) {
            frameFunc = new FrameFuncView(this);
            frameFunc.setOnFrameListener(new FrameFuncView.FrameListener() {
                // Slider progress and a final pick both set the same frame on the collage's frame
                // view. Only the flag differs: true while the slider moves, false on a pick.
                @Override
                public void onFrameProgress(FrameItem frameItem, int progress) {
                    collageView.getFrameView().setFrame(frameItem, true);

                }

                @Override
                public void onContrastTouch(MotionEvent event) {
                    collageView.getFrameView().handleCompareTouch(event);
                }

                @Override
                public void onFrameSelected(FrameItem frameItem) {
                    collageView.getFrameView().setFrame(frameItem, false);
                }
            });
            bottomFuncContainer.addView(frameFunc);
        }
        showFuncView(frameFunc);
    }


    /**
     * Follows the same pattern as showFilterPanel. With show false it only creates the panel. With
     * show true it hides the sticker and graffiti layers and seeds the preview from the selected
     * photo, or with no selection from the panel's current effect.
     */
    private void showGlitchPanel(boolean show) {
        if (glitchFunc == null) {
            glitchFunc = new GlitchPanel(this, null);
            glitchFunc.setOnGlitchListener(new GlitchPanel.OnGlitchListener() {
                @Override
                public void onContrastTouch(MotionEvent event) {
                    collageView.handleCompareTouch(event);
                }

                @Override
                public void onSeekBarStopped(GlitchRes glitchRes, int progress) {
                    collageView.setGlitchRes(glitchRes);
                }

                @Override
                public void onGlitchChanged(GlitchRes glitchRes) {
                    collageView.setGlitchRes(glitchRes);
                }

                @Override
                public void onSeekBarChanged(GlitchRes glitchRes, int progress) {
                    // Slider movement goes to GlitchDispatch. Only a slider stop or an effect
                    // change sets the effect on the collage view.
                    GlitchDispatch.notifyProgressChanged(this, glitchRes, progress);
                }
            });
            bottomFuncContainer.addView(glitchFunc);
        }
        if (show) {
            collageView.hideStickerAndGraffiti();
            showFuncView(glitchFunc);
            CollageImageView collageImageView = collageView.getCurSelectedCollageImageDrawer();
            if (collageImageView != null) {
                glitchFunc.setGlitchSourceAnimated(collageImageView.getSrcFilterIcon(), collageImageView.getGlitchRes());
            } else {
                glitchFunc.setGlitchSourceAnimated(null, glitchFunc.getCurSelectedGlitchRes());
            }
        }
    }

    private void showScalePanel() {
        if (scaleFunc == null) {
            scaleFunc = new RatioPanel(this);
            // A ratio change goes through onScaleChanged, which also resizes the other stored
            // layouts.
            scaleFunc.setOnScaleListener(this::onScaleChanged);
            bottomFuncContainer.addView(scaleFunc);
        }
        showFuncView(scaleFunc);
    }

    private void showStickerPanel(boolean show) {
        if (stickerFunc == null) {
            stickerFunc = new StickerFuncView(this);
            stickerFunc.setOnStickerListener(this::onStickerChanged);
            bottomFuncContainer.addView(stickerFunc);
        }
        if (show) {
            showFuncView(stickerFunc);
        }
    }

    private void showTemplatePanel() {
        if (templateFunc == null) {
            templateFunc = new TemplateListBar(this, mediaLoader);
            templateFunc.setOnTemplateListener(this::onTemplateChanged);
            bottomFuncContainer.addView(templateFunc);
        }
        showFuncView(templateFunc);
    }

    /**
     * Does nothing when the text view was not found in the layout. Any open panel is closed first,
     * so the text editor does not open on top of it.
     */
    private void openTextEdit() {
        if (textView != null) {
            if (currentFunc != null) {
                hideCurrentFunc();
            }
            textView.showTextEdit();
        }
    }

    /**
     * Reverses showFuncView with 300 ms animations, and does nothing when no panel is open.
     */
    private void hideCurrentFunc() {
        if (currentFunc == null) {
            return;
        }
        currentFunc.hide();

        bottomBar.setAlpha(1);
        bottomBar.animate().translationY(0).setDuration(300).start();

        topBar.setVisibility(View.VISIBLE);
        // setListener(null) removes the end listener that showFuncView attached. Without it, this
        // fade-in would end by making the top bar INVISIBLE again.
        topBar.animate().alpha(1).setDuration(300).setListener(null).start();

        collageView.animate().translationY(0).setDuration(300).start();
        collageView.clearTouchMask();
        collageView.showStickerAndGraffiti();
        // The collage view gets its touch mask cleared and its sticker and graffiti layers back.
        // Then currentFunc is cleared and the base class is told the panel is hidden.
        collageView.setCanCancelAlreadySelectedCollage(true);
        currentFunc = null;
        onFuncPanelStateChanged(BaseActivity.FUNC_PANEL_HIDDEN);
    }

    /**
     * Assumes all five panels exist. hideAllPanels is posted to the main thread before
     * setupCollage, and setupCollage in turn posts onLoadFinished, so the panels are in place when
     * this runs. A missing panel would throw NullPointerException.
     */
    private void hideFuncViews() {
        filterFunc.setVisibility(View.INVISIBLE);
        stickerFunc.setVisibility(View.INVISIBLE);
        glitchFunc.setVisibility(View.INVISIBLE);
        bgFunc.setVisibility(View.INVISIBLE);
        blurFunc.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs last in initViews because it needs collageView in order to give the text view the
     * sticker view. ActivityInitUtils.init runs before the text view is looked up.
     */
    private void initTextView() {
        ActivityInitUtils.init(this);
        textView = findViewById(R.id.instaTextView3);
        textView.setStickerView(collageView.getStickerView());
    }

    /**
     * Looks up the fixed views and registers the click, bar-visibility, async-task and photo-swap
     * listeners. No tool panel is created here.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        topBar = findViewById(R.id.top_bar);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        bottomFuncContainer = findViewById(R.id.bottom_func_view_container);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        singleEditContainer = findViewById(R.id.single_photo_edit_view_container);

        collageView = findViewById(R.id.collage_view);
        collageView.setOnSinglePhotoEditorBarVisibilityChangeListener(this);
        // While the collage view runs background work, the loading overlay is shown at the start
        // and hidden at the end, both through runOnUiThread.
        collageView.setOnAsyncTaskListener(new MakerGridView.AsyncTaskListener() {
            @Override
            public void onAsyncTaskEnd(MakerGridView makerGridView) {
                runOnUiThread(this::hideLoadingOnUi);
            }

            @Override
            public void onAsyncTaskStart(MakerGridView makerGridView) {
                runOnUiThread(this::showLoadingOnUi);
            }

            private void showLoadingOnUi() {
                showLoading();
            }

            private void hideLoadingOnUi() {
                hideLoading();
            }
        });

        // After two photos are swapped, an existing per-photo bar is refreshed. The two indices
        // are not used.
        collageView.setOnSwapPhotoFinishListener((fromIndex, toIndex) -> onSwapPhotos(fromIndex, toIndex));
        initTextView();
    }

    private void setBackground(final BackgroundRes backgroundRes) {
        collageView.setBgRes(backgroundRes);
    }

    /**
     * Runs on a background thread started by onScaleChanged. Every stored layout except the one
     * the collage view uses now (compared by reference) is resized to the rect's size. For
     * example, a 1080×810 rect resizes each of the other layouts to 1080×810.
     */
    private void updateCollageSizes(Rect collageRect) {
        for (CollageLayout collageLayout : mediaLoader.getCollageLayouts()) {
            if (collageLayout != collageView.getCollageRes()) {
                collageLayout.resize(collageRect.width(), collageRect.height());
            }
        }
    }

    private void onScaleChanged(RatioRes ratioRes) {
        // The ratio is applied first so that getCollageRect reflects it. A null rect leaves the
        // other layouts unchanged. The rect is captured as final for the background task.
        collageView.setScale(ratioRes.getRatio());
        final Rect collageRect = collageView.getCollageRect();
        if (collageRect == null) {
            return;
        }
        AsyncRunner.execute(() -> updateCollageSizes(collageRect));
    }

    private void onStickerChanged(StickerItem stickerItem) {
        // The sticker bitmap is loaded on the calling thread using the application context.
        collageView.setStickerBitmap(stickerItem.loadBitmap(getApplicationContext()));
    }

    private void onTemplateChanged(CollageLayout layout) {
        collageView.setCollageRes(layout);
    }

    private void onSwapPhotos(int fromIndex, int toIndex) {
        // Before the bar has been created there is nothing to refresh.
        if(singlePhotoEdit!=null){
            singlePhotoEdit.refresh();
        }
    }

    /**
     * Reached when loading produced no bitmaps: a short toast is shown and the screen closes.
     */
    private void showSelectError() {
        Toast.makeText(MakerGridMain.this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Runs on the main thread after loading. The first layout becomes the starting layout, so the
     * list must hold at least one entry or get(0) throws. onLoadFinished is posted rather than
     * called, so it runs after the current message.
     */
    private void setupCollage() {
        collageView.setSrcBitmaps(mediaLoader.getBitmaps());
        collageView.setSrcFilterIconList(mediaLoader.getFilterIcons());
        collageView.setSrcUris(mediaLoader.getUris());
        collageView.setCollageRes(mediaLoader.getCollageLayouts().get(0));
        new Handler().post(this::onLoadFinished);
    }

    /**
     * Makes the preloaded panels INVISIBLE, fades the collage in over 300 ms, and removes the
     * overlay that initData showed.
     */
    private void onLoadFinished() {
        hideFuncViews();
        collageView.animate().alpha(1).setDuration(300).start();
        hideLoading();
    }

    /**
     * Runs on the background thread started by initData. The target is square, with height equal
     * to screen width, and thumbnails are 60 dp on each side. A 1080 px wide screen at density 3.0
     * gives 1080×1080 images and 180×180 thumbnails. Panel preloading is posted before prepare and
     * loadFrames run and setupCollage after them, so the main thread sees them in that order.
     */
    private void loadImages() {
        Intent intent = getIntent();
        ArrayList mediaItems = intent.getParcelableArrayListExtra("key_selected_media_items");
        Context appContext = getApplicationContext();
        int width = DensityUtil.getScreenWidth(appContext);
        int height = width;
        int thumbSize = DensityUtil.dp2px(appContext, 60);
        mediaLoader = new CollageConfig(appContext, mediaItems, width, height, thumbSize, thumbSize);
        List<Bitmap> bitmaps = mediaLoader.getBitmaps();
        Runnable runnable;
        if (bitmaps != null && !bitmaps.isEmpty()) {
            runOnUiThread(this::hideAllPanels);
            mediaLoader.prepare();
            ResourceCleaner.loadFrames();
            runnable = this::setupCollage;
        } else {
            // A null or empty bitmap list leads to the error toast and closes the screen.
            runnable = this::showSelectError;
        }
        runOnUiThread(runnable);
    }

    /**
     * Also called by the bar's close button and by onBackPressed. An open glitch or filter panel
     * drops its photo source and keeps its current choice. Otherwise a visible per-photo bar hides
     * over 200 ms while the bottom bar returns; with neither case true, nothing happens.
     */
    @Override
    public void onBarShown() {
        if (currentFunc != null && currentFunc == glitchFunc) {
            glitchFunc.setGlitchSource(null, glitchFunc.getCurSelectedGlitchRes());
        } else if (currentFunc != null && currentFunc == filterFunc) {
            filterFunc.updateFilterIfReady(null, filterFunc.getCurSelectedFilterRes());
        } else if (singlePhotoEdit != null && singlePhotoEdit.getVisibility() == View.VISIBLE) {
            singlePhotoEdit.hideAnimated(200);
            bottomBar.setAlpha(1);
            bottomBar.animate().translationY(0).setDuration(200).start();
            collageView.clearTouchMask();
        }
    }

    @Override
    public void onBarHidden() {
        // The first branches only point an open glitch or filter panel at the selected photo and
        // return; they do nothing when no photo is selected. An already visible bar also returns
        // here. Only past these checks is the bar built, once, and shown.
        CollageImageView collageImageView = collageView.getCurSelectedCollageImageDrawer();
        if (currentFunc != null && currentFunc == glitchFunc) {
            if (collageImageView != null) {
                glitchFunc.setGlitchSource(collageImageView.getSrcFilterIcon(), collageImageView.getGlitchRes());
            }
            return;
        } else if (currentFunc != null && currentFunc == filterFunc) {
            if (collageImageView != null) {
                filterFunc.updateFilterIfReady(collageImageView.getSrcFilterIcon(), collageImageView.getFilterRes());
            }
            return;
        } else if (singlePhotoEdit != null && singlePhotoEdit.getVisibility() == View.VISIBLE) {
            return;
        }
        if (singlePhotoEdit == null) {
            singlePhotoEdit = new SinglePhotoEdit(this, true);
            singlePhotoEdit.setOnSinglePhotoEditListener(new SinglePhotoEdit.SinglePhotoListener() {
                @Override
                public void onMoveRightClick() {
                    // Each move, flip, zoom, fit and reset action skips a null collage view and
                    // otherwise acts on whichever photo the view has selected.
                    if (collageView != null) {
                        collageView.nudgeSelectedRight();
                    }
                }

                @Override
                public void onGlitchClick() {
                    // The bar hides at once, without animation, before the panel opens through
                    // showFuncView and becomes currentFunc.
                    if (singlePhotoEdit != null) {
                        singlePhotoEdit.hideNow();
                    }
                    showGlitchPanel(true);
                }

                @Override
                public void onSwapClick() {
                    if (collageView != null) {
                        collageView.setSwapMode(true);
                    }
                }

                @Override
                public void onCloseClick() {
                    onBarShown();
                }

                @Override
                public void onMoveDownClick() {
                    if (collageView != null) {
                        collageView.nudgeSelectedDown();
                    }
                }

                @Override
                public void onMoveUpClick() {
                    if (collageView != null) {
                        collageView.nudgeSelectedUp();
                    }
                }

                @Override
                public void onFlipVerticalClick() {
                    if (collageView != null) {
                        collageView.flipSelectedVertically();
                    }
                }

                @Override
                public void onFlipHorizontalClick() {
                    if (collageView != null) {
                        collageView.flipSelectedHorizontally();
                    }
                }

                @Override
                public void onResetClick() {
                    if (collageView != null) {
                        collageView.resetSelectedTransform();
                    }
                }

                @Override
                public void onZoomInClick() {
                    if (collageView != null) {
                        collageView.enlargeSelected();
                    }
                }

                @Override
                public void onZoomOutClick() {
                    if (collageView != null) {
                        collageView.shrinkSelected();
                    }
                }

                @Override
                public void onFitClick() {
                    if (collageView != null) {
                        collageView.fitSelectedImage();
                    }
                }

                @Override
                public void onCropClick() {
                    // The click is ignored without a selected photo that has a source URI. The
                    // crop view is added as the last child of rootLayout, which is where
                    // onBackPressed looks for it.
                    CollageImageView drawer = collageView.getCurSelectedCollageImageDrawer();
                    if (drawer == null) return;
                    Uri srcUri = drawer.getUri();
                    if (srcUri == null) return;
                    CropView cropView = new CropView(getApplicationContext(), srcUri);
                    cropView.setOnCropBarClickListener(new CropView.CropListener() {
                        @Override
                        public void onCancel() {
                            cropView.dismiss(MakerGridMain.this);
                        }

                        @Override
                        public void onApply(Bitmap resultBitmap) {
                            // Both outcomes dismiss the crop view first. A null or recycled result
                            // changes nothing.
                            cropView.dismiss(MakerGridMain.this);
                            if (resultBitmap != null && !resultBitmap.isRecycled()) {
                                drawer.setSrc(resultBitmap);
                                // When the photo has a filter or glitch, the new source is
                                // reprocessed: the overlay is shown, applyFilter runs on a
                                // background thread, and the overlay is removed on the main
                                // thread. Otherwise the cropped bitmap is displayed directly.
                                if (drawer.getFilterRes() != null || drawer.getGlitchRes() != null) {
                                    showLoading();
                                    AsyncRunner.execute(() -> refreshDrawer(drawer));
                                } else {
                                    drawer.setBitmap(resultBitmap);
                                }
                            }
                        }

                        private void refreshDrawer(CollageImageView collageImageView) {
                            collageImageView.applyFilter();
                            runOnUiThread(MakerGridMain.this::hideLoading);
                        }
                    });
                    rootLayout.addView(cropView);
                    cropView.show(MakerGridMain.this);
                }

                @Override
                public void onFilterClick() {
                    if (singlePhotoEdit != null) {
                        singlePhotoEdit.hideNow();
                    }
                    showFilterPanel(true);
                }

                @Override
                public void onMoveLeftClick() {
                    if (collageView != null) {
                        collageView.nudgeSelectedLeft();
                    }
                }
            });
            singleEditContainer.addView(singlePhotoEdit);
        }
        // If another panel is open, selecting a photo closes that panel and shows the bar at once.
        // The bottom bar stays hidden until the bar closes.
        if (currentFunc != null) {
            // Top bar and collage are restored as in hideCurrentFunc, and currentFunc is cleared.
            singlePhotoEdit.showNow();
            currentFunc.hide();
            topBar.setVisibility(View.VISIBLE);
            topBar.animate().alpha(1).setDuration(300).setListener(null).start();
            collageView.animate().translationY(0).setDuration(300).start();
            currentFunc = null;
        } else {
            // With no panel open, the bar animates in over 200 ms while the bottom bar drops by
            // its own height and fades out; onBarShown reverses this.
            singlePhotoEdit.showAnimated(200);
            bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0).setDuration(200).start();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back and save buttons are registered for this. Back goes through onBackPressed,
        // so open layers close before the editor exits.
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            onSaveClick();
        }

    }

    private void onSaveClick() {
        saveImage();
    }

    /**
     * The argument is ignored; whichever panel is in currentFunc is closed.
     */
    private void onFuncViewClose(FuncView funcView) {
        hideCurrentFunc();
    }

    /**
     * Creates the panels ahead of time, nearly transparent.
     */
    private void hideAllPanels() {
        // Runs on the main thread, posted from loadImages. The template, adjust, ratio, drawing
        // and frame panels are not preloaded here and are built on first open.
        showFilterPanel(false);
        filterFunc.setAlpha(0.01f);
        showStickerPanel(false);
        stickerFunc.setAlpha(0.01f);
        showGlitchPanel(false);
        glitchFunc.setAlpha(0.01f);
        showBgView(false);
        bgFunc.setAlpha(0.01f);
        showBlurView(false);
        blurFunc.setAlpha(0.01f);
    }

    private void saveImage() {
        // onSaveStart runs before rendering begins. The rendered bitmap is written as PNG into
        // DCIM.
        onSaveStart();
        collageView.renderCollageAsync(new MakerGridView.RenderCallback() {
            @Override
            public void onRendered(final Bitmap bitmap) {
                ImageSaver.save(getApplicationContext(), bitmap, ImageSaver.SaveDirectory.DCIM, Bitmap.CompressFormat.PNG, new ImageSaveHelper.SaveCallback() {
                    @Override
                    public void onSuccess(String filePath, Uri uri) {
                        // Success passes the file path to onSaveFinished directly. Save failures
                        // and render errors go through runOnUiThread and pass null, and only a
                        // render error also shows a toast.
                        onSaveFinished(filePath);
                    }

                    @Override
                    public void onProgress(int progress) {
                        SaveCallbackUtils.notifyProgress(this, progress);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        runOnUiThread(this::showSaveFailed);
                    }

                    private void showSaveFailed() {
                        onSaveFinished(null);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                runOnUiThread(this::showSaveError);
            }

            @Override
            public void onProgress(int progress) {
                DrawerHelper.applyDrawer(this, progress);
            }

            private void showSaveError() {
                MakerGridMain.this.onSaveFinished(null);
                Toast.makeText(getApplicationContext(), R.string.save_image_error_tip, Toast.LENGTH_SHORT).show();
            }


        });
    }

    private void initData() {
        // The overlay is shown on the main thread before loading starts. It is removed in
        // onLoadFinished; in the error case the screen closes instead.
        showLoading();
        AsyncRunner.execute(this::loadImages);
    }

    /**
     * The close listener is set again on every open, so the panel's close calls onFuncViewClose.
     * Over 300 ms the bottom bar drops by its own height and fades, the top bar fades and becomes
     * INVISIBLE at the end, and the collage rises by bottomOffset.
     */
    private void showFuncView(FuncView target) {
        target.show();
        target.setOnFuncViewListener(this::onFuncViewClose);
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0).setDuration(300).start();
        topBar.animate().alpha(0).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                topBar.setVisibility(View.INVISIBLE);
            }
        }).start();
        collageView.animate().translationY(-bottomOffset).setDuration(300).start();

        currentFunc = target;
        onFuncPanelStateChanged(BaseActivity.FUNC_PANEL_SHOWN);
    }

    private void showAdjustView() {
        if (adjustFunc == null) {
            adjustFunc = new MakerGridAdjustBar(this);
            // Inner and outer frame widths come from the bar in pixels and go unchanged to the
            // collage view.
            adjustFunc.setOnCollageAdjustListener(new MakerGridAdjustBar.CollageAdjustListener() {

                @Override
                public void onInnerFrameChanged(int innerPaddingPixel) {
                    collageView.setInnerWidth(innerPaddingPixel);
                }

                @Override
                public void onOuterFrameChanged(int outerPaddingPixel) {
                    collageView.setOuterWidth(outerPaddingPixel);
                }
            });
            bottomFuncContainer.addView(adjustFunc);
        }
        showFuncView(adjustFunc);
    }

    @Override
    public void onBackPressed() {
        // Each press closes one layer. First a visible crop view that is the last child of
        // rootLayout; then a visible per-photo bar, through onBarShown; then the open panel. Only
        // when none of these is open does onExitEditor run. Only the last child is checked.
        if (rootLayout.getChildCount() > 0) {
            View topView = rootLayout.getChildAt(rootLayout.getChildCount() - 1);
            if (topView.getVisibility() == View.VISIBLE && topView instanceof CropView) {
                ((CropView) topView).dismiss(this);
                return;
            }
        }
        if (singlePhotoEdit != null && singlePhotoEdit.getVisibility() == View.VISIBLE) {
            onBarShown();
            return;
        }
        if (currentFunc != null) {
            hideCurrentFunc();
            return;
        }
        onExitEditor();
    }

    @Override
    public void onItemClick(View v, int index) {
        // The index is not used; the view id picks the action, and ids not matched do nothing. The
        // text button opens the text editor instead of a panel.
        int id = v.getId();
        if (id == R.id.btn_template) {
            showTemplatePanel();
        } else if (id == R.id.btn_adjust) {
            showAdjustView();
        } else if (id == R.id.btn_background) {
            showBgView(true);
        } else if (id == R.id.btn_scale) {
            showScalePanel();
        } else if (id == R.id.btn_filter) {
            showFilterView();
        } else if (id == R.id.btn_sticker) {
            showStickerPanel(true);
        } else if (id == R.id.btn_blur) {
            showBlurView(true);
        } else if (id == R.id.btn_draw) {
            showDrawView();
        } else if (id == R.id.btn_text) {
            openTextEdit();
        } else if (id == R.id.btn_frame) {
            showFramePanel();
        } else if (id == R.id.btn_glitch) {
            showGlitchPanel(true);
        }
    }

    /**
     * Changes views, so callbacks that may arrive off the main thread wrap this in runOnUiThread,
     * as the listeners above do.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Shows the indicator and its covering view together. initData calls it directly on the main
     * thread; other callers wrap it in runOnUiThread.
     */
    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }


}
