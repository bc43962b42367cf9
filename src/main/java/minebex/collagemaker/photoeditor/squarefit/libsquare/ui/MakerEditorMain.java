/*
 * Runs a single-photo editor screen. onCreate binds the views and starts a background load that
 * decodes the intent's image with a size cap, builds a preview copy and a blurred background, and
 * then hands the image to MakerEditorView on the UI thread. Bottom-bar buttons open tool panels
 * that are built once, attached to the bottom container and reused; currentFuncView allows only
 * one open panel at a time, and opening or closing it animates the bars and the editor. Crop and
 * mosaic instead open as full-screen overlays in the root container, and the back key dismisses
 * them first. Saving exports the editor bitmap on a background task and writes it as a PNG.
 */
package minebex.collagemaker.photoeditor.squarefit.libsquare.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import editor.BackgroundRes;
import editor.BorderItem;
import editor.FilterRes;
import editor.FrameItem;
import editor.GlitchRes;
import editor.RatioRes;
import editor.ResourceCleaner;
import editor.StickerItem;

import filter.AdjustItem;
import init.ActivityInitUtils;

import minebex.collagemaker.photoeditor.squarefit.libsquare.R;
import minebex.collagemaker.photoeditor.squarefit.ui.MosaicView;
import minebex.collagemaker.photoeditor.squarefit.ui.crop.view.CropView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.AdjustView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BackgroundPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BlurView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BorderFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BottomBarView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FilterFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FilterListenerUtils;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FrameFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.FuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.GlitchDispatch;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.GlitchPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.GraffitiPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.RatioPanel;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.StickerFuncView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.PATextView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseActivity;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseEditActivity;

import util.AsyncRunner;
import util.BitmapLoader;
import util.BitmapUtils;
import util.BlurUtils;
import util.DensityUtil;
import util.DeviceUtils;
import util.ImageSaveHelper;
import util.ImageSaver;
import util.SaveCallbackUtils;

/**
 * Editor Activity
 */
