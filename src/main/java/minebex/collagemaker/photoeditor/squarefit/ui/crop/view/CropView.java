/*
 * Lays the picture from a uri out in a crop area and lets the user move or resize a frame over it,
 * freely or at a ratio picked in a list. The picture loads off the main thread and is handed to
 * the area on the main thread. The area keeps the picture's on-screen rectangle and the frame in
 * view coordinates. It refits both whenever the view size, the picture or the ratio changes. Apply
 * maps the frame back to picture pixels and passes that region to the listener.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.crop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CropRatioAdapter;
import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.EditorOverlay;
import util.AsyncRunner;
import util.BitmapLoader;

/**
 * An overlay that crops the picture at a uri. The crop frame is moved by dragging inside it and
 * resized by its corners, freely or at the ratio picked in the ratio list. Apply hands the cropped picture to the
 * listener, cancel hands nothing; the editor then dismisses the overlay.
 */
@SuppressLint("ViewConstructor")
public class CropView extends EditorOverlay {
    /**
     * Passed to BitmapLoader along with the uri; crop() works in the pixels of the bitmap it
     * returns.
     */
    private static final int MAX_SIDE = 1080;
    /**
     * Holds the picture, the frame, the ratio and the drag state; the outer view only forwards
     * ratio picks and button taps to it.
     */
    private final CropArea area;
    private CropListener listener;

