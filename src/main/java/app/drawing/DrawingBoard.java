/*
 * Paints strokes onto a copy of a source bitmap and hands each result to a listener. onTouchEvent
 * turns touch ratios into source pixels. handleTouch builds a Stroke from down to up and pushes it
 * onto undoStack at down. drawStroke adds the newest state to overlayBitmap, and compose redraws
 * the source, then the overlay, onto baseBitmap. Undo and redo move strokes between the two
 * stacks, and redrawAll rebuilds the overlay from undoStack alone. A full-size mosaic, blur or
 * texture brush is revealed through a path mask, CUSTOM stamps a recoloured asset, and ERASE
 * clears the overlay.
 */
package app.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import util.BitmapUtils;
import util.DensityUtil;

public class DrawingBoard {
    private Context context;
    /**
     * width and height are the base bitmap's size. startX and startY hold the stroke's first model
     * point, and every move's stamp angle is measured from it.
     */
    private int width, height, startX, startY;
    private float scale = 1;
    /**
     * baseBitmap is the composed output and is also what the brushes sample. overlayBitmap holds
     * strokes only. maskBitmap is scratch space for clipping a fill brush to the path.
     */
    private Bitmap baseBitmap, overlayBitmap, sourceBitmap, maskBitmap, brush;
    private Canvas baseCanvas, overlayCanvas, maskCanvas;
    private Rect canvasRect;
    private Stroke currentStroke;
    private Path currentPath;
    private List<Stroke> undoStack, redoStack;
    /**
     * strokeWidthPx is the requested width, and scaledStrokeWidth is that width divided by scale,
     * stored into new strokes. mosaicSize is the cell edge of the NORMAL brush.
     */
    private int strokeWidthPx, scaledStrokeWidth, mosaicSize;
    private DrawMode mode;
    /**
     * These three are the current stroke's own lists, so drawStroke can read their newest entries
     * directly.
     */
    private List<Bitmap> stampBitmaps;
    private List<Rect> dirtyRects;
    private List<Float> rotations;
    private OnHistoryChangeListener historyListener;
    private OnBitmapChangedListener bitmapListener;
    private String assetName;

    public DrawingBoard(Context context, Bitmap source) {
        this.context = context;
        this.sourceBitmap = source;
        init();
    }

