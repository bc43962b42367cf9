/*
 * Hosts a collage editor as stacked child layers: a background layout that draws one
 * CollageImageView per cell, a touch mask for selecting and swapping cells, a frame, a sticker
 * layer and a graffiti layer. All layers are sized to one centred rectangle whose width/height
 * ratio is scale. Source bitmaps, filter icons and URIs must be set before setCollageRes, which
 * builds the cells on its first call and rebinds the same cells to a new layout on later calls.
 * Effects, flips and final rendering run through AsyncRunner, with AsyncTaskListener bracketing
 * the effect and flip work. renderCollageAsync composites every layer into one output bitmap.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import collage.CollageInfo;
import collage.CollageLayout;

import java.util.ArrayList;
import java.util.List;

import widget.FrameView;
import widget.GraffitiView;
import widget.StickerView;

import minebex.collagemaker.photoeditor.squarefit.ui.MakerImageView;

import editor.BackgroundRes;
import editor.EffectResource;
import editor.FilterRes;
import editor.GlitchRes;

import sticker.Sticker;
import sticker.StickerDrawable;

import util.AsyncRunner;
import util.BitmapUtils;
import util.DeviceUtils;
import util.DensityUtil;
import util.RectAnimator;

public class MakerGridView extends FrameLayout {

    /**
     * Nudge distance in dp, converted to pixels on each call; the sign of the offset picks the
     * direction.
     */
    private static final float NUDGE_STEP_DP = 6;

    /**
     * Chooses which setter runs before applyFilter; the EffectResource is cast to FilterRes or
     * GlitchRes to match, so the resource passed must be of that class.
     */
    private enum ResourceType {
        Filter,
        Glitch

    }

    private FrameView frameView;

    private GraffitiView graffitiView;

    /**
     * Gets onAsyncTaskStart on the calling thread before work is handed to AsyncRunner, and
     * onAsyncTaskEnd from inside that task once it finishes; when null, no notification is sent.
     */
    private AsyncTaskListener asyncTaskListener;

    /**
     * Centred rectangle in this view's pixels that every layer is placed in; null until the first
     * sized layout or a setScaleWithAnimation call.
     */
    private Rect collageRect;

    /**
     * Its layout width and height define the coordinate space that renderToBitmap scales from when
     * it maps cell rectangles to the output.
     */
    private CollageLayout collageRes;

    /**
     * Entry i draws collage info i and starts from srcBitmaps entry i; null until setCollageRes or
     * buildCollageDrawers first runs.
     */
    private List<CollageImageView> collageDrawers;

    private CollageBackgroundLayout backgroundLayout;

    /**
     * Makes onLayout place the children only once; later size changes go through
     * setScaleWithAnimation.
     */
    private boolean laidOut;

    /**
     * Width divided by height of the collage rectangle; 1 gives a square.
     */
    private float scale = 1;

    /**
     * Parallel per-cell lists; building reads entry i for each cell i, so each list must have at
     * least as many entries as the layout has cells.
     */
    private List<Bitmap> srcBitmaps;
    private List<Uri> srcUris;

    @Nullable
    private CollageView touchMaskView;

    @Nullable
    private StickerView stickerView;

    /**
     * Holds the bitmaps that were on screen before a compare press, so the release can put them
     * back.
     */
    private List<Bitmap> backupBitmaps = new ArrayList<>();

    /**
     * Indexed like srcBitmaps and read without a null check when setCollageRes first builds the
     * cells.
     */
    private List<Bitmap> srcFilterIcons;

    public interface AsyncTaskListener {
        void onAsyncTaskStart(MakerGridView makerGridView);

        void onAsyncTaskEnd(MakerGridView makerGridView);
    }

    /**
     * onProgress receives a whole percentage before each cell's result is drawn, onRendered
     * receives the finished bitmap, and onError receives any Throwable raised while rendering.
     */
    public interface RenderCallback {
        void onRendered(Bitmap bitmap);

        void onProgress(int position);

        void onError(Throwable throwable);
    }

    /** The bar is the bottom bar: shown when a cell is deselected, hidden when one is selected. */
    public interface BarVisibilityListener {
        void onBarShown();

        void onBarHidden();
    }

    public interface SwapFinishListener {
        void onSwapFinished(int index1, int index2);
    }


    /**
     * The child views are only created here; they are attached later, when the cells are built.
     */
    public MakerGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initChildViews();
    }

    /**
     * Press to compare: on ACTION_DOWN every cell shows its source bitmap and its current bitmap
     * is kept in backupBitmaps. The index matches collageDrawers, and ACTION_UP or a cancelled
     * press restores by that index. Other actions change nothing.
     */
    private void previewOriginalBitmaps(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Clearing first lets the backup indexes start at 0 and line up with collageDrawers.
            backupBitmaps.clear();
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageView collageDrawer = collageDrawers.get(i);
                backupBitmaps.add(collageDrawer.getBitmap());
                collageDrawer.setBitmap(collageDrawer.getSrc());
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageView collageDrawer = collageDrawers.get(i);
                // Relies on an earlier ACTION_DOWN having filled one backup per cell.
                collageDrawer.setBitmap(backupBitmaps.get(i));
            }
        }
    }

    /**
     * Single-cell form of the compare press: the backup list holds only the selected cell's
     * bitmap, at index 0, and release restores it from there.
     */
    private void handleSelectedTouch(MotionEvent motionEvent) {
        CollageImageView selectImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (selectImageView == null) return;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            backupBitmaps.clear();
            backupBitmaps.add(selectImageView.getBitmap());
            selectImageView.setBitmap(selectImageView.getSrc());
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            selectImageView.setBitmap(backupBitmaps.get(0));
        }
    }

    /**
     * Returns without any listener call when nothing is selected or the cell has no source, so
     * each start reported here is paired with the end that applyTransform reports.
     */
    private void runSelectedImageTransform(boolean flipHorizontal, boolean flipVertical) {
        if (touchMaskView == null) return;
        CollageImageView selectedImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedImageView == null) return;
        if (selectedImageView.getSrc() == null) return;
        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskStart(MakerGridView.this);
        }
        AsyncRunner.execute(() -> applyTransform(selectedImageView, flipHorizontal, flipVertical));
    }

    /**
     * Returns the largest rectangle with the requested ratio, centred in the view. Example: on a
     * 1080x1920 view with scale 1, 1 > 0.5625 selects the width-bound branch, giving 1080x1080
     * with a vertical margin of 420, so the rectangle is (0, 420, 1080, 1500).
     */
    private Rect computeCollageRect(float scale) {
        Rect rect = new Rect();
        int w = getWidth();
        int h = getHeight();
        int rectW, rectH;
        // A ratio wider than the view's own ratio is limited by width; otherwise it is limited by
        // height.
        if (scale > (float) w / h) {
            rectW = w;
            rectH = Math.round(w / this.scale);
        } else {
            rectW = Math.round(h * this.scale);
            rectH = h;
        }
        int marginHorizontal = Math.round((w - rectW) * 0.5f);
        int marginVertical = Math.round((h - rectH) * 0.5f);
        rect.left = marginHorizontal;
        rect.top = marginVertical;
        rect.right = marginHorizontal + rectW;
        rect.bottom = marginVertical + rectH;
        return rect;
    }

    /**
     * Paints in bottom-to-top order: background colour, background image, cells, frame, stickers,
     * then graffiti. Each layer is scaled to the requested output size.
     */
    private void renderToBitmap(int width, int height, RenderCallback callback) {
        try {
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            canvas.drawColor(backgroundLayout.getBackgroundColor());
            Bitmap bgBitmap = backgroundLayout.getBackgroundImage();
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                Matrix matrix = new Matrix();
                // Taking the larger factor makes the image cover the whole output and crops the
                // overflow. Example: a 2000x1000 image on 1080x1080 gives max(0.54, 1.08) = 1.08,
                // so the image becomes 2160x1080 and is shifted by -540 horizontally.
                float scale = Math.max(width * 1.0f / bgBitmap.getWidth(), height * 1.0f / bgBitmap.getHeight());
                float horizontalMargin = Math.round((width - bgBitmap.getWidth() * scale) * 0.5f);
                float verticalMargin = Math.round((height - bgBitmap.getHeight() * scale) * 0.5f);
                matrix.setScale(scale, scale);
                matrix.postTranslate(horizontalMargin, verticalMargin);
                canvas.drawBitmap(bgBitmap, matrix, paint);
            }
            int size = collageDrawers.size();
            // These factors map layout coordinates to output pixels; each cell then renders at its
            // mapped destination size, so its content is not resampled twice.
            float scaleX = width * 1.0f / collageRes.getLayoutWidth();
            float scaleY = height * 1.0f / collageRes.getLayoutHeight();
            for (int i = 0; i < collageDrawers.size(); i++) {
                CollageImageView collageDrawer = collageDrawers.get(i);
                CollageInfo collageInfo = collageDrawer.getCollageInfo();
                RectF srcRectF = new RectF(collageInfo.getRect());
                RectF dstRectF = new RectF();
                Matrix matrix = new Matrix();
                matrix.postScale(scaleX, scaleY);
                matrix.mapRect(dstRectF, srcRectF);
                Bitmap bitmap = collageDrawer.renderBitmap((int) dstRectF.width(), (int) dstRectF.height());
                canvas.drawBitmap(bitmap, null, dstRectF, paint);
                // The percentage is taken before the cell index advances, so four cells report 0,
                // 25, 50 and 75; completion is signalled by onRendered.
                callback.onProgress((int) (i * 1.0f / size * 100));
            }

            Bitmap frameBitmap = frameView.createFrameBitmap(width, height);
            if (frameBitmap != null) {
                canvas.drawBitmap(frameBitmap, 0, 0, null);
            }

            // A collage built by buildCollageDrawers has no sticker or graffiti layer.
            List<Sticker> stickers = stickerView != null ? stickerView.getStickers() : new ArrayList<>();
            for (Sticker s : stickers) {
                StickerDrawable sd = s.getStickerDrawable();
                Matrix m = new Matrix();
                m.set(sd.getTransform().getMatrix());
                // The sticker's own transform is applied first and then scaled by the same factors
                // as the cells.
                m.postScale(scaleX, scaleY);
                canvas.drawBitmap(sd.getBitmap(), m, paint);
            }

            Bitmap graffitiBitmap = graffitiView != null ? graffitiView.createGraffitiBitmap(width, height) : null;
            if (graffitiBitmap != null) {
                canvas.drawBitmap(graffitiBitmap, 0, 0, null);
            }

            if (callback != null) {
                callback.onRendered(output);
            }
        } catch (Throwable throwable) {
            callback.onError(throwable);
        }
    }

    /**
     * The views built here are not added to the hierarchy; the sticker listener makes tapping a
     * sticker drop any cell selection.
     */
    private void initChildViews() {
        backgroundLayout = new CollageBackgroundLayout(getContext());
        touchMaskView = new CollageView(getContext());
        stickerView = new StickerView(getContext());
        stickerView.setOnStickerBorderWillShowListener(() -> MakerGridView.this.onStickerBorderShown());
        frameView = new FrameView(getContext());
        graffitiView = new GraffitiView(getContext());
    }

    /**
     * Runs as the AsyncRunner task started by applyResourceAsync. It applies the effect to every
     * cell, then reports the end once.
     */
    private void applyResourceToAll(ResourceType resourceType, EffectResource resource) {
        for (int i = 0; i < collageDrawers.size(); i++) {
            CollageImageView collageDrawer = collageDrawers.get(i);
            if (resourceType == ResourceType.Filter) {
                collageDrawer.setFilterRes((FilterRes) resource);
            } else if (resourceType == ResourceType.Glitch) {
                collageDrawer.setGlitchRes((GlitchRes) resource);
            }
            collageDrawer.applyFilter();
        }
        if (null != asyncTaskListener) {
            asyncTaskListener.onAsyncTaskEnd(this);
        }
    }

    /**
     * Runs as the AsyncRunner task started by applyResourceToSelected and reports the end once the
     * single cell has been re-filtered.
     */
    private void applyResourceToImage(ResourceType resourceType, CollageImageView imageView, EffectResource resource) {
        if (resourceType == ResourceType.Filter) {
            imageView.setFilterRes((FilterRes) resource);
        } else if (resourceType == ResourceType.Glitch) {
            imageView.setGlitchRes((GlitchRes) resource);
        }
        imageView.applyFilter();
        if (null != asyncTaskListener) {
            asyncTaskListener.onAsyncTaskEnd(this);
        }
    }

    /**
     * Picks the output size by fixing the short edge at 720 on low-end devices and 1080 otherwise.
     * Example: scale 0.75 at 1080 gives 1080x1440, and scale 1 falls to the else branch and gives
     * 1080x1080.
     */
    private void renderCollage(RenderCallback callback) {
        int shortEdge;
        if (DeviceUtils.isLowEndDevice(getContext())) {
            shortEdge = 720;
        } else {
            shortEdge = 1080;
        }
        float scale = this.scale;
        int w, h;
        if (scale > 1.0f) {
            h = shortEdge;
            w = (int) (shortEdge * scale);
        } else {
            w = shortEdge;
            h = (int) (shortEdge / scale);
        }
        renderToBitmap(w, h, callback);
    }

    /**
     * Selecting a sticker clears the cell selection and shows the bar through the touch mask's
     * listener, matching what a cell deselection does.
     */
    private void onStickerBorderShown() {
        clearTouchMask();
        if (touchMaskView != null && touchMaskView.getSinglePhotoEditorBarVisibilityChangeListener() != null) {
            touchMaskView.getSinglePhotoEditorBarVisibilityChangeListener().onBarShown();
        }
    }

    /**
     * Places the child by size and top-left margins inside this FrameLayout.
     */
    private void setViewRect(View view, Rect rect) {
        setChildLayout(view, rect.width(), rect.height(), rect.left, rect.top);
    }

    /**
     * When both flags are true, only the horizontal flip runs. The flipped bitmap replaces the
     * source and the filter is applied again, so the visible bitmap shows the flip with the
     * current effect. The end is reported even when no bitmap changed.
     */
    private void applyTransform(CollageImageView imageView, boolean flipHorizontal, boolean flipVertical) {
        Bitmap src = imageView.getSrc();
        if (src != null) {
            Bitmap dst = null;
            if (flipHorizontal) {
                dst = BitmapUtils.flipHorizontal(src);
            } else if (flipVertical) {
                dst = BitmapUtils.flipVertical(src);
            }
            if (dst != null) {
                imageView.setSrc(dst);
                imageView.applyFilter();
            }
        }
        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskEnd(MakerGridView.this);
        }
    }

    /**
     * Loads the image at this view's current size; setBgRes posts this call to the UI thread
     * instead of running it at once.
     */
    private void applyBackgroundImage(BackgroundRes bgRes) {
        backgroundLayout.setBackgroundImage(bgRes.loadBitmap(getContext(), getWidth(), getHeight()));
    }

    private void applyResourceAsync(EffectResource res, ResourceType resourceType) {
        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskStart(MakerGridView.this);
        }
        AsyncRunner.execute(() -> applyResourceToAll(resourceType, res));
    }

    /**
     * The selected cell is captured before the task starts, so changing the selection meanwhile
     * does not redirect the effect.
     */
    private void applyResourceToSelected(EffectResource resource, ResourceType resourceType) {
        CollageImageView selectedImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedImageView == null) return;
        if (asyncTaskListener != null) {
            asyncTaskListener.onAsyncTaskStart(MakerGridView.this);
        }
        AsyncRunner.execute(() -> applyResourceToImage(resourceType, selectedImageView, resource));
    }

    /**
     * Called on each animation frame: it moves the layers and resizes the layout to the in-between
     * rectangle, so the cells follow the animation.
     */
    private void applyAnimatedRect(RectAnimator rectAnimator, Rect rect) {
        applyRectToChildren(rect);
        collageRes.resize(rect.width(), rect.height());
    }

    /**
     * All five layers get the same rectangle, so they overlay each other exactly.
     */
    private void applyRectToChildren(Rect rect) {
        if (backgroundLayout != null) setViewRect(backgroundLayout, rect);
        if (this.touchMaskView != null) setViewRect(this.touchMaskView, rect);
        if (frameView != null) setViewRect(frameView, rect);
        if (stickerView != null) setViewRect(stickerView, rect);
        if (graffitiView != null) setViewRect(graffitiView, rect);
    }

    private void setChildLayout(View view, int w, int h, int l, int t) {
        // The cast relies on FrameLayout's layout params extending MarginLayoutParams; a view
        // without params gets this FrameLayout's defaults.
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = generateDefaultLayoutParams();
        }
        lp.width = w;
        lp.height = h;
        lp.leftMargin = l;
        lp.topMargin = t;
        view.setLayoutParams(lp);
    }

    /**
     * Does nothing when no cell is selected.
     */
    public void resetSelectedTransform() {
        if (touchMaskView == null) return;
        MakerImageView selectedImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedImageView == null) return;
        selectedImageView.resetTransform();
    }

    /**
     * With no cell selected, the press compares the whole collage; otherwise it compares only the
     * selected cell. The caller should send ACTION_DOWN first and then ACTION_UP or ACTION_CANCEL.
     */
    public void handleCompareTouch(MotionEvent motionEvent) {
        if (getCurSelectedCollageImageDrawer() == null) {
            previewOriginalBitmaps(motionEvent);
        } else {
            handleSelectedTouch(motionEvent);
        }
    }

    public void flipSelectedHorizontally() {
        runSelectedImageTransform(true, false);
    }

    public void flipSelectedVertically() {
        runSelectedImageTransform(false, true);
    }

    /**
     * Alternative to setCollageRes that also applies a grid-line colour. On later calls it only
     * reassigns the infos and relays out the cells. The first call attaches only the background
     * layout.
     */
    public void buildCollageDrawers(CollageLayout collageLayout, int gridLineColor) {
        if (collageLayout == null || srcBitmaps == null) return;
        if (collageDrawers != null) {//直接替换layout的成员
            for (int i = 0; i < collageDrawers.size(); i++) {
                // Assumes the new layout has at least as many infos as there are cells.
                collageDrawers.get(i).setCollageInfoWithColor(collageLayout.getCollageInfos().get(i), gridLineColor);
            }
            if (backgroundLayout != null) backgroundLayout.relayoutCollages();
            return;
        }
        collageDrawers = new ArrayList<>();
        for (int i = 0; i < collageLayout.getCollageInfos().size(); i++) {
            CollageInfo info = collageLayout.getCollageInfos().get(i);
            CollageImageView collageDrawer = new CollageImageView(getContext());
            collageDrawer.setCollageInfoWithColor(info, gridLineColor);
            collageDrawer.setIndexAtCollage(i);
            collageDrawer.setBitmap(srcBitmaps.get(i));
            collageDrawers.add(collageDrawer);
        }
        if (backgroundLayout != null) {
            addView(backgroundLayout);
        }
        if (backgroundLayout != null) {
            backgroundLayout.setCollageImageDrawers(collageDrawers);
        }
        // With these layers null, every selection method returns early,
        // getCurSelectedCollageImageDrawer returns null, and filters and glitches then go to all
        // cells.
        touchMaskView = null;
        stickerView = null;
        graffitiView = null;
    }

    /**
     * A scale of 0 or less is replaced by the view's own ratio. Example: on a 1080x1920 view,
     * scale 0 becomes 0.5625, so the rectangle fills the view.
     */
    public void setScaleWithAnimation(float scale, boolean needAnimation) {
        this.scale = scale;
        if (scale <= 0) {
            this.scale = getWidth() * 1.0f / getHeight();
        }
        Rect dst = computeCollageRect(this.scale);
        Rect src = collageRect;
        collageRect = dst;
        // Clears the selection before the geometry changes, so no selected overlay is left on a
        // moved cell.
        if (touchMaskView != null) touchMaskView.selectIndex(-1);
        if (!needAnimation) {
            applyRectToChildren(dst);
            collageRes.resize(dst.width(), dst.height());
            return;
        }
        // Animates over 300 ms from the previous rectangle to the new one, updating through
        // applyAnimatedRect on each frame.
        RectAnimator.of(src, dst)
                .setDuration(300L)
                .setUpdateListener((animator, rect) -> applyAnimatedRect(animator, rect))
                .start();
    }

    /**
     * Makes visible again the layers that hideStickerAndGraffiti left INVISIBLE.
     */
    public void showStickerAndGraffiti() {
        if (stickerView != null && stickerView.getVisibility() != VISIBLE) {
            stickerView.setVisibility(VISIBLE);
        }
        if (graffitiView != null && graffitiView.getVisibility() != VISIBLE) {
            graffitiView.setVisibility(VISIBLE);
        }
    }

