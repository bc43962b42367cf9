package minebex.collagemaker.photoeditor.squarefit.libsquare.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import minebex.collagemaker.photoeditor.squarefit.libsquare.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.BottomBarView;

import util.DensityUtil;

/**
 * The square editor's bottom bar: one item per tool, scrolled sideways.
 */
public class MakerBottomBar extends BottomBarView {
    public MakerBottomBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.maker_editor_bottom_bar;
    }

    @Override
    protected int getBottomItemsContainerId() {
        return R.id.bottom_editor_items_container;
    }

    @Override
    protected int getItemWidth() {
        // Five items show in full and half of a sixth, which tells that the bar scrolls.
        return (int) (DensityUtil.getScreenWidth(getContext()) / 5.5f);
    }
}