    /**
     * Expects x and y in source pixels. Down starts a stroke and pushes it onto undoStack at once,
     * so undo can remove a stroke still in progress. Moves extend the stroke, and up only clears
     * redo history. Every accepted event ends in drawStroke and compose.
     */
    private void handleTouch(boolean down, int action, int x, int y) {
        if (width <= 0 || height <= 0 || brush == null) {
            return;
        }
        // A stroke that ends outside the picture still ends.
        if (action != MotionEvent.ACTION_UP && (x < canvasRect.left || x > canvasRect.right || y < canvasRect.top || y > canvasRect.bottom)) {
            return;
        }

        // Converts view pixels to bitmap pixels. canvasRect spans the source and width comes from
        // a copy of it, so the ratio is 1 and a touch at 250 maps to model 250.
        float modelSize = (canvasRect.right - canvasRect.left) / (float) width;
        int modelX = (int) ((x - canvasRect.left) / modelSize);
        int modelY = (int) ((y - canvasRect.top) / modelSize);

        // Recolouring first lets this event's stamp take the colour under the finger.
        if (mode == DrawMode.CUSTOM) {
            createColoredBrush(modelX, modelY);
        }

        if (down) {
            startX = modelX;
            startY = modelY;
            currentPath = new Path();
            currentPath.moveTo(modelX, modelY);
            // Stamps, angles and rects grow together, one entry per event, so index j in each
            // describes the same placement. The down stamp gets angle 0.
            stampBitmaps = new ArrayList<>();
            rotations = new ArrayList<>();
            rotations.add(0f);
            dirtyRects = new ArrayList<>();
            currentStroke = new Stroke();
            currentStroke.setPath(currentPath);
            currentStroke.setWidth(scaledStrokeWidth);
            currentStroke.setMode(mode);
            currentStroke.setAngles(rotations);
            // The stored stamp is the live brush reference rather than a copy. ERASE stores null
            // because it draws no bitmap.
            stampBitmaps.add(mode != DrawMode.ERASE ? brush : null);
            currentStroke.setStamps(stampBitmaps);

            int bWidth = brush.getWidth();
            int bHeight = brush.getHeight();

            // The rect is centred on the touch at the brush's size. Integer halving makes an odd
            // side one pixel short: a 101-wide brush gives a 100-wide rect.
            int left = modelX - bWidth / 2;
            int top = modelY - bHeight / 2;
            int right = modelX + bWidth / 2;
            int bottom = modelY + bHeight / 2;

            // The first stamp shifts sideways at random by a thirtieth or fiftieth of the brush
            // width; for a 60-pixel brush that is 2 or 1 pixels.
            int rnd = (int) Math.floor(Math.random() * 4);
            switch (rnd) {
                case 0:
                    left -= bWidth / 30;
                    right -= bWidth / 30;
                    break;
                case 1:
                    left += bWidth / 30;
                    right += bWidth / 30;
                    break;
                case 2:
                    left -= bWidth / 50;
                    right -= bWidth / 50;
                    break;
                case 3:
                    left += bWidth / 50;
                    right += bWidth / 50;
                    break;
            }

            Rect rect = new Rect(left, top, right, bottom);
            dirtyRects.add(rect);
            currentStroke.setRects(dirtyRects);
            undoStack.add(currentStroke);
            if (currentPath == null) {
                return;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (null != currentPath) {
                currentPath.lineTo(modelX, modelY);
                currentStroke.getStamps().add(mode != DrawMode.ERASE ? brush : null);
                // The angle turns the brush so its downward axis points from the stroke's start to
                // this touch, not from the previous point. Straight down gives 0, right -90, left
                // 90 and up 180. A 45-degree move down-right gives 45 minus 90, so -45. A zero
                // offset keeps 0.
                int dX = modelX - startX;
                int dY = modelY - startY;
                float angle = 0;
                if (dX > 0 && dY > 0) {
                    angle = (float) (Math.atan2(dY, dX) / Math.PI * 180) - 90;
                } else if (dX > 0 && dY < 0) {
                    angle = -((float) (Math.atan2(Math.abs(dY), dX) / Math.PI * 180) + 90);
                } else if (dX < 0 && dY > 0) {
                    angle = 90 - (float) (Math.atan2(dY, Math.abs(dX)) / Math.PI * 180);
                } else if (dX < 0 && dY < 0) {
                    angle = (float) (Math.atan2(Math.abs(dY), Math.abs(dX)) / Math.PI * 180) + 90;
                } else if (dX == 0 && dY > 0) {
                    angle = 0;
                } else if (dX == 0 && dY < 0) {
                    angle = 180;
                } else if (dX > 0 && dY == 0) {
                    angle = -90;
                } else if (dX < 0 && dY == 0) {
                    angle = 90;
                }
                currentStroke.getAngles().add(angle);

                int bWidth = brush.getWidth();
                int bHeight = brush.getHeight();

                int left = modelX - bWidth / 2;
                int top = modelY - bHeight / 2;
                int right = modelX + bWidth / 2;
                int bottom = modelY + bHeight / 2;

                // Move stamps jitter more widely, by half or a quarter of the brush width either
                // way: 30 or 15 pixels for a 60-pixel brush.
                int rnd = (int) Math.floor(Math.random() * 4);
                switch (rnd) {
                    case 0:
                        left -= bWidth / 2;
                        right -= bWidth / 2;
                        break;
                    case 1:
                        left += bWidth / 2;
                        right += bWidth / 2;
                        break;
                    case 2:
                        left -= bWidth / 4;
                        right -= bWidth / 4;
                        break;
                    case 3:
                        left += bWidth / 4;
                        right += bWidth / 4;
                        break;
                }

                Rect rect = new Rect(left, top, right, bottom);
                currentStroke.getRects().add(rect);
                if (currentPath == null) {
                    return;
                }
            } else {
                return;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Drawing a new stroke discards redo history. The discarded stamps are not recycled:
            // the brush they share may still be drawing and stand in strokes on undoStack.
            if (currentPath != null) {
                redoStack.clear();
                if (historyListener != null) {
                    historyListener.disableRedo();
                    historyListener.enableUndo();
                }
            }
            if (currentPath == null) {
                return;
            }
        } else {
            return;
        }

        // drawStroke reads the stroke's stored state rather than these coordinates. compose then
        // republishes the base.
        drawStroke(modelX, modelY);
        compose();
    }

    /**
     * Paints only the current stroke's newest state onto the overlay, whereas redrawAll repaints
     * every stroke. It does nothing before an overlay exists.
     */
    private void drawStroke(int x, int y) {
        if (overlayCanvas == null) {
            return;
        }
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setPathEffect(new CornerPathEffect(20));
        p.setStrokeWidth(scaledStrokeWidth);
        p.setColor(Color.TRANSPARENT);
        if (currentStroke != null) {
            p.setStrokeWidth(currentStroke.getWidth());
            DrawMode m = currentStroke.getMode();

            Xfermode xfermode = null;
            // CLEAR makes the path remove overlay pixels, and compose then shows the source
            // through them. The other modes paint over what is there.
            if (m == DrawMode.ERASE) {
                p.setColor(Color.TRANSPARENT);
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            } else {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
            }
            p.setXfermode(xfermode);

            if (m != DrawMode.ERASE) {
                // CUSTOM stamps the rotated brush, other modes fill the path through the mask bitmap
                if (null == brush || brush.isRecycled()) {
                    return;
                }
                if (m == DrawMode.CUSTOM) {
                    overlayCanvas.drawPath(currentStroke.getPath(), p);
                    // Only the newest stamp is drawn, using the last angle and rect from lists the
                    // stroke shares. The rotated copy has a larger bounding box but is scaled into
                    // a brush-sized rect. A 45-degree turn of a square brush therefore draws its
                    // shape about 0.71 as large.
                    Matrix rotationMatrix = new Matrix();
                    rotationMatrix.postRotate(rotations.get(rotations.size() - 1));
                    Bitmap rotatedCur = Bitmap.createBitmap(brush, 0, 0, brush.getWidth(), brush.getHeight(), rotationMatrix, true);
                    overlayCanvas.drawBitmap(rotatedCur, null, dirtyRects.get(dirtyRects.size() - 1), null);
                    rotatedCur.recycle();
                } else {
                    // The path goes into the cleared mask at stroke width, and SRC_IN keeps brush
                    // pixels only where the path is. The full-size brush at 0,0 aligns pixel for
                    // pixel with the image. The whole path is composited again on every event.
                    maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    p.setColor(Color.GREEN);
                    maskCanvas.drawPath(currentStroke.getPath(), p);
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    maskCanvas.drawBitmap(brush, 0, 0, p);
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    overlayCanvas.drawBitmap(maskBitmap, 0, 0, p);
                }
            } else {
                overlayCanvas.drawPath(currentStroke.getPath(), p);
            }
        }
    }

    private Bitmap createBlurBitmap() {
        if (width <= 0 || height <= 0 || baseBitmap == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] intPixels = new int[width * height];
        int[] intPixelBuff = new int[width * height];
        baseBitmap.getPixels(intPixels, 0, width, 0, 0, width, height);
        // Blurs the base, including composed strokes. With radius 50 each direction averages 101
        // pixels; the first pass leaves the buffer transposed and the second restores the
        // orientation.
        for (int i = 0; i < 1; i++) {
            BoxBlur.blur(intPixels, intPixelBuff, width, height, 50);
            BoxBlur.blur(intPixelBuff, intPixels, height, width, 50);
        }
        bitmap.setPixels(intPixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Tiles the asset across a full-size bitmap. Returns null when the size is zero or no asset is
     * named or it cannot be opened.
     */
    private Bitmap createTextureBitmap() {
        if (width > 0 && height > 0 && assetName != null) {
            try {
                InputStream is = context.getResources().getAssets().open(assetName);
                Bitmap texture = BitmapFactory.decodeStream(is);
                is.close();
                // REPEAT on both axes tiles the texture from the origin, so the brush covers the
                // whole image whatever the asset's size.
                BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);

                Rect r = new Rect(0, 0, width, height);
                Paint paint = new Paint();
                paint.setShader(shader);
                canvas.drawRect(r, paint);
                canvas.save();
                texture.recycle();
                return newBitmap;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Builds the brush from the asset's alpha and the RGB of the base pixel under the touch, so
     * the shape stays and the colour follows the image, including earlier strokes. Fully zero
     * texture pixels stay transparent. Row 0, column 0, out-of-range points and an unnamed asset
     * leave the previous brush unchanged.
     */
    private void createColoredBrush(int modelX, int modelY) {
        try {
            if (mode != DrawMode.CUSTOM || baseBitmap == null || baseBitmap.isRecycled() || assetName == null) {
                return;
            }

            InputStream is = context.getResources().getAssets().open(assetName);
            Bitmap texture = BitmapFactory.decodeStream(is);
            is.close();
            int alpha, red, green, blue;

            int width = texture.getWidth();
            int height = texture.getHeight();
            int size = width * height;
            int[] newPixels = new int[size];

            if (modelX > 0 && modelX < baseBitmap.getWidth() && modelY > 0 && modelY < baseBitmap.getHeight()) {
                int color = baseBitmap.getPixel(modelX, modelY);
                texture.getPixels(newPixels, 0, width, 0, 0, width, height);
                for (int i = 0; i < size; ++i) {
                    if (newPixels[i] != 0) {
                        // The signed shift makes an alpha above 127 negative, so 0xff000000 gives
                        // -1. Color.argb shifts it left 24 again, which restores the top byte.
                        alpha = newPixels[i] & 0xff000000;
                        alpha = alpha >> 24;
                        red = (color & 0x00ff0000) >> 16;
                        green = (color & 0x0000ff00) >> 8;
                        blue = (color & 0x000000ff);
                        newPixels[i] = Color.argb(alpha, red, green, blue);
                    }
                }
                // The new brush has the asset's size rather than the image's, and handleTouch
                // sizes the stamp rects from it.
                brush = texture.copy(Bitmap.Config.ARGB_8888, true);
                brush.setPixels(newPixels, 0, width, 0, 0, width, height);
            }
            texture.recycle();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each mosaicSize square takes the base pixel at its top-left corner. Ceil adds a clipped last
     * cell: width 105 at size 10 gives 11 columns, the last spanning 100 to 105.
     */
    private Bitmap createMosaicBitmap() {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        int numCellsX = (int) Math.ceil(width / (float) mosaicSize);
        int numCellsY = (int) Math.ceil(height / (float) mosaicSize);
        int left, top, right, bottom;
        Rect rectangle;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int x = 0; x < numCellsX; x++) {
            for (int y = 0; y < numCellsY; y++) {
                left = x * mosaicSize;
                top = y * mosaicSize;
                right = left + mosaicSize;
                if (right > width) {
                    right = width;
                }
                bottom = top + mosaicSize;
                if (bottom > height) {
                    bottom = height;
                }
                int color = baseBitmap.getPixel(left, top);
                rectangle = new Rect(left, top, right, bottom);
                paint.setColor(color);
                canvas.drawRect(rectangle, paint);
            }
        }
        return newBitmap;
    }

    private void init() {
        // Both stacks must exist before resetBitmaps, because reset walks them. scale is still 1
        // here, so the scaled width equals the dp value in pixels.
        undoStack = new ArrayList<>();
        redoStack = new ArrayList<>();
        setStrokeWidth(DensityUtil.dp2px(context, 20f));
        mosaicSize = DensityUtil.dp2px(context, 10f);

        canvasRect = new Rect();
        // compose draws into these source bounds, and handleTouch tests touches against them.
        canvasRect.set(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        resetBitmaps();
    }

    private void reset() {
        // Recycles the base, the overlay and every stamp held by either stack, then tells the
        // listener that neither undo nor redo is available.
        BitmapUtils.recycle(baseBitmap, overlayBitmap);

        for (Stroke stroke : undoStack) {
            BitmapUtils.recycleList(stroke.getStamps());
        }
        for (Stroke stroke : redoStack) {
            BitmapUtils.recycleList(stroke.getStamps());
        }
        undoStack.clear();
        redoStack.clear();
        if (historyListener != null) {
            historyListener.disableRedo();
            historyListener.disableUndo();
        }
    }

    private void resetBitmaps() {
        reset();
        // The copy must be mutable to back a Canvas. The size and base must be set before
        // setMode(NORMAL) samples a mosaic. overlayBitmap is nulled because reset already recycled
        // it, so redrawAll does not recycle it again.
        baseBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        baseCanvas = new Canvas(baseBitmap);
        width = baseBitmap.getWidth();
        height = baseBitmap.getHeight();
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);
        overlayBitmap = null;
        setMode(DrawMode.NORMAL);
        redrawAll();
    }

    /**
     * Replays undoStack in order onto a fresh transparent overlay, so undone strokes vanish and
     * later erasures clear earlier strokes as they did live. CUSTOM replays each stamp with its
     * own angle and rect, fill modes use a temporary mask, and ERASE clears its path.
     */
    private void redrawAll() {
        if (width <= 0 || height <= 0) {
            return;
        }

        if (overlayBitmap != null) {
            overlayBitmap.recycle();
        }
        overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setPathEffect(new CornerPathEffect(20));
        p.setStrokeWidth(scaledStrokeWidth);
        p.setColor(Color.TRANSPARENT);

        overlayCanvas = new Canvas(overlayBitmap);
        for (int i = 0; i < undoStack.size(); i++) {
            Stroke stroke = undoStack.get(i);
            p.setStrokeWidth(stroke.getWidth());
            DrawMode m = stroke.getMode();
            Xfermode xfermode = null;
            if (m == DrawMode.ERASE) {
                p.setColor(Color.TRANSPARENT);
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            } else {
                xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
            }
            p.setXfermode(xfermode);

            if (m == DrawMode.CUSTOM) {
                List<Bitmap> stamps = stroke.getStamps();
                List<Float> angles = stroke.getAngles();
                List<Rect> rects = stroke.getRects();
                for (int j = 0; j < stamps.size(); j++) {
                    Bitmap stamp = stamps.get(j);
                    // A skipped entry leaves its angle and rect unused, so the lists stay aligned
                    // by index.
                    if (stamp == null || stamp.isRecycled()) {
                        continue;
                    }
                    if (j == 0) {
                        p.setColor(Color.TRANSPARENT);
                        overlayCanvas.drawPath(stroke.getPath(), p);
                    }
                    Matrix rotationMatrix = new Matrix();
                    rotationMatrix.postRotate(angles.get(j));
                    Bitmap rotatedCur = Bitmap.createBitmap(stamp, 0, 0, stamp.getWidth(), stamp.getHeight(), rotationMatrix, true);
                    overlayCanvas.drawBitmap(rotatedCur, null, rects.get(j), null);
                    rotatedCur.recycle();
                }
            } else if (m == DrawMode.BITMAP || m == DrawMode.BLUR || m == DrawMode.NORMAL) {
                List<Bitmap> stamps = stroke.getStamps();
                // Fill strokes use only their last stamp, and a recycled one skips the whole
                // stroke.
                if (null != stamps && stamps.size() > 0 && !stamps.get(stamps.size() - 1).isRecycled()) {
                    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // A fresh mask per stroke keeps earlier paths out of this stroke's SRC_IN
                    // step.
                    Canvas maskCanvas = new Canvas(bmp);
                    p.setColor(Color.GREEN);
                    maskCanvas.drawPath(stroke.getPath(), p);
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    maskCanvas.drawBitmap(stamps.get(stamps.size() - 1), 0, 0, p);
                    p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
                    overlayCanvas.drawBitmap(bmp, 0, 0, p);
                    bmp.recycle();
                }
            } else {
                overlayCanvas.drawPath(stroke.getPath(), p);
            }
        }
    }

    /**
     * Returns the newest undone stroke and updates both buttons. The overlay is then rebuilt from
     * scratch, not drawn incrementally.
     */
    public void redo() {
        if (redoStack.size() > 0) {
            undoStack.add(redoStack.remove(redoStack.size() - 1));
            if (historyListener != null) {
                if (canUndo()) {
                    historyListener.enableUndo();
                } else {
                    historyListener.disableUndo();
                }
                if (canRedo()) {
                    historyListener.enableRedo();
                } else {
                    historyListener.disableRedo();
                }
            }
            redrawAll();
            compose();
        }
    }

    /**
     * ratioX and ratioY are fractions of the source size. down is handleTouch's down flag. A
     * positive scale rescales the stroke width: for example, 60 px at scale 2 becomes 30 bitmap
     * pixels.
     */
    public void onTouchEvent(boolean down, MotionEvent motionEvent, float ratioX, float ratioY, float scale) {
        if (scale > 0) {
            this.scale = scale;
            setStrokeWidth(strokeWidthPx);
        }
        // Ratios times the source size give source pixels, the space canvasRect uses.
        handleTouch(down, motionEvent.getAction(), (int) (ratioX * sourceBitmap.getWidth()), (int) (ratioY * sourceBitmap.getHeight()));
    }

    /**
     * The removed stroke keeps its stamps so redo can replay it. Only reset recycles them.
     */
    public void undo() {
        if (undoStack.size() > 0) {
            redoStack.add(undoStack.remove(undoStack.size() - 1));
            if (historyListener != null) {
                if (canUndo()) {
                    historyListener.enableUndo();
                } else {
                    historyListener.disableUndo();
                }
                if (canRedo()) {
                    historyListener.enableRedo();
                } else {
                    historyListener.disableRedo();
                }
            }
            redrawAll();
            compose();
        }
    }

    public boolean canUndo() {
        return undoStack.size() > 0;
    }

    public boolean canRedo() {
        return redoStack.size() > 0;
    }

    public DrawMode getMode() {
        return mode;
    }

    /**
     * Drawing the source first wipes earlier results from the base, so erased or undone areas show
     * the original; the overlay then goes on top with its alpha. The listener receives baseBitmap
     * itself, which the next compose overwrites.
     */
    protected void compose() {
        if (sourceBitmap != null) {
            baseCanvas.drawBitmap(sourceBitmap, null, canvasRect, null);
        }
        if (overlayBitmap != null) {
            baseCanvas.drawBitmap(overlayBitmap, null, canvasRect, null);
        }
        if (bitmapListener != null) {
            bitmapListener.onBitmapChanged(baseBitmap);
        }
    }

    /**
     * Fill brushes are built from the base as it is now, so a mosaic or blur includes strokes
     * already composed. CUSTOM and ERASE keep the current brush; CUSTOM replaces it on the next
     * touch when an asset is named.
     */
    public void setMode(DrawMode mode) {
        this.mode = mode;

        if (mode == DrawMode.BITMAP) {
            brush = createTextureBitmap();
        } else if (mode == DrawMode.BLUR) {
            brush = createBlurBitmap();
        } else if (mode == DrawMode.NORMAL) {
            brush = createMosaicBitmap();
        }
    }

    public void setHistoryListener(OnHistoryChangeListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setBitmapListener(OnBitmapChangedListener bitmapListener) {
        this.bitmapListener = bitmapListener;
    }

    /**
     * New strokes store the scaled width. For example, 40 px at scale 0.5 becomes 80.
     */
    public void setStrokeWidth(int strokeWidthPx) {
        this.strokeWidthPx = strokeWidthPx;
        this.scaledStrokeWidth = strokeWidthPx;
        if (scale > 0) {
            this.scaledStrokeWidth = (int) (strokeWidthPx / scale);
        }
    }

    /**
     * NORMAL fills with a mosaic, BLUR with a blurred copy and BITMAP with a tiled asset. CUSTOM
     * stamps a recoloured asset, and ERASE clears overlay pixels.
     */
    public enum DrawMode {
        NORMAL, BLUR, CUSTOM, BITMAP, ERASE
    }


    /**
     * Receives undo and redo availability after a finished stroke, undo, redo and reset.
     */
    public interface OnHistoryChangeListener {
        void disableRedo();

        void enableRedo();

        void enableUndo();

        void disableUndo();
    }

    public interface OnBitmapChangedListener {
        void onBitmapChanged(Bitmap bitmap);
    }
}
