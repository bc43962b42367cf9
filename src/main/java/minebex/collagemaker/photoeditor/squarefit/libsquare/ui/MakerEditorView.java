/*
 * A layered photo editor that stacks an image view, a frame, stickers and a graffiti overlay in
 * one rectangle sized to the chosen aspect ratio. setSrc feeds the source image to a FilterChain,
 * and the chain's results return through EditorBitmapCallback and forwardBitmap into
 * setEditorBitmap. The adjust, effect and group filters are stored separately. applyFilters
 * combines them into one AdjustItem, or uses the sole filter on its own. setScale and the first
 * sized onLayout give all four children the rect from computeFitRect. renderBitmap repaints every
 * layer into an offscreen bitmap, scaled from view size to output size.
 */
package minebex.collagemaker.photoeditor.squarefit.libsquare.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import filter.AdjustItem;
import filter.FilterItem;

import sticker.Sticker;
import sticker.StickerDrawable;

import widget.FrameView;
import widget.GraffitiView;
import widget.StickerView;

import editor.BackgroundRes;
import editor.FilterRes;
import editor.GlitchRes;

import util.DeviceUtils;
import util.RectAnimator;

import chain.FilterChain;

public class MakerEditorView extends FrameLayout {
    private FrameView frameView;
    private StickerView stickerView;
    private GraffitiView graffitiView;
    private ImageEditView editorView;

    /**
     * Output width divided by height, so 1 means square; setScale, onLayout and exportBitmap all
     * read it.
     */
    private float scale = 1.f;
    /**
     * Set by setSrc when a different bitmap arrives. Cleared once setEditorBitmap has refit the
     * layout to it in original mode.
     */
    private boolean srcChanged;
    /**
     * Makes onLayout position the children only once; later rect changes come from setScale.
     */
    private boolean laidOut;
    private Bitmap sourceBitmap;
    /**
     * Holds the bitmap that was shown when a touch preview began, so it can be restored on
     * release.
     */
    private Bitmap savedBitmap;

    private FilterChain filterChain;
    private FilterItem adjustFilter;
    private FilterItem groupFilter;
    private FilterItem effectFilter;

    private AsyncTaskListener asyncListener;

    public MakerEditorView(@NonNull Context context, @Nullable AttributeSet attr) {
        super(context,attr);

        initChildViews();
    }

    // Centers a rect of the given aspect ratio inside this view.
    private Rect computeFitRect(float scale) {
        Rect result = new Rect();

        int viewW = getWidth();
        int viewH = getHeight();

        int imgW, imgH;

        // A ratio wider than the view fills the width, otherwise the height. Example: a 1000x800
        // view with scale 2 gives 1000x500 at top 150; scale 0.5 gives 400x800 at left 300.
        if(scale > 1f * viewW / viewH) {
            imgW = viewW;
            imgH = Math.round(imgW / scale);
        } else {
            imgH = viewH;
            imgW = Math.round(imgH * scale);
        }

        final int left = Math.round((viewW - imgW) * 0.5f);
        final int top = Math.round((viewH - imgH) * 0.5f);

        result.left = left;
        result.top = top;
        result.right = result.left + imgW;
        result.bottom = result.top + imgH;

        return result;
    }

    private void initChildViews() {
        filterChain = new FilterChain();
        // The callback holds this view, so chain results come back through forwardBitmap.
        filterChain.setCallback(new EditorBitmapCallback(this));

        editorView = new ImageEditView(getContext());
        frameView = new FrameView(getContext());
        stickerView = new StickerView(getContext());
        graffitiView = new GraffitiView(getContext());

        // Children are added in this order, so the image is lowest and graffiti is on top;
        // renderBitmap paints the layers in the same order.
        addView(editorView);
        addView(frameView);
        addView(stickerView);
        addView(graffitiView);
    }

    private void setEditorBitmap(Bitmap bitmap) {
        if(editorView != null) {
            editorView.setBitmap(bitmap);

            // A new source shown in original mode needs its own aspect ratio, so setScale(-1)
            // refits the layout. Clearing srcChanged keeps later filter results from refitting
            // again.
            if(editorView.isOriginalMode() && srcChanged) {
                setScale(-1.f);
                srcChanged = false;
            }
        }
    }

