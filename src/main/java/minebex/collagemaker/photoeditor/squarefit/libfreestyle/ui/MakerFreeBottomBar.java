/*
 * Freestyle editor's bottom bar: it supplies the layout id, the id of the container for its item
 * buttons, and an item width to the shared BottomBarView.
 */
package minebex.collagemaker.photoeditor.squarefit.libfreestyle.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import minebex.collagemaker.photoeditor.squarefit.libfreestyle.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BottomBarView;

import util.DensityUtil;

public class MakerFreeBottomBar extends BottomBarView {
    public MakerFreeBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.maker_freestyle_bottom_bar;
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_freestyle_items_container;
    }

    @Override
    protected int getItemWidth() {
        // Screen width divided by 5.5, truncated to int. For example, a 1080 px wide screen gives
        // 196 px per item.
        return (int) (DensityUtil.getScreenWidth(getContext()) / 5.5f);
    }
}
