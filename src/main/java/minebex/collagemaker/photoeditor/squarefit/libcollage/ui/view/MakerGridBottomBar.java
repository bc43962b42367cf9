/*
 * Supplies BottomBarView with the collage bottom bar's layout, the id of its items container and
 * the width of each item.
 */
package minebex.collagemaker.photoeditor.squarefit.libcollage.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import minebex.collagemaker.photoeditor.squarefit.libcollage.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BottomBarView;

import util.DensityUtil;

/**
 * 底部栏
 */
public class MakerGridBottomBar extends BottomBarView {
    public MakerGridBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.maker_grid_bottom;
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_collage_items_container;
    }

    @Override
    protected int getItemWidth() {
        // Example: a screen width of 1080 gives 1080 / 5.5 = 196.36, truncated to 196, so five
        // whole items and half of a sixth span the width.
        return (int) (DensityUtil.getScreenWidth(getContext()) / 5.5f);
    }
}
