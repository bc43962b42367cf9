/*
 * Stacks a full-size background ImageView beneath the collage cell views and places each cell by
 * turning its CollageInfo bounds into width, height and left/top margins. setCollageImageDrawers
 * rebuilds the children with the background first, so the cells draw over it in list order.
 * animateCollages moves the cells to their current bounds either at once or with one 300 ms
 * RectAnimator per cell, whose steps rewrite the same margins. relayoutCollages instead calls
 * layout() on each cell directly. The background shows either a colour or a centre-cropped bitmap.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.List;

import util.RectAnimator;

/**
 * 背景图层
 */

public class CollageBackgroundLayout extends FrameLayout {
    /**
     * Added first and with no layout params, so FrameLayout gives it its default match-parent size
     * and it fills the whole layout under the cells.
     */
    private ImageView backgroundView;
    /**
     * Colour reported by getBackgroundColor; initViews reads it and setBgColor writes it, while
     * the overridden setBackgroundColor leaves it alone.
     */
    private int backgroundColor = Color.WHITE;
    private Bitmap backgroundImage;
    /**
     * Cells currently added as children; the list is held by reference, and the relayout,
     * animation and corner passes walk it.
     */
    private List<CollageImageView> collageImageDrawers;

    public CollageBackgroundLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        this.backgroundView = new ImageView(getContext());
        // CENTER_CROP scales a background bitmap to cover the whole layout and crops whatever
        // overflows.
        this.backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.backgroundView.setBackgroundColor(backgroundColor);
        addView(backgroundView);
    }

    private void onAnimationStep(CollageImageView collageImageView, RectAnimator animator, Rect value) {
        applyViewBounds(collageImageView, value);
    }

    private void applyLayoutParams(View drawer, int width, int height, int left, int top) {
        ViewGroup.LayoutParams layoutParams = drawer.getLayoutParams();
        // A view that has not been added yet has no params; FrameLayout's defaults are margin
        // params, so the branch below still applies the bounds.
        if (layoutParams == null) {
            layoutParams = generateDefaultLayoutParams();
        }

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.width = width;
            marginLayoutParams.height = height;
            marginLayoutParams.leftMargin = left;
            marginLayoutParams.topMargin = top;
            drawer.setLayoutParams(marginLayoutParams);
        }
    }

    private void applyViewBounds(View drawer, Rect bounds) {
        // Example: bounds (10, 20, 110, 220) become width 100, height 200, leftMargin 10 and
        // topMargin 20; setLayoutParams then requests a new layout pass.
        applyLayoutParams(drawer, bounds.width(), bounds.height(), bounds.left, bounds.top);
    }

    public void relayoutCollages() {
        if (collageImageDrawers != null) {
            for (CollageImageView collageImageDrawer : collageImageDrawers) {
                Rect targetBounds = collageImageDrawer.getCollageInfo().getBounds();
                // layout() moves the view straight to its bounds without touching its layout
                // params, so a later layout pass places it by its params again.
                collageImageDrawer.layout(targetBounds.left, targetBounds.top, targetBounds.right, targetBounds.bottom);
            }
        }
    }

    /**
     * 将各子视图移动到目标位置，可选动画
     */
    public void animateCollages(boolean needAnimation) {
        if (collageImageDrawers == null) {
            return;
        }
        if (!needAnimation) {
            for (CollageImageView collageImageDrawer : collageImageDrawers) {
                // Writes the target bounds as margins in one step.
                applyViewBounds(collageImageDrawer, collageImageDrawer.getCollageInfo().getBounds());
            }
            return;
        }

        for (CollageImageView collageImageDrawer : collageImageDrawers) {
            Rect target = collageImageDrawer.getCollageInfo().getBounds();
            // Starts from the cell's current laid-out edges; every cell gets its own animator, all
            // started together, and each step writes the interpolated rect as margins through
            // onAnimationStep.
            RectAnimator.of(new Rect(collageImageDrawer.getLeft(), collageImageDrawer.getTop(),
                    collageImageDrawer.getRight(), collageImageDrawer.getBottom()), target)
                    .setDuration(300L).setUpdateListener((animator, value) -> {
                onAnimationStep(collageImageDrawer, animator, value);
            }).start();
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public List<CollageImageView> getCollageImageDrawers() {
        return collageImageDrawers;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Colours both this layout and the image view but leaves backgroundColor and any bitmap as
        // they are, so getBackgroundColor keeps reporting the value last given to setBgColor.
        super.setBackgroundColor(color);
        this.backgroundView.setBackgroundColor(color);
    }

    public void setBackgroundImage(Bitmap backgroundImage) {
        // A null bitmap is ignored and the current image stays; setBgColor is what clears it.
        if (backgroundImage != null) {
            this.backgroundImage = backgroundImage;
            this.backgroundView.setImageBitmap(backgroundImage);
        }
    }

    public void setBgColor(int color) {
        this.backgroundColor = color;
        this.backgroundView.setBackgroundColor(color);
        // Clearing the bitmap lets the colour show, and nulling the field makes getBackgroundImage
        // report no image.
        this.backgroundView.setImageBitmap(null);
        this.backgroundImage = null;
    }

    public void setCollageImageDrawers(List<CollageImageView> collageImageDrawers) {
        this.collageImageDrawers = collageImageDrawers;
        // Removing every child first lets a list holding the same cells be passed again, since
        // addView rejects a view that still has a parent; re-adding the background first keeps it
        // at the bottom of the drawing order.
        removeAllViews();
        addView(backgroundView);
        if (collageImageDrawers != null) {
            for (CollageImageView collageImageDrawer : collageImageDrawers) {
                addView(collageImageDrawer);
                // addView has given the cell default FrameLayout params by now, so its bounds
                // become margins here.
                applyViewBounds(collageImageDrawer, collageImageDrawer.getCollageInfo().getBounds());
            }
        }
    }

    public void setCorner(float corner) {
        // Passes the radius to every cell, and each cell redraws itself.
        for (CollageImageView collageImageDrawer : collageImageDrawers) {
            collageImageDrawer.setCorner(corner);
        }
    }
}
