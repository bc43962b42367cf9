/*
 * A single collage cell that shows a photo, or a fill colour, cut to the outline and mask supplied
 * by a CollageInfo. setCollageInfo or setCollageInfoWithColor has to run first, because onDraw
 * draws nothing while collageInfo is null. applyFilter rebuilds the displayed bitmap from src with
 * the stored filter and glitch resources and posts the result to the main thread. onDraw clips to
 * the outline scaled to the current size, optionally rounded by corner, draws the content, then
 * erases everything outside the mask and outline with DST_IN; renderBitmap repeats those steps
 * offscreen at a requested size. onCollageInfoChanged resizes the view through its margin params.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import minebex.collagemaker.photoeditor.squarefit.ui.MakerImageView;

import filter.AdjustItem;
import filter.FilterItem;
import render.FilterProcessor;
import collage.CollageInfo;
import editor.FilterRes;
import editor.GlitchRes;
import util.AsyncRunner;

/**
 * Item View
 */

@SuppressLint("ViewConstructor")
public class CollageImageView extends MakerImageView implements CollageInfo.CollageInfoListener {
    //圆角半径
    private float corner;
    /**
     * Built by setCorner from the radius; onDraw uses it only when corner is above zero, which
     * takes a setCorner call, so it is set by then.
     */
    private CornerPathEffect cornerEffect;
    /**
     * Set only by setCollageInfoWithColor, and no method here sets it back; while true, both
     * onDraw and renderBitmap paint fillColor instead of the bitmap.
     */
    private boolean useFillColor;
    //背景色
    private int fillColor = Color.BLUE;
    private int indexAtCollage;
    /**
     * Shared by the mask, outline and rounding steps of onDraw; its xfermode and path effect are
     * reset to null after each use so the next step starts from a plain paint.
     */
    private Paint maskPaint;
    /**
     * DST_IN keeps what is already drawn only where the source is opaque, scaling it by the source
     * alpha, so drawing a mask or a filled outline with it cuts the content to that shape.
     */
    private PorterDuffXfermode dstInXfermode;
    /**
     * applyFilter builds each result from this bitmap rather than from the one currently
     * displayed.
     */
    private Bitmap src;
    private Bitmap srcFilterIcon;
    /**
     * Scratch objects reused by onDraw on every frame instead of allocating new ones.
     */
    private Path scaledPath;
    private Path roundedPath;
    private Matrix scaleMatrix;
    /**
     * Left and top stay 0; onDraw sets right and bottom to the view size before stretching the
     * mask over it.
     */
    private RectF drawBounds;
    //裁剪的路径
    private Path clipPath;
    private Uri uri;
    //滤镜
    private FilterRes filterRes;
    //抖动
    private GlitchRes glitchRes;
    private CollageInfo collageInfo;
    //蒙版图
    private Bitmap maskBitmap;
    /**
     * drawBounds must exist before the first draw, and initDrawing prepares the paint, paths and
     * layer.
     */
    public CollageImageView(Context context) {
        super(context);
        this.drawBounds = new RectF();
        initDrawing();
    }

    private void applyBitmap(Bitmap resultBitmap) {
        setBitmap(resultBitmap);
    }