public abstract class MakerEditorMain extends BaseEditActivity implements
        BottomBarView.OnBottomItemClickListener, View.OnClickListener {
    /**
     * Pixel value of 75dp, set in onCreate; while a panel is open the editor slides up by this
     * amount. For example, at a density of 3.0 it is 225 px.
     */
    private int barHeight;
    /**
     * Holds the crop and mosaic overlays; onBackPressed inspects its last child to decide what
     * back should close.
     */
    private ViewGroup rootContainer;
    /**
     * Parent of every lazily built bottom panel; each panel is added once and then reused.
     */
    private ViewGroup funcViewContainer;
    private MakerBottomBar bottomBar;

    private View topBar;

    private MakerEditorView editorView;
    /**
     * The panel that is open, or null; showFuncPanel refuses to open another while this is set,
     * and hideFuncPanel clears it.
     */
    private FuncView currentFuncView;

    private View originalButtonView;
    private TextView originalText;
    private BottomEditView editView;
    private FilterFuncView filterView;
    private RatioPanel scaleView;
    private StickerFuncView stickerView;
    private AdjustView adjustView;
    private BackgroundPanel bgView;
    private BlurView bgBlurView;
    private GraffitiPanel drawView;
    private BorderFuncView borderView;
    private GlitchPanel glitchView;
    private PATextView textView;
    private FrameFuncView frameView;
    /**
     * Uri of the photo from the launching intent; the crop overlay always starts from this, not
     * from sourceBitmap.
     */
    private Uri mediaUri;
    /**
     * Working image, decoded with a longest side of at most 720 or 1080; crop and mosaic replace
     * it on apply.
     */
    private Bitmap sourceBitmap;
    /**
     * Copy made by BitmapUtils.createPreview after loading; the filter and glitch panels are
     * constructed from it, so they can't be built before the load finishes.
     */
    private Bitmap previewBitmap;
    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;

    /**
     * Builds the transform panel on first use. Every callback forwards straight to the editor, so
     * the panel itself holds no image state.
     */
    private void showEditPanel() {
        if (editView == null) {
            editView = new BottomEditView(this);
            editView.setOnEditItemClickListener(new BottomEditView.EditItemClickListener() {
                @Override
                public void flip() {
                    editorView.flip();
                }

                @Override
                public void zoomIn() {
                    editorView.zoomIn();
                }

                @Override
                public void zoomOut() {
                    editorView.zoomOut();
                }

                @Override
                public void mirror() {
                    editorView.mirror();
                }

                @Override
                public void fitFull() {
                    editorView.fitFull();
                }

                @Override
                public void centerInside() {
                    editorView.centerInside();
                }
            });
            funcViewContainer.addView(editView);
        }
        // Re-synced on every open because original mode can change through the bottom bar while
        // the panel is closed.
        editView.setOriginalMode(editorView.isOriginalMode());
        showFuncPanel(editView);
    }

    /**
     * With openPanel false this only builds and attaches the panel, so prepareViews can create it
     * ahead of time. previewBitmap must already be loaded because the panel is built from it.
     */
    private void showFilterPanel(boolean openPanel) {
        if (filterView == null) {
            filterView = new FilterFuncView(this, previewBitmap);
            filterView.setOnFilterListener(new FilterFuncView.FilterListener() {
                @Override
                public void onContrastTouch(MotionEvent event) {
                    editorView.handleTouchPreview(event);
                }

                @Override
                public void onFilterSelected(FilterRes filterRes) {
                    // Selection passes false while slider movement below passes true, so the
                    // editor can tell a new filter from a change in its strength.
                    editorView.setAdjustFilter(filterRes, false);
                }

                @Override
                public void onFilterProgressEnd(FilterRes filterRes, int progress) {
                    // The end of a slider drag is handed to FilterListenerUtils together with this
                    // listener instead of being applied here.
                    FilterListenerUtils.onFilterProgressEnd(this, filterRes, progress);
                }

                @Override
                public void onFilterProgress(FilterRes filterRes, int progress) {
                    editorView.setAdjustFilter(filterRes, true);
                }
            });
            funcViewContainer.addView(filterView);
        }
        if (openPanel) {
            // Editor overlay views are hidden before the filter panel opens; hideFuncPanel shows
            // them again.
            editorView.hideViews();
            showFuncPanel(filterView);
        }
    }

    /**
     * Unlike filter and glitch, the frame panel isn't prebuilt in prepareViews and doesn't hide
     * the editor's overlay views; its callbacks drive the editor's frame view directly.
     */
    private void showFramePanel() {
        if (frameView == null) {
            frameView = new FrameFuncView(this);
            frameView.setOnFrameListener(new FrameFuncView.FrameListener() {

                @Override
                public void onFrameProgress(FrameItem itemRes, int progress) {
                    editorView.getFrameView().setFrame(itemRes, true);
                }

                @Override
                public void onContrastTouch(MotionEvent event) {
                    editorView.getFrameView().handleCompareTouch(event);
                }

                @Override
                public void onFrameSelected(FrameItem frameItem) {
                    editorView.getFrameView().setFrame(frameItem, false);
                }
            });
            funcViewContainer.addView(frameView);
        }
        showFuncPanel(frameView);
    }

    /**
     * Same pattern as showFilterPanel: with openPanel false it only builds and attaches the panel,
     * and it needs previewBitmap to be loaded.
     */
    private void showGlitchPanel(boolean openPanel) {
        if (glitchView == null) {
            glitchView = new GlitchPanel(this, previewBitmap);
            glitchView.setOnGlitchListener(new GlitchPanel.OnGlitchListener() {
                @Override
                public void onContrastTouch(MotionEvent event) {
                    editorView.handleTouchPreview(event);
                }

                @Override
                public void onSeekBarStopped(GlitchRes glitchRes, int progress) {
                    GlitchDispatch.notifyStopTracking(this, glitchRes, progress);
                }

                @Override
                public void onGlitchChanged(GlitchRes glitchRes) {
                    editorView.setEffectFilter(glitchRes, false);
                }

                @Override
                public void onSeekBarChanged(GlitchRes glitchRes, int progress) {
                    editorView.setEffectFilter(glitchRes, true);
                }
            });
            funcViewContainer.addView(glitchView);
        }
        if (openPanel) {
            editorView.hideViews();
            showFuncPanel(glitchView);
        }
    }

    private void showDrawPanel() {
        if (drawView == null) {
            drawView = new GraffitiPanel(this);
            // The panel draws into the editor's own graffiti view, so strokes land on the canvas
            // and not in a separate layer.
            drawView.setGraffitiView(editorView.getGraffitiView());
            funcViewContainer.addView(drawView);
        }
        showFuncPanel(drawView);
    }

    /**
     * Creates a fresh mosaic overlay on each tap, working from the current sourceBitmap, and
     * stacks it on rootContainer so it covers the whole screen.
     */
    private void showMosaicPanel() {
        final MosaicView mosaicView = new MosaicView(getApplicationContext(),
                sourceBitmap);
        mosaicView.setOnMosaicBarListener(new MosaicView.MosaicListener() {
            @Override
            public void onCancel() {
                mosaicView.dismiss(MakerEditorMain.this);
            }

            @Override
            public void onApply(Bitmap bitmap) {
                mosaicView.dismiss(MakerEditorMain.this);
                // A null or recycled result leaves the current image untouched; otherwise it
                // becomes the new sourceBitmap, so later crops of the blur list don't see it but
                // later mosaics do.
                if (bitmap != null && !bitmap.isRecycled()) {
                    sourceBitmap = bitmap;
                    editorView.setSrc(bitmap);
                }
            }
        });
        rootContainer.addView(mosaicView);
        mosaicView.show(this);
    }

    private void toggleOriginal() {
        if (editorView == null) return;
        // In original mode this passes 1f, otherwise -1f; the button and background panels are
        // then refreshed from whatever mode the editor reports afterwards.
        editorView.setScale(editorView.isOriginalMode() ? 1f : -1f);
        updateOriginalButton();
        updateBgButtons();
    }

    private void showScalePanel() {
        if (scaleView == null) {
            scaleView = new RatioPanel(this);
            scaleView.setOnScaleListener(this::onScaleChanged);
            scaleView.setOnScaleListener(this::onScaleChangedRefresh);
            funcViewContainer.addView(scaleView);
        }
        // Marks whether original mode is active so the ratio panel shows the right state when it
        // opens.
        scaleView.setOriginalMode(editorView.isOriginalMode());
        showFuncPanel(scaleView);
    }

    private void showStickerPanel(boolean openPanel) {
        if (stickerView == null) {
            stickerView = new StickerFuncView(this);
            stickerView.setOnStickerListener(this::onStickerSelected);
            funcViewContainer.addView(stickerView);
        }
        if (openPanel) {
            showFuncPanel(stickerView);
        }
    }

    /**
     * Does nothing until initTextView has found the text view. An open bottom panel is closed
     * first, because the text editor doesn't go through showFuncPanel and would otherwise overlap
     * it.
     */
    private void toggleTextPanel() {
        if (textView != null) {
            if (currentFuncView != null) {
                hideFuncPanel();
            }
            textView.showTextEdit();
        }
    }

    private void initTextView() {
        // Runs before the text view is looked up. The call needs editorView to be bound already,
        // which initViews does just before calling here.
        ActivityInitUtils.init(this);
        textView = findViewById(R.id.instaTextView3);
        textView.setStickerView(editorView.getStickerView());
    }

    /**
     * Keeps the background and blur panels consistent with the canvas mode. Entering original mode
     * saves and clears their selection, and leaving it restores the selection. The null checks
     * matter because either panel may not exist yet.
     */
    private void updateBgButtons() {
        final boolean originalMode = editorView.isOriginalMode();
        final BackgroundPanel panel = bgView;
        if (panel != null) {
            if (originalMode) {
                panel.saveSelectionAndClear();
            } else {
                panel.restoreLastSelection();
            }
        }
        final BlurView blurPanel = bgBlurView;
        if (blurPanel != null) {
            if (originalMode) {
                blurPanel.clearBlurSelection();
            } else {
                blurPanel.restoreBlurSelection();
            }
        }
    }

    /**
     * Binds all views from the layout. Order matters: editorView must be assigned before
     * initTextView, and the loading views must exist before startLoad calls showLoading.
     */
    private void initViews() {
        topBar = findViewById(R.id.top_bar);
        funcViewContainer = findViewById(R.id.bottom_func_view_container);
        rootContainer = findViewById(R.id.root);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        originalButtonView = findViewById(R.id.view_original);
        originalText = findViewById(R.id.txt_original);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        editorView = findViewById(R.id.view_square);
        editorView.setOnAsyncTaskListener(new MakerEditorView.AsyncTaskListener() {
        });
        initTextView();
    }

    /**
     * Picking a background while in original mode switches the canvas to ratio 1f, the same call
     * toggleOriginal makes from original mode, and then refreshes the button.
     */
    private void onBgItemChanged(BackgroundRes item) {
        editorView.setBgRes(item);
        if (editorView.isOriginalMode()) {
            editorView.setScale(1f);
            updateOriginalButton();
        }
    }

    private void onScaleChanged(RatioRes item) {
        editorView.setScale(item.getRatio());
    }

    /**
     * Mode is compared before and after, so the button and background panels are refreshed only on
     * a real switch. For example, choosing 4:5 and then 16:9 outside original mode refreshes
     * nothing, so the original-mode toast doesn't repeat.
     */
    private void onScaleChangedRefresh(RatioRes item) {
        final boolean beforeOriginalMode = editorView.isOriginalMode();
        editorView.setScale(item.getRatio());
        if (editorView.isOriginalMode() != beforeOriginalMode) {
            updateOriginalButton();
            updateBgButtons();
        }
    }

    private void onStickerSelected(StickerItem item) {
        // The sticker bitmap is loaded on the calling thread with the application context before
        // it is handed to the editor.
        editorView.setStickerBitmap(item.loadBitmap(getApplicationContext()));
    }

    /**
     * Runs on the AsyncRunner task started by startSave, so the export and the PNG write into DCIM
     * happen off the UI thread.
     */
    private void saveImage() {
        final Bitmap bitmap = editorView.exportBitmap();
        ImageSaver.save(
                getApplicationContext(),
                bitmap,
                ImageSaver.SaveDirectory.DCIM,
                Bitmap.CompressFormat.PNG,
                new ImageSaveHelper.SaveCallback() {
                    @Override
                    public void onProgress(int progress) {
                        SaveCallbackUtils.notifyProgress(this, progress);
                    }

                    @Override
                    public void onSuccess(String path, Uri uri) {
                        // A non-null path reports success to the shared hook; failure below
                        // reports null through the same hook on the UI thread.
                        MakerEditorMain.this.onSaveFinished(path);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        runOnUiThread(this::onSaveFailed);
                    }

                    private void onSaveFailed() {
                        MakerEditorMain.this.onSaveFinished(null);
                    }
                });
    }

    /**
     * Label and icon show the action the button will take next: in original mode they offer Fit,
     * and a toast announces that original mode is on.
     */
    private void updateOriginalButton() {
        final boolean showFit = editorView.isOriginalMode();
        originalButtonView.setBackgroundResource(
                showFit ? R.drawable.abc_bottom_fit : R.drawable.abc_bottom_original);
        originalText.setText(showFit ? R.string.fit : R.string.original);
        if (showFit) {
            Toast.makeText(this, R.string.original_mode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Undoes showFuncPanel. Alpha is reset at once because the open animation faded the bar to 0.
     * Passing a null listener removes the end listener that would hide topBar, since a
     * ViewPropertyAnimator keeps its listener for later animations.
     */
    private void hideFuncPanel() {
        if (currentFuncView == null) return;
        currentFuncView.hide();
        bottomBar.setAlpha(1f);
        bottomBar.animate()
                .translationY(0)
                .setDuration(300)
                .start();
        topBar.setVisibility(View.VISIBLE);
        topBar.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null)
                .start();
        editorView.animate()
                .translationY(0)
                .setDuration(300)
                .start();
        editorView.showViews();
        currentFuncView = null;
        onFuncPanelStateChanged(BaseActivity.FUNC_PANEL_HIDDEN);
    }

    /**
     * Needs all six panels to exist, because none of these references is null-checked;
     * prepareViews builds them before showEditorReady runs.
     */
    private void hideAllPanels() {
        filterView.setVisibility(View.INVISIBLE);
        stickerView.setVisibility(View.INVISIBLE);
        glitchView.setVisibility(View.INVISIBLE);
        bgView.setVisibility(View.INVISIBLE);
        bgBlurView.setVisibility(View.INVISIBLE);
        borderView.setVisibility(View.INVISIBLE);
    }

    /**
     * Final step of loading on the UI thread: hides the prebuilt panels, fades the editor in and
     * removes the loading overlay.
     */
    private void showEditorReady() {
        hideAllPanels();
        editorView.animate()
                .alpha(1f)
                .setDuration(300)
                .start();
        hideLoading();
    }

    private void loadEditorWithBg(BackgroundRes bg) {
        editorView.setSrc(sourceBitmap);
        editorView.setBgRes(bg);
        // Posted to the UI thread's queue so it runs after the image and background have been set
        // and after prepareViews, which was queued earlier from the loader thread.
        new Handler().post(this::showEditorReady);
    }

    /**
     * Reached when decoding yields no usable bitmap; the editor closes instead of showing an empty
     * canvas.
     */
    private void showReselectTipAndFinish() {
        Toast.makeText(this, R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Runs on the AsyncRunner thread started by startLoad. UI work is sent through runOnUiThread
     * in this order: prepareViews, then loadEditorWithBg, so the panels exist before
     * showEditorReady hides them. With no intent it returns early and the loading overlay stays
     * up.
     */
    private void loadSourceBitmap() {
        if (getIntent() == null) {
            return;
        }
        mediaUri = getIntent().getData();
        final Context appContext = getApplicationContext();
        // Longest side limit: 720 on low-end devices, 1080 otherwise.
        final int maxSize = DeviceUtils.isLowEndDevice(appContext) ? 720 : 1080;
        sourceBitmap = BitmapLoader.loadBitmap(appContext, mediaUri, maxSize);
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            runOnUiThread(this::showReselectTipAndFinish);
            return;
        }
        // Built before prepareViews is queued, because the filter and glitch panels are
        // constructed from it.
        previewBitmap = BitmapUtils.createPreview(appContext, sourceBitmap);
        runOnUiThread(this::prepareViews);
        final BackgroundRes currentBg = new BackgroundRes();
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            // The blurred default background comes from a copy scaled to 300, blurred at radius 24
            // into a mutable ARGB_8888 copy and cached on the BackgroundRes, so the editor opens
            // with it already set.
            final Bitmap scaledBitmap = BitmapUtils.scaleDown(sourceBitmap, 300);
            final Bitmap blurred = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);
            BlurUtils.blur(scaledBitmap, blurred, 24);
            currentBg.setCachedBitmap(blurred);
        }
        ResourceCleaner.loadFrames();
        runOnUiThread(() -> loadEditorWithBg(currentBg));
    }

    /**
     * Receives the panel's done event; the panel argument isn't needed because only
     * currentFuncView can be open.
     */
    private void onFuncPanelDone(FuncView panel) {
        hideFuncPanel();
    }

    private void onSaveClicked() {
        startSave();
    }

    /**
     * Builds and attaches six panels without opening them, each left at alpha 0.01. Background
     * goes before blur, so showBlurPanel can link the finished bgView into the blur panel.
     */
    private void prepareViews() {
        showFilterPanel(false);
        filterView.setAlpha(0.01f);
        showStickerPanel(false);
        stickerView.setAlpha(0.01f);
        showGlitchPanel(false);
        glitchView.setAlpha(0.01f);
        showBgPanel(false);
        bgView.setAlpha(0.01f);
        showBlurPanel(false);
        bgBlurView.setAlpha(0.01f);
        showBorderPanel(false);
        borderView.setAlpha(0.01f);
    }

    /**
     * onSaveStart runs on the UI thread before the background export starts.
     */
    private void startSave() {
        onSaveStart();
        AsyncRunner.execute(this::saveImage);
    }

    /**
     * Shows the loading overlay before the background decode; showEditorReady or the blur
     * callbacks hide it later.
     */
    private void startLoad() {
        showLoading();
        AsyncRunner.execute(this::loadSourceBitmap);
    }

    /**
     * Ignores the request if a panel is already open, so a second tap can't stack panels. The
     * bottom bar slides down by its own height and fades, the top bar fades and becomes invisible
     * when done, and the editor moves up by barHeight.
     */
    private void showFuncPanel(FuncView panel) {
        if (currentFuncView != null) return;
        panel.show();
        // Set again on each open so the done event of whichever panel is shown closes it through
        // hideFuncPanel.
        panel.setOnFuncViewListener(this::onFuncPanelDone);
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
        editorView.animate()
                .translationY(-barHeight)
                .setDuration(300)
                .start();
        currentFuncView = panel;
        onFuncPanelStateChanged(BaseActivity.FUNC_PANEL_SHOWN);
    }

    private void showAdjustPanel() {
        if (adjustView == null) {
            adjustView = new AdjustView(this);
            adjustView.setOnAdjustListener(new AdjustView.OnAdjustListener() {
                @Override
                public void onContainerTouch(MotionEvent event) {
                    editorView.handleTouchPreview(event);
                }

                @Override
                public void onAdjustChanged(AdjustItem item, boolean fromUser) {
                    editorView.setGroupFilter(item, fromUser);
                }
            });
            funcViewContainer.addView(adjustView);
        }
        // Like filter and glitch, the adjust panel hides the editor's overlay views while it is
        // open.
        editorView.hideViews();
        showFuncPanel(adjustView);
    }

    private void showBgPanel(boolean openPanel) {
        if (bgView == null) {
            bgView = new BackgroundPanel(this, BackgroundPanel.BgType.SquareBgType);
            bgView.setOnBgListener(this::onBgItemChanged);
            funcViewContainer.addView(bgView);
        }
        // Re-linked on every call because either panel may be built first. During prepareViews
        // this first receives a null blur view, and showBlurPanel then fills in the reverse link.
        bgView.setBottomBlurView(bgBlurView);
        if (openPanel) {
            showFuncPanel(bgView);
        }
    }

    private void showBlurPanel(boolean openPanel) {
        if (bgBlurView == null) {
            // The blur panel gets a one-element list holding the sourceBitmap reference current at
            // creation time.
            final List<Bitmap> bitmapList = new ArrayList<>();
            bitmapList.add(sourceBitmap);

            bgBlurView = new BlurView(this, bitmapList, BackgroundPanel.BgType.SquareBgType);
            bgBlurView.setOnFuncBlurViewListener(new BlurView.OnBlurViewListener() {
                @Override
                public void onBlurCancelled() {
                    runOnUiThread(this::hideLoadingView);
                }

                @Override
                public void onBlurApplied(BackgroundRes bg) {
                    // Same rule as onBgItemChanged: a new blurred background in original mode
                    // switches the canvas to ratio 1f and refreshes the button.
                    editorView.setBgRes(bg);
                    if (editorView.isOriginalMode()) {
                        editorView.setScale(1f);
                        updateOriginalButton();
                    }
                }

                @Override
                public void onBlurProgressEnd() {
                    // The loading overlay is shown when the blur work finishes and hidden again on
                    // cancel, both posted to the UI thread.
                    runOnUiThread(this::showLoadingView);
                }

                private void hideLoadingView() {
                    MakerEditorMain.this.hideLoading();
                }

                private void showLoadingView() {
                    MakerEditorMain.this.showLoading();
                }
            });
            funcViewContainer.addView(bgBlurView);
        }
        bgBlurView.setBottomBgView(bgView);
        if (openPanel) {
            showFuncPanel(bgBlurView);
        }
    }

    private void showBorderPanel(boolean openPanel) {
        if (borderView == null) {
            borderView = new BorderFuncView(this);
            borderView.setOnBorderColorListener(
                    new BorderFuncView.BorderColorListener() {
                        @Override
                        public void onBorderSelected(BorderItem borderRes) {
                            editorView.setBorderColor(borderRes.getColor());
                        }

                        @Override
                        public void onBorderWidthChanged(int width) {
                            editorView.setBorderWidth(width);
                        }
                    });
            // The color is reset once, at creation, before the panel is attached; reopening keeps
            // the user's last choice.
            borderView.resetColor();
            funcViewContainer.addView(borderView);
        }
        if (openPanel) showFuncPanel(borderView);
    }

    /**
     * A new overlay is built on each tap from mediaUri, so a crop always starts from the picked
     * file; a successful apply replaces sourceBitmap and the editor source.
     */
    private void showCropPanel() {
        final CropView cropView = new CropView(getApplicationContext(), mediaUri);
        cropView.setOnCropBarClickListener(new CropView.CropListener() {
            @Override
            public void onCancel() {
                cropView.dismiss(MakerEditorMain.this);
            }

            @Override
            public void onApply(Bitmap bitmap) {
                cropView.dismiss(MakerEditorMain.this);
                if (bitmap != null && !bitmap.isRecycled()) {
                    sourceBitmap = bitmap;
                    editorView.setSrc(bitmap);
                }
            }
        });
        rootContainer.addView(cropView);
        cropView.show(this);
    }

    /**
     * Public so panels and callbacks outside this class can drive the same overlay; the indicator
     * and its backing view always change together.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(View v, int pos) {
        final int id = v.getId();
        if (id == R.id.btn_original) {
            toggleOriginal();
        } else if (id == R.id.btn_scale) {
            showScalePanel();
        } else if (id == R.id.btn_adjust) {
            showAdjustPanel();
        } else if (id == R.id.btn_background) {
            showBgPanel(true);
        } else if (id == R.id.btn_sticker) {
            showStickerPanel(true);
        } else if (id == R.id.btn_filter) {
            showFilterPanel(true);
        } else if (id == R.id.btn_glitch) {
            showGlitchPanel(true);
        } else if (id == R.id.btn_crop) {
            showCropPanel();
        } else if (id == R.id.btn_edit) {
            showEditPanel();
        } else if (id == R.id.btn_blur) {
            showBlurPanel(true);
        } else if (id == R.id.btn_draw) {
            showDrawPanel();
        } else if (id == R.id.btn_text) {
            toggleTextPanel();
        } else if (id == R.id.btn_frame) {
            showFramePanel();
        } else if (id == R.id.btn_border) {
            showBorderPanel(true);
        } else if (id == R.id.btn_mosaic) {
            showMosaicPanel();
        }
    }

    @Override
    public void onBackPressed() {
        if (rootContainer.getChildCount() > 0) {
            final View rootLastChild = rootContainer
                    .getChildAt(rootContainer.getChildCount() - 1);
            if (rootLastChild.getVisibility() == View.VISIBLE) {
                if (rootLastChild instanceof CropView) {
                    ((CropView) rootLastChild).dismiss(MakerEditorMain.this);
                    return;
                }
                if (rootLastChild instanceof MosaicView) {
                    ((MosaicView) rootLastChild).dismiss(MakerEditorMain.this);
                    return;
                }
            }
        }
        if (currentFuncView != null && currentFuncView.getVisibility() == View.VISIBLE) {
            hideFuncPanel();
            return;
        }
        onExitEditor();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_back) {
            // The on-screen back button goes through the same logic as the hardware key, so both
            // close overlays and panels in the same order.
            onBackPressed();
        } else if (id == R.id.btn_save) {
            onSaveClicked();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maker_editor);
        barHeight = DensityUtil.dp2px(this, 75.0F);
        initViews();
        startLoad();
    }
}