/////////////////////////////move selected diagram///////////////////////////
    public void nudgeSelectedDown() {
        // Each call moves the selected image by one 6 dp step; on a 3x-density screen that is
        // about 18 px.
        if (touchMaskView == null) return;
        MakerImageView makerImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (makerImageView == null) return;
        makerImageView.translateImage(0, DensityUtil.dp2px(getContext(), NUDGE_STEP_DP));
    }

    public void nudgeSelectedLeft() {
        if (touchMaskView == null) return;
        MakerImageView makerImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (makerImageView == null) return;
        makerImageView.translateImage(-DensityUtil.dp2px(getContext(), NUDGE_STEP_DP), 0);
    }

    public void nudgeSelectedRight() {
        if (touchMaskView == null) return;
        MakerImageView makerImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (makerImageView == null) return;
        makerImageView.translateImage(DensityUtil.dp2px(getContext(), NUDGE_STEP_DP), 0);
    }

    public void nudgeSelectedUp() {
        if (touchMaskView == null) return;
        MakerImageView makerImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (makerImageView == null) return;
        makerImageView.translateImage(0, -DensityUtil.dp2px(getContext(), NUDGE_STEP_DP));
    }

/////////////////////////////move selected diagram///////////////////////////

    public void shrinkSelected() {
        // The zoom factors 0.93 and 1.07 are not inverses: one shrink followed by one enlarge
        // leaves 0.93 x 1.07 = 0.9951 of the original size.
        if (touchMaskView == null) return;
        MakerImageView makerImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (makerImageView == null) return;
        makerImageView.scaleImage(0.93f);
    }

    public void enlargeSelected() {
        if (touchMaskView == null) return;
        MakerImageView makerImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (makerImageView == null) return;
        makerImageView.scaleImage(1.07f);
    }

    public List<CollageImageView> getCollageDrawers() {
        // Null until the cells are built.
        return collageDrawers;
    }

    public CollageBackgroundLayout getBackgroundLayout() {
        return backgroundLayout;
    }

    public Rect getCollageRect() {
        // Null until the first sized layout or the first setScaleWithAnimation call.
        return collageRect;
    }

    public CollageLayout getCollageRes() {
        return collageRes;
    }

    public CollageView getCollageTouchMaskView() {
        return touchMaskView;
    }

    /**
     * Null-safe, unlike handleSelectedTouch, which calls the touch mask directly.
     */
    public CollageImageView getCurSelectedCollageImageDrawer() {
        CollageImageView selectedImageView = null;
        if (touchMaskView != null) {
            selectedImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        }
        return selectedImageView;
    }

    public FrameView getFrameView() {
        return frameView;
    }

    public GraffitiView getGraffitiView() {
        return graffitiView;
    }

    public float getScale() {
        return scale;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void setStickerBitmap(Bitmap bitmap) {
        // Does nothing once the sticker layer has been dropped by buildCollageDrawers.
        if (stickerView != null) stickerView.addSticker(bitmap);
    }

    public void fitSelectedImage() {
        if (touchMaskView == null) return;
        MakerImageView selectedImageView = touchMaskView.getCurSelectedCollageImageDrawer();
        if (selectedImageView == null) return;
        // Does nothing when no cell is selected.
        selectedImageView.fitImage();
    }

    public void renderCollageAsync(RenderCallback callback) {
        // The callbacks are invoked directly from the task that AsyncRunner runs, not posted to
        // the UI thread.
        AsyncRunner.execute(() -> renderCollage(callback));
    }

    public void clearTouchMask() {
        if (touchMaskView != null) {
            // Deselects any cell and leaves the layout unchanged.
            touchMaskView.clearSelection();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout only when the size changed and is non-zero, because computeCollageRect divides by
        // the height.
        if (!laidOut && changed) {
            if (getWidth() > 0 && getHeight() > 0) {
                laidOut = true;
                Rect rect = computeCollageRect(scale);
                applyRectToChildren(rect);
                collageRect = rect;
                // The layout may not be set yet; setCollageRes resizes a layout to collageRect
                // when that rectangle already exists.
                if (collageRes != null) collageRes.resize(rect.width(), rect.height());
            }
        }
    }

    public void hideStickerAndGraffiti() {
        if (stickerView != null && stickerView.getVisibility() == VISIBLE) {
            // INVISIBLE keeps the layer's place in the layout, so showing it again needs no
            // relayout.
            stickerView.setVisibility(INVISIBLE);
        }
        if (graffitiView != null && graffitiView.getVisibility() == VISIBLE) {
            graffitiView.setVisibility(INVISIBLE);
        }
    }

    public void setBgRes(BackgroundRes bgRes) {
        if (bgRes == null || backgroundLayout == null) return;
        // A colour applies at once; an image is loaded in a posted call so it runs later on the UI
        // thread.
        if (bgRes.isColor()) {
            backgroundLayout.setBgColor(bgRes.getColor());
        } else {
            post(() -> applyBackgroundImage(bgRes));
        }
    }

    public void setCanCancelAlreadySelectedCollage(boolean canCancelAlreadySelectedCollage) {
        // Forwarded only while the touch mask exists.
        if (touchMaskView != null) {
            touchMaskView.setCanCancelAlreadySelectedCollage(canCancelAlreadySelectedCollage);
        }
    }

    /**
     * Returns early while srcBitmaps is null. The first call builds one cell per layout info and
     * attaches the layers. Later calls rebind the existing cells to the new layout's infos in
     * index order.
     */
    public void setCollageRes(CollageLayout collageRes) {
        if (collageRes == null || this.srcBitmaps == null) return;
        // Sizing the new layout before it is bound lets the cells pick up geometry that already
        // matches the collage rectangle.
        if (collageRect != null) collageRes.resize(collageRect.width(), collageRect.height());
        CollageLayout prevRes = this.collageRes;
        this.collageRes = collageRes;
        if (collageDrawers != null) {//直接替换layout的成员
            for (int i = 0; i < collageDrawers.size(); i++) {
                // Unbinds each old info from its cell before binding the new one; both layouts
                // must have at least as many infos as there are cells.
                if (null != prevRes) prevRes.getCollageInfos().get(i).bindDrawer(null);
                CollageImageView collageDrawer = collageDrawers.get(i);
                CollageInfo newer = collageRes.getCollageInfos().get(i);
                newer.bindDrawer(collageDrawer);
                collageDrawer.setCollageInfo(newer);
            }
            if (backgroundLayout != null) {
                // The transition animates only when both the old and the new layout support
                // animation.
                boolean animate = this.collageRes.supportsAnimation()
                        && prevRes != null
                        && prevRes.supportsAnimation();
                backgroundLayout.animateCollages(animate);
            }
            if (null != touchMaskView) {
                touchMaskView.setCollageRes(collageRes);
                // Clears the selection, because the same index may now cover a different shape.
                touchMaskView.selectIndex(-1);
            }
            return;
        }
        collageDrawers = new ArrayList<>();
        for (int i = 0; i < collageRes.getCollageInfos().size(); i++) {
            CollageInfo info = collageRes.getCollageInfos().get(i);
            // Each info is reset before it is bound to a new cell, so state from an earlier use of
            // the layout does not carry over.
            info.reset();
            CollageImageView collageDrawer = new CollageImageView(getContext());
            collageDrawer.setCollageInfo(info);
            collageDrawer.setIndexAtCollage(i);
            collageDrawer.setSrc(srcBitmaps.get(i));
            collageDrawer.setSrcFilterIcon(srcFilterIcons.get(i));
            if (srcUris != null) {
                collageDrawer.setUri(srcUris.get(i));
            }
            collageDrawer.setBitmap(srcBitmaps.get(i));
            info.bindDrawer(collageDrawer);
            collageDrawers.add(collageDrawer);
        }
        // The order of the addView calls sets the z-order: background lowest, then the touch mask,
        // frame and stickers, with graffiti on top.
        if (backgroundLayout != null) {
            addView(backgroundLayout);
        }
        if (touchMaskView != null) {
            addView(touchMaskView);
        }
        if (frameView != null) {
            addView(frameView);
        }
        if (stickerView != null) {
            addView(stickerView);
        }
        if (graffitiView != null) {
            addView(graffitiView);
        }
        if (backgroundLayout != null) {
            backgroundLayout.setCollageImageDrawers(collageDrawers);
        }
        if (null != touchMaskView) {
            touchMaskView.setCollageRes(collageRes);
            touchMaskView.setCollageDrawers(collageDrawers);
            touchMaskView.selectIndex(-1);
        }
    }

    public void setCorner(int corner) {
        // Both views get the same corner value, so the drawn cells and the touch outlines stay in
        // step.
        if (backgroundLayout != null) backgroundLayout.setCorner(corner);
        if (touchMaskView != null) touchMaskView.setCorner(corner);
    }

    public void setFilterRes(FilterRes filterRes) {
        // With nothing selected the filter goes to every cell; otherwise it goes only to the
        // selected one.
        boolean applyToAll = getCurSelectedCollageImageDrawer() == null;
        if (applyToAll) {
            applyResourceAsync(filterRes, ResourceType.Filter);
        } else {
            applyResourceToSelected(filterRes, ResourceType.Filter);
        }
    }

    public void setGlitchRes(GlitchRes glitchRes) {
        // Follows the same rule as setFilterRes: every cell when nothing is selected, only the
        // selected cell otherwise.
        boolean applyToAll = getCurSelectedCollageImageDrawer() == null;
        if (applyToAll) {
            applyResourceAsync(glitchRes, ResourceType.Glitch);
        } else {
            applyResourceToSelected(glitchRes, ResourceType.Glitch);
        }
    }

    public void setInnerWidth(int innerWidth) {
        if (collageRes != null) {
            collageRes.setInnerWidth(innerWidth);
            // Refreshes the selected cell's touch overlay after the spacing changes its shape;
            // with no selection nothing is relaid out here.
            if (touchMaskView != null && touchMaskView.getCurSelectedCollageImageDrawer() != null) {
                touchMaskView.updateChildLayout(touchMaskView.getCurSelectedCollageImageDrawer().getCollageInfo());
            }
        }
    }

    public void setOnAsyncTaskListener(AsyncTaskListener asyncTaskListener) {
        this.asyncTaskListener = asyncTaskListener;
    }

    public void setOnSinglePhotoEditorBarVisibilityChangeListener(BarVisibilityListener barVisibilityListener) {
        if (touchMaskView != null) {
            touchMaskView.setOnSinglePhotoEditorBarVisibilityChangeListener(barVisibilityListener);
        }
    }

    public void setOnSwapPhotoFinishListener(SwapFinishListener swapFinishListener) {
        if (touchMaskView != null) {
            touchMaskView.setOnSwapPhotoFinishListener(swapFinishListener);
        }
    }

    public void setOuterWidth(int outerWidth) {
        if (collageRes != null) {
            collageRes.setOuterWidth(outerWidth);
            // Refreshes the selected cell's touch overlay after the outer margin changes its
            // geometry.
            if (touchMaskView != null && touchMaskView.getCurSelectedCollageImageDrawer() != null) {
                touchMaskView.updateChildLayout(touchMaskView.getCurSelectedCollageImageDrawer().getCollageInfo());
            }
        }
    }

    public void setScale(float scale) {
        // Always animates the change.
        setScaleWithAnimation(scale, true);
    }

    public void setSrcBitmaps(List<Bitmap> srcBitmaps) {
        // Must be set before setCollageRes or buildCollageDrawers, which return early while this
        // list is null.
        this.srcBitmaps = srcBitmaps;
    }

    public void setSrcFilterIconList(List<Bitmap> srcFilterIconList) {
        this.srcFilterIcons = srcFilterIconList;
    }

    public void setSrcUris(List<Uri> srcUris) {
        this.srcUris = srcUris;
    }

    public void setSwapMode(boolean isSwapMode) {
        if (touchMaskView != null) {
            // Forwarded only while the touch mask exists; after buildCollageDrawers it is dropped.
            touchMaskView.setSwapMode(isSwapMode);
        }
    }
}