    private void applyBackgroundAsync(BackgroundRes bgRes) {
        // This runs through post from setBgRes, so the width and height read here are the sizes
        // when the posted task runs.
        final Bitmap bg = bgRes.loadBitmap(getContext(), getWidth(), getHeight());
        editorView.setBackgroundImage(bg);
    }

    private void onLayoutAnimated(RectAnimator ra, Rect value) {
        layoutAllViews(value);
    }

    private void layoutAllViews(Rect bounds) {
        // All four layers get the same bounds, so overlay coordinates line up with the image
        // view's.
        layoutViewToRect(editorView, bounds);
        layoutViewToRect(frameView, bounds);
        layoutViewToRect(stickerView, bounds);
        layoutViewToRect(graffitiView, bounds);
    }

    private void setViewLayout(View v, int width, int height, int leftMargin, int topMargin) {
        if(v == null) {
            return;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

        if(lp == null) {
            // FrameLayout's default params are MarginLayoutParams, so a child without params can
            // still be placed by margins.
            lp = generateDefaultLayoutParams();
        }

        lp.width = width;
        lp.height = height;
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        v.setLayoutParams(lp);
    }

    private void layoutViewToRect(View v, Rect bounds) {
        setViewLayout(v, bounds.width(), bounds.height(), bounds.left, bounds.top);
    }

    public void zoomIn() {
        if(editorView != null) {
            editorView.zoomIn();
        }
    }

    public void zoomOut() {
        if(editorView != null) {
            editorView.zoomOut();
        }
    }

    public void setStickerBitmap(Bitmap sticker) {
        if(sticker != null && stickerView != null) {
            stickerView.addSticker(sticker);
        }
    }

    public void centerInside() {
        if(editorView != null) {
            editorView.centerInside();
        }
    }

    public void flip() {
        if(editorView != null) {
            editorView.flip();
        }
    }

    public FrameView getFrameView() {
        return frameView;
    }

    public GraffitiView getGraffitiView() {
        return graffitiView;
    }

    public StickerView getStickerView() {
        return stickerView;
    }

    public void fitFull() {
        if(editorView != null) {
            editorView.fitFull();
        }
    }

    public Bitmap exportBitmap() {
        // The shorter side is 720 on low-end devices and 1080 otherwise, and the longer side
        // follows scale. Example: scale 1.5 on a normal device gives 1620x1080; scale 0.5 gives
        // 1080x2160; scale 1 gives 1080x1080.
        int maxSize = DeviceUtils.isLowEndDevice(getContext()) ? 720 : 1080;
        int width, height;

        if(scale > 1.f) {
            height = maxSize;
            width = (int) (maxSize * scale);
        } else {
            width = maxSize;
            height = (int) (maxSize / scale);
        }

        return renderBitmap(width, height);
    }

    public Bitmap renderBitmap(int width, int height) {
        // Any Throwable, including running out of memory while allocating, is printed and makes
        // this return null.
        try {

            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The draw filter adds anti-aliasing and bitmap filtering to the paints used by the
            // draws below.
            c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // These are view-to-output factors. Each layer's matrix or path is post-scaled by
            // them, so positions measured in the editor view map onto the output. Example: a
            // 540-wide view exported 1080 wide gives sx 2.
            float sx = width * 1f / editorView.getWidth();
            float sy = height * 1f / editorView.getHeight();

            // Original mode draws no background, so the fresh ARGB bitmap stays transparent
            // outside the image.
            if(!isOriginalMode()) {
                if(editorView.getBackgroundImage() != null) {
                    Matrix bgMat = new Matrix();
                    bgMat.set(editorView.getBackgroundMatrix());
                    bgMat.postScale(sx,sy);
                    c.drawBitmap(editorView.getBackgroundImage(), bgMat, null);
                } else {
                    c.drawColor(editorView.getBackgroundColor());
                }
            }

            Matrix mat = new Matrix();
            mat.set(editorView.getImageLocation().getMatrix());
            mat.postScale(sx,sy);
            c.drawBitmap(editorView.getSrc(), mat, paint);

            if(editorView.getBorderWidth() > 0 && editorView.getBorderColor() != 0) {
                Paint borderPaint = new Paint();
                borderPaint.setAntiAlias(true);
                borderPaint.setDither(true);
                borderPaint.setColor(editorView.getBorderColor());
                borderPaint.setStyle(Paint.Style.STROKE);
                // The stroke width is scaled by the larger of the two factors.
                borderPaint.setStrokeWidth(editorView.getDrawBorderWidth() * Math.max(sx, sy));
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(sx, sy);
                Path borderPath = new Path();
                editorView.getDrawBorderPath().transform(scaleMatrix, borderPath);
                c.drawPath(borderPath, borderPaint);
            }

            // The frame and graffiti layers are rendered at output size by their own views, then
            // drawn unscaled at the origin.
            Bitmap frameBmp = frameView.createFrameBitmap(width, height);
            if(frameBmp != null) {
                c.drawBitmap(frameBmp,0.f,0.f,null);
            }

            List<Sticker> stickers = stickerView.getStickers();

            for(Sticker sticker : stickers) {

                StickerDrawable drawable = sticker.getStickerDrawable();

                mat = new Matrix();
                mat.set(drawable.getTransform().getMatrix());
                mat.postScale(sx,sy);

                c.drawBitmap(drawable.getBitmap(), mat, paint);
            }

            Bitmap graffitiBmp = graffitiView.createGraffitiBitmap(width, height);
            if(graffitiBmp != null) {
                c.drawBitmap(graffitiBmp,0.f,0.f,null);
            }

            return bmp;

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public void hideViews() {
        // Only the sticker and graffiti overlays are hidden; INVISIBLE keeps their space in the
        // layout.
        if(stickerView != null && stickerView.getVisibility() == VISIBLE) {
            stickerView.setVisibility(INVISIBLE);
        }

        if(graffitiView != null && graffitiView.getVisibility() == VISIBLE) {
            graffitiView.setVisibility(INVISIBLE);
        }
    }

    public boolean isOriginalMode() {
        return editorView != null && editorView.isOriginalMode();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The chain is created only in the constructor, and it is released here.
        if(filterChain != null) {
            filterChain.release();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Only the first layout with a real size and a change positions the children.
        if(laidOut)
            return;

        if(changed && getWidth() > 0 && getHeight() > 0) {
            laidOut = true;
            Rect fitRect = computeFitRect(scale);
            layoutAllViews(fitRect);
        }
    }

    public void setBgRes(BackgroundRes res) {
        if(res == null || editorView == null) return;

        // A color is applied at once. An image background is loaded in a task posted to this
        // view's message queue.
        if(res.isColor()) {
            editorView.setBackgroundColor(res.getColor());
        } else {
            post(() -> applyBackgroundAsync(res));
        }
    }

    public void setBorderColor(int color) {
        if(editorView != null)
            editorView.setBorderColor(color);
    }

    public void setBorderWidth(float width) {
        if(editorView != null)
            editorView.setBorderWidth(width);
    }

    public void setOnAsyncTaskListener(AsyncTaskListener listener) {
        this.asyncListener = listener;
    }

    // A non-positive value switches to the source bitmap's own aspect ratio.
    public void setScale(float s) {
        if(editorView == null)
            return;

        if(s <= 0){
            // Example: a 3000x2000 source gives scale 1.5; this branch reads sourceBitmap, which
            // setSrc sets.
            scale = 1f*sourceBitmap.getWidth() / sourceBitmap.getHeight();
            editorView.setOriginalMode(true);
        } else {
            scale = s;
            editorView.setOriginalMode(false);
        }
        Rect fitRect = computeFitRect(scale);
        // Original mode lays out at once and lets the image view recompute its placement. Other
        // ratios animate from the current bounds to the target rect over 300 ms, and nothing
        // happens if the two already match.
        if(editorView.isOriginalMode()){
            layoutAllViews(fitRect);
            editorView.updateImageLocation();
        } else {
            Rect origin = new Rect(editorView.getLeft(), editorView.getTop(), editorView.getRight(), editorView.getBottom());
            if(origin.equals(fitRect))
                return;
            RectAnimator.of(origin, fitRect).setDuration(300L)
                    .setUpdateListener((ra,rect) -> onLayoutAnimated(ra, rect))
                    .start();
        }
    }

    public void setSrc(Bitmap bitmap) {
        // This is computed before the guards, so passing the same bitmap again leaves it false.
        srcChanged = sourceBitmap != bitmap;

        if(bitmap == null || bitmap.isRecycled() || !srcChanged) {
            return;
        }

        sourceBitmap = bitmap;
        filterChain.setSource(sourceBitmap);

        // With a filter, the result arrives through forwardBitmap, where srcChanged triggers the
        // original-mode refit. With no filter, the bitmap is shown and refit here.
        if(filterChain.getFilter() != null) {
            filterChain.process();
        } else if(editorView != null) {
            editorView.setBitmap(sourceBitmap);
            if(editorView.isOriginalMode()) {
                setScale(-1);
            }
        }
    }

    public void mirror() {
        if(editorView != null) {
            editorView.mirror();
        }
    }

    // Shows the unfiltered source while pressed and restores the filtered image on release or
    // cancel.
    public void handleTouchPreview(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Saves the bitmap the image view currently draws, which is the filtered result when a
            // filter is active.
            savedBitmap = editorView.getSrc();
            editorView.setBitmap(sourceBitmap);
        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            editorView.setBitmap(savedBitmap);
        }
    }

    public void applyFilters() {

        // The filters are added in adjust, effect, group order.
        AdjustItem adjustItem = new AdjustItem();
        FilterItem filterItem = adjustItem;

        if(adjustFilter != null) {
            adjustItem.addFilter(adjustFilter);
        }

        if(effectFilter != null) {
            adjustItem.addFilter(effectFilter);
        }

        if(groupFilter != null) {
            adjustItem.addFilter(groupFilter);
        }

        // With no filters the source is shown directly and the chain is not run; the chain forgets
        // its filter so a later setSrc does not run a removed one.
        if(adjustItem.isEmpty()) {
            filterChain.setFilter(null);
            editorView.setBitmap(sourceBitmap);
        } else {
            // A single filter goes to the chain on its own rather than wrapped in the AdjustItem.
            if(adjustItem.getFilters().size() == 1) {
                filterItem = adjustItem.getFilters().get(0);
            }
            filterChain.setFilter(filterItem);
            filterChain.process();
        }
    }

    public void setGroupFilter(AdjustItem filter, boolean previewAdjust) {
        groupFilter = filter;

        // An empty group counts as no group filter.
        if(filter.getFilters().size() <= 0)
            groupFilter = null;

        // When previewAdjust is false and a group remains, the stored filters are not recombined;
        // the chain reprocesses with the filter it already has.
        if(previewAdjust || groupFilter == null) {
            applyFilters();
        } else {
            filterChain.process();
        }
    }

    public void setAdjustFilter(FilterRes filterRes, boolean preview) {

        if(editorView == null || sourceBitmap == null)
            return;

        if(preview) {
            if (adjustFilter != null && filterChain != null) {
                // A preview only changes the existing adjust filter's intensity, dividing by 100
                // so 75 becomes 0.75, and reprocesses. Without an existing filter nothing happens.
                adjustFilter.setIntensity(filterRes.getIntensity() / 100.f);
                filterChain.process();
            }
        } else {
            // A null resource removes the adjust filter; applyFilters then rebuilds the chain's
            // filter from what remains.
            adjustFilter = filterRes != null ? filterRes.createFilter(getContext()) : null;
            applyFilters();
        }
    }

    public void setEffectFilter(GlitchRes filterRes, boolean preview) {

        if(editorView == null || sourceBitmap == null)
            return;

        if(preview) {
            if (effectFilter != null && filterChain != null) {
                // Unlike the adjust filter, the effect intensity is passed through without
                // division.
                effectFilter.setIntensity(filterRes.getIntensity());
                filterChain.process();
            }
        } else {
            effectFilter = filterRes != null ? filterRes.createFilter(getContext()) : null;
            applyFilters();
        }
    }

    public void showViews() {
        if(stickerView != null && stickerView.getVisibility() != VISIBLE) {
            stickerView.setVisibility(VISIBLE);
        }
        if(graffitiView != null && graffitiView.getVisibility() != VISIBLE) {
            graffitiView.setVisibility(VISIBLE);
        }
    }

    /**
     * Static entry point for EditorBitmapCallback, which cannot call the private setEditorBitmap
     * directly.
     */
    public static void forwardBitmap(MakerEditorView editor, Bitmap value) {
        editor.setEditorBitmap(value);
    }

    public interface AsyncTaskListener {
    }
}
