/*
 * Builds the fixed menu of adjustment entries once, in the constructor, and hands out that same
 * list afterwards. Each entry pairs a normal and a selected icon from the app's asset folder with
 * its tool and a name read from string resources. The names therefore follow the language in
 * effect when the object is constructed.
 */
package editor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

public class AdjustItemList {
    private List<AdjustItem> items;

    public AdjustItemList(Context context) {
        populateItems(context);
    }

    /**
     * Fills a new AdjustItem from its four arguments. The icon and the name go into fields shared
     * through EffectResource.
     */
    private AdjustItem createItem(String icon, String selectedIcon, AdjustItem.AdjustTool adjustTool, String name) {
        AdjustItem adjustItem = new AdjustItem();
        adjustItem.setIcon(icon);
        adjustItem.setSelectedIcon(selectedIcon);
        adjustItem.setTool(adjustTool);
        adjustItem.setName(name);
        return adjustItem;
    }

    /**
     * Puts eight new entries, one per tool, into a fresh list. Insertion order is the order
     * getItems returns, so sharpen comes last even though the enum declares it fifth.
     */
    private void populateItems(Context context) {
        this.items = new ArrayList();
        this.items.add(createItem("file:///android_asset/adjust/maker_brightness_n.png", "file:///android_asset/adjust/maker_brightness_s.png", AdjustItem.AdjustTool.BRIGHTNESS, context.getString(R.string.adjust_brightness)));
        this.items.add(createItem("file:///android_asset/adjust/maker_contrast_n.png", "file:///android_asset/adjust/maker_contrast_s.png", AdjustItem.AdjustTool.CONTRAST, context.getString(R.string.adjust_contrast)));
        this.items.add(createItem("file:///android_asset/adjust/maker_saturation_n.png", "file:///android_asset/adjust/maker_saturation_s.png", AdjustItem.AdjustTool.SATURATION, context.getString(R.string.adjust_saturation)));
        this.items.add(createItem("file:///android_asset/adjust/maker_exposure_n.png", "file:///android_asset/adjust/maker_exposure_s.png", AdjustItem.AdjustTool.EXPOSURE, context.getString(R.string.adjust_exposure)));
        this.items.add(createItem("file:///android_asset/adjust/maker_white_balance_n.png", "file:///android_asset/adjust/maker_white_balance_s.png", AdjustItem.AdjustTool.WHITE_BALANCE, context.getString(R.string.adjust_white)));
        this.items.add(createItem("file:///android_asset/adjust/maker_highlight_n.png", "file:///android_asset/adjust/maker_highlight_s.png", AdjustItem.AdjustTool.HIGHLIGHT, context.getString(R.string.adjust_high)));
        this.items.add(createItem("file:///android_asset/adjust/maker_shadow_n.png", "file:///android_asset/adjust/maker_shadow_s.png", AdjustItem.AdjustTool.SHADOW, context.getString(R.string.adjust_shadow)));
        this.items.add(createItem("file:///android_asset/adjust/maker_sharpen_n.png", "file:///android_asset/adjust/maker_sharpen_s.png", AdjustItem.AdjustTool.SHARPEN, context.getString(R.string.adjust_sharpen)));
    }

    /**
     * Returns the list built by the constructor without reading the context argument. Every caller
     * shares this one list and can change it.
     */
    public List<AdjustItem> getItems(Context context) {
        return this.items;
    }
}