    private void setLayoutParamsBounds(View view, int width, int height, int left, int top) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only existing margin params are changed; a view with no params yet is left as it is.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.width = width;
            marginLayoutParams.height = height;
            marginLayoutParams.leftMargin = left;
            marginLayoutParams.topMargin = top;
            view.setLayoutParams(marginLayoutParams);
        }
    }

    private void setViewBounds(View view, Rect bounds) {
        setLayoutParamsBounds(view, bounds.width(), bounds.height(), bounds.left, bounds.top);
    }

    private void initDrawing() {
        this.maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        this.dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        this.scaledPath = new Path();
        this.roundedPath = new Path();
        this.scaleMatrix = new Matrix();
        // A hardware layer gives the DST_IN passes in onDraw an offscreen buffer of their own, so
        // they cut only this cell's pixels and not what the parent drew beneath it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }
    //设置滤镜
    public void applyFilter() {
        // Without a source bitmap there is nothing to filter, and the displayed bitmap is left
        // unchanged.
        if (src == null) {
            return;
        }

        // Filters are collected in order: the colour filter first, then the glitch.
        AdjustItem adjustItem = new AdjustItem();

        if (filterRes != null) {
            adjustItem.addFilter(filterRes.createFilter(getContext()));
        }
        //处理抖动
        if (glitchRes != null) {
            adjustItem.addFilter(glitchRes.createFilter(getContext()));
        }

        Bitmap resultBitmap;
        if (adjustItem.isEmpty()) {
            // With no filter set, the source itself is displayed.
            resultBitmap = src;
        } else {
            FilterItem filterItem = adjustItem;
            if (adjustItem.getFilters().size() == 1) {
                // A single filter is passed to FilterProcessor on its own rather than wrapped in
                // the group.
                filterItem = adjustItem.getFilters().get(0);
            }
            resultBitmap = FilterProcessor.apply(src, filterItem);
        }
        // The filtering itself runs on the calling thread; only the setBitmap call is moved to the
        // main thread, where view state is changed.
        AsyncRunner.runOnMainThread(()->applyBitmap(resultBitmap));
    }
    //重绘保存图像
    public Bitmap renderBitmap(int width, int height) {
        // ARGB_8888 keeps an alpha channel, so pixels outside the outline and mask end up
        // transparent.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint basePaint = new Paint();
        basePaint.setAntiAlias(true);
        //抗锯齿
        basePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        //过滤器
        PaintFlagsDrawFilter paintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint
                .FILTER_BITMAP_FLAG);
        // Adds anti-aliasing and bitmap filtering to every draw made on this canvas, including the
        // scaled bitmap below.
        canvas.setDrawFilter(paintFlagsDrawFilter);
        canvas.drawColor(Color.TRANSPARENT);
        // Everything up to restoreToCount goes into this layer, so the DST_IN passes erase only
        // what was drawn in it.
        int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), basePaint,
                Canvas.ALL_SAVE_FLAG);
        //获取比例
        float sx = width * 1.0f / getWidth();
        // Scale from the view's laid-out size to the output size; example: a 400 x 300 view
        // rendered at 1200 x 900 gives sx = sy = 3.
        float sy = height * 1.0f / getHeight();
        //获取具体的位置
        Matrix matrix = getImageLocation().getMatrix();
        Matrix renderMatrix = new Matrix();
        renderMatrix.set(matrix);
        // The scale is applied after the on-screen image matrix, so a point shown at (50, 40)
        // lands at (150, 120) in a 3x output.
        renderMatrix.postScale(sx, sy);
        // A cell set up with a fill colour is saved in that colour, as onDraw shows it.
        if (useFillColor) {
            canvas.drawColor(fillColor);
        } else if (getBitmap() != null) {
            canvas.drawBitmap(getBitmap(), renderMatrix, null);
        }
        // Covers the whole output; left and top default to 0, as in onDraw.
        RectF dstRectF = new RectF();
        dstRectF.right = output.getWidth();
        dstRectF.bottom = output.getHeight();
        //设置下模式
        basePaint.setXfermode(dstInXfermode);
        //绘制蒙版
        if (maskBitmap != null) {
            // Keeps the drawn content only where the mask is opaque, with the mask stretched over
            // the whole output.
            canvas.drawBitmap(maskBitmap, null, dstRectF, basePaint);
        }
        if (clipPath != null) {
            // The outline is filled into its own bitmap, then composited with DST_IN, which clears
            // everything outside it.
            Bitmap cut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cutCanvas = new Canvas(cut);
            cutCanvas.drawColor(Color.TRANSPARENT);
            Path clipPathScaled = new Path();
            Matrix scaleMatrix = new Matrix();
            // The outline is scaled by the same sx and sy as the image.
            scaleMatrix.postScale(sx, sy);
            //裁剪路径
            clipPath.transform(scaleMatrix, clipPathScaled);
            Paint cutPaint = new Paint();
            cutPaint.setAntiAlias(true);
            cutPaint.setDither(true);
            cutPaint.setColor(Color.BLACK);
            cutPaint.setStyle(Paint.Style.FILL);
            if (corner > 0) {
                // The radius is scaled by the smaller factor; example: corner 20 with sx 3 and sy
                // 2.5 gives a radius of 50.
                cutPaint.setPathEffect(new CornerPathEffect(corner * Math.min(sx, sy)));
            }
            cutCanvas.drawPath(clipPathScaled, cutPaint);
            // The cut bitmap has the output's size, so it maps one to one onto dstRectF.
            canvas.drawBitmap(cut, null, dstRectF, basePaint);
        }

        basePaint.setXfermode(null);
        // Restoring composites the masked layer into the output bitmap.
        canvas.restoreToCount(saveCount);
        return output;
    }

    /**
     * 设置拼图信息并使用纯色填充
     */
    public void setCollageInfoWithColor(CollageInfo collageInfo, int bgColor) {
        this.collageInfo = collageInfo;
        // Switches the cell to fill mode; the photo is no longer drawn or rendered.
        this.useFillColor = true;
        // The mask and clip path are fetched once here and cached for onDraw and renderBitmap.
        maskBitmap = collageInfo.getMaskBitmap(getContext());
        clipPath = this.collageInfo.getClipPath();
        this.fillColor = bgColor;
    }

    @Override
    public void onCollageInfoChanged(CollageInfo collageInfo) {
        // Uses the bounds of the info passed in; invalidate redraws because onDraw scales the
        // outline to the new size.
        setViewBounds(this, collageInfo.getBounds());
        invalidate();
    }

    public CollageInfo getCollageInfo() {
        return collageInfo;
    }

    public float getCorner() {
        return corner;
    }

    public FilterRes getFilterRes() {
        return filterRes;
    }

    public GlitchRes getGlitchRes() {
        return glitchRes;
    }

    public int getIndexAtCollage() {
        return indexAtCollage;
    }

    public Bitmap getSrc() {
        return src;
    }

    public Bitmap getSrcFilterIcon() {
        return srcFilterIcon;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without collageInfo nothing is drawn, not even the fill colour.
        if (collageInfo == null) {
            return;
        }

        if (clipPath != null) {
            Rect bounds = collageInfo.getBounds();
            // Example: bounds 200 x 100 while the view is laid out at 300 x 150 gives a scale of
            // 1.5, so the outline fits the current size, for instance mid-animation.
            float scaleX = getWidth() * 1.0f / bounds.width();
            float scaleY = getHeight() * 1.0f / bounds.height();
            scaleMatrix.setScale(scaleX, scaleY);
            //裁剪
            clipPath.transform(scaleMatrix, scaledPath);
            // A corner above zero rounds the outline itself, as renderBitmap rounds its cut.
            if (corner > 0) {
                maskPaint.setPathEffect(cornerEffect);
                // getFillPath applies the corner effect to the outline and writes the rounded
                // shape into roundedPath; copying it back makes both the clip and the final DST_IN
                // pass use the rounded outline.
                maskPaint.getFillPath(scaledPath, roundedPath);
                maskPaint.setPathEffect(null);
                scaledPath.set(roundedPath);
            }
            canvas.clipPath(scaledPath);
        }


        if (useFillColor) {
            canvas.drawColor(fillColor);
        } else {
            // super.onDraw draws the image as MakerImageView shows it.
            super.onDraw(canvas);
        }
        if (maskBitmap != null) {
            maskPaint.setXfermode(dstInXfermode);
            // The mask is stretched over the whole view.
            this.drawBounds.right = getWidth();
            this.drawBounds.bottom = getHeight();
            canvas.drawBitmap(maskBitmap, null, this.drawBounds, maskPaint);
            maskPaint.setXfermode(null);
        }

        if (clipPath != null) {
            maskPaint.setXfermode(dstInXfermode);
            // Filling the outline with the anti-aliased paint and DST_IN keeps only the pixels it
            // covers, matching the cut step in renderBitmap.
            canvas.drawPath(scaledPath, maskPaint);
            maskPaint.setXfermode(null);
        }
    }

    public void setCollageInfo(CollageInfo collageInfo) {
        this.collageInfo = collageInfo;
        // Caches the mask and clip path but leaves useFillColor as it is and does not redraw.
        this.maskBitmap = collageInfo.getMaskBitmap(getContext());
        clipPath = this.collageInfo.getClipPath();
    }

    public void setCorner(float corner) {
        this.corner = corner;
        // onDraw and renderBitmap round the cell's corners by it, only when it is above zero.
        this.cornerEffect = new CornerPathEffect(corner);
        invalidate();
    }

    public void setFilterRes(FilterRes filterRes) {
        // Storing a resource does not reapply it; applyFilter has to be called afterwards.
        this.filterRes = filterRes;
    }

    public void setGlitchRes(GlitchRes glitchRes) {
        this.glitchRes = glitchRes;
    }

    public void setIndexAtCollage(int indexAtCollage) {
        this.indexAtCollage = indexAtCollage;
    }

    public void setSrc(Bitmap src) {
        // Setting the source does not display it; applyFilter is what produces the shown bitmap.
        this.src = src;
    }

    public void setSrcFilterIcon(Bitmap srcFilterIcon) {
        this.srcFilterIcon = srcFilterIcon;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