    public interface CropListener {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    public CropView(Context context, Uri uri) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.abc_crop_view, this, true);
        area = new CropArea(context);
        ((ViewGroup) findViewById(R.id.crop_area)).addView(area);
        RecyclerView ratios = findViewById(R.id.crop_ratio_list);
        ratios.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        CropRatioAdapter adapter = new CropRatioAdapter(context);
        // Picking a ratio drops the user's frame and starts again from the largest centred frame
        // of that ratio.
        adapter.setOnRatioListener(ratio -> setRatio(ratio.getRatio()));
        ratios.setAdapter(adapter);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
        });
        View apply = findViewById(R.id.btn_confirm);
        apply.setOnClickListener(v -> {
            // crop() returns null when the picture is missing or not yet laid out, and the
            // listener then gets null.
            if (listener != null) listener.onApply(area.crop());
        });
        // Apply stays disabled until the picture is loaded.
        AsyncRunner.execute(() -> {
            // Runs on a worker thread; a null result means the picture could not be loaded.
            Bitmap bitmap = BitmapLoader.loadBitmap(context, uri, MAX_SIDE);
            // The area and the button are views, so they are only touched back on the main thread.
            AsyncRunner.runOnMainThread(() -> {
                area.setBitmap(bitmap);
                apply.setEnabled(bitmap != null);
            });
        });
    }

    public void setOnCropBarClickListener(CropListener listener) {
        this.listener = listener;
    }

    /**
     * Width over height of the crop frame: above 0 a fixed ratio, 0 free, below 0 the picture's
     * own ratio (the list's "Original" entry, which is the start).
     */
    private void setRatio(float ratio) {
        // The inner class's private field is reachable here; resetCrop follows at once so the
        // frame fits the new ratio before the next draw.
        area.ratio = ratio;
        area.resetCrop();
    }

    private class CropArea extends View {
        /**
         * Corner handles use the indices 0 to 3, so MOVE is 4 to keep the values apart.
         */
        private static final int NONE = -1, MOVE = 4;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        /**
         * image is where the picture is drawn inside this view; crop is the frame in the same
         * coordinates, and moving and resizing keep it inside image.
         */
        private final RectF image = new RectF(), crop = new RectF();
        private final float density = getResources().getDisplayMetrics().density;
        private Bitmap bitmap;
        /**
         * Starts negative, which lockedRatio reads as the picture's own ratio.
         */
        private float ratio = -1f;
        /**
         * Chosen on touch down and kept for the whole drag.
         */
        private int handle = NONE;
        /**
         * The previous touch point, which turns each move into a delta.
         */
        private float lastX, lastY;

        CropArea(Context context) {
            super(context);
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            // Does nothing until the view has a size; onSizeChanged then lays the picture out.
            layoutImage();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // A new size refits the picture and so also resets the frame.
            layoutImage();
        }

        /** Fits the picture inside the area, 16 dp from its edges. */
        private void layoutImage() {
            if (bitmap == null || getWidth() == 0 || getHeight() == 0) return;
            float margin = 16 * density;
            // One scale for both sides keeps the picture's shape. At density 2 the margin is 32; a
            // 1080×720 bitmap in a 1000×800 view gives min(936/1080, 736/720) ≈ 0.867. The image
            // is then 936×624, offset by 32 and 88 to centre it. A small bitmap can get a scale
            // above 1 and be drawn enlarged.
            float s = Math.min((getWidth() - 2 * margin) / bitmap.getWidth(), (getHeight() - 2 * margin) / bitmap.getHeight());
            image.set(0, 0, bitmap.getWidth() * s, bitmap.getHeight() * s);
            image.offset((getWidth() - image.width()) / 2, (getHeight() - image.height()) / 2);
            resetCrop();
        }

        private float lockedRatio() {
            // Without a bitmap a negative ratio is returned unchanged, and resetCrop then treats
            // it as free.
            return ratio < 0 && bitmap != null ? bitmap.getWidth() / (float) bitmap.getHeight() : ratio;
        }

        /** The largest frame of the ratio, centred on the picture. */
        void resetCrop() {
            float w = image.width(), h = image.height(), r = lockedRatio();
            // The longer side is cut to match the ratio. For a 936×624 image at ratio 1, 936/624 =
            // 1.5 > 1, so w becomes 624 and the frame is 624×624. A ratio of 0 or less leaves the
            // frame the whole image.
            if (r > 0 && h > 0) {
                if (w / h > r) w = h * r;
                else h = w / r;
            }
            crop.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
            invalidate();
        }

        /** The part of the picture under the frame, or null before the picture is there. */
        Bitmap crop() {
            if (bitmap == null || image.isEmpty()) return null;
            // The number of bitmap pixels per view pixel, for example 1080 / 936 ≈ 1.154, so a
            // frame 156 px from the image's left edge starts at x = 180.
            float s = bitmap.getWidth() / image.width();
            // Rounding can push a value just past the bitmap. The clamps keep the region inside it
            // and at least 1 pixel wide and high, because Bitmap.createBitmap throws an
            // IllegalArgumentException otherwise.
            int x = clamp(Math.round((crop.left - image.left) * s), 0, bitmap.getWidth() - 1);
            int y = clamp(Math.round((crop.top - image.top) * s), 0, bitmap.getHeight() - 1);
            int w = clamp(Math.round(crop.width() * s), 1, bitmap.getWidth() - x);
            int h = clamp(Math.round(crop.height() * s), 1, bitmap.getHeight() - y);
            return Bitmap.createBitmap(bitmap, x, y, w, h);
        }

        private int clamp(int v, int min, int max) {
            return Math.max(min, Math.min(max, v));
        }

        private float clamp(float v, float min, float max) {
            return Math.max(min, Math.min(max, v));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn until the picture has arrived.
            if (bitmap == null) return;
            canvas.drawBitmap(bitmap, null, image, paint);
            paint.setStyle(Paint.Style.FILL);
            // Translucent black shade over the picture outside the frame.
            paint.setColor(0x99000000);
            // Bands above and below the frame span the full width, and the side bands span only
            // the frame's height, so no area is shaded twice.
            canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
            canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
            canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
            canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
            paint.setColor(Color.WHITE);
            // The paint is shared, so its style and colour are set again before each kind of
            // shape.
            for (int i = 0; i < 4; i++) {
                canvas.drawCircle(cornerX(i), cornerY(i), 6 * density, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            canvas.drawRect(crop, paint);
        }

        /** Corners 0 to 3: left-top, right-top, right-bottom, left-bottom. */
        private float cornerX(int corner) {
            // Corners 0 and 3 are on the left edge; 0 and 1 are on the top edge.
            return corner == 0 || corner == 3 ? crop.left : crop.right;
        }

        private float cornerY(int corner) {
            return corner < 2 ? crop.top : crop.bottom;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A press inside the frame moves it. The corner check runs after this, so a
                    // press within 24 dp of a corner resizes instead, even just outside the frame.
                    // If several corners are that close, as with a small frame, the highest index
                    // wins.
                    handle = crop.contains(x, y) ? MOVE : NONE;
                    for (int i = 0; i < 4; i++) {
                        if (Math.hypot(x - cornerX(i), y - cornerY(i)) < 24 * density) handle = i;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (handle == MOVE) {
                        // The clamp limits each delta so that no frame edge passes the picture's
                        // edge. With the frame 10 px from the image's left, a drag of −25 gives
                        // −10.
                        crop.offset(clamp(x - lastX, image.left - crop.left, image.right - crop.right),
                                clamp(y - lastY, image.top - crop.top, image.bottom - crop.bottom));
                    } else if (handle != NONE) {
                        resize(handle, x, y);
                    }
                    invalidate();
                    break;
                // Up, cancel or any other action ends the drag.
                default:
                    handle = NONE;
            }
            // Saved on every event, including down, so the first move measures from the press
            // point.
            lastX = x;
            lastY = y;
            // Returning true claims the gesture, so that later move events arrive here.
            return true;
        }

        /**
         * The dragged corner follows the finger within the picture while the opposite corner
         * stays; a fixed ratio shortens the longer side. The frame keeps 32 dp where there is room.
         */
        private void resize(int corner, float x, float y) {
            boolean left = corner == 0 || corner == 3, top = corner < 2;
            // fx and fy are the corner opposite the dragged one, which stays in place.
            float fx = left ? crop.right : crop.left, fy = top ? crop.bottom : crop.top;
            // The space from the fixed corner to the picture's edge in the direction the dragged
            // corner grows.
            float roomW = left ? fx - image.left : image.right - fx, roomH = top ? fy - image.top : image.bottom - fy;
            float min = 32 * density;
            // The minimum is lowered to the room when the room is under 32 dp. Math.abs makes a
            // drag past the fixed corner still size the frame on its original side, so the frame
            // never flips over.
            float w = clamp(Math.abs(x - fx), Math.min(min, roomW), roomW);
            float h = clamp(Math.abs(y - fy), Math.min(min, roomH), roomH);
            float r = lockedRatio();
            if (r > 0) {
                // Only one side ever shrinks, so the frame stays within the room. For w = 300, h =
                // 100 at ratio 1, w becomes 100.
                if (w / h > r) w = h * r;
                else h = w / r;
            }
            // The frame grows away from the fixed corner: to its left or above it when the dragged
            // corner is on that side.
            float l = left ? fx - w : fx, t = top ? fy - h : fy;
            crop.set(l, t, l + w, t + h);
        }
    }
}
