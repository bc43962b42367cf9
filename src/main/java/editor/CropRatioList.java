/*
 * Builds the crop aspect-ratio choices once, in the constructor. Each choice has a display name, a
 * width-to-height ratio and an icon width and height converted from dp to pixels. The first two
 * entries carry ratio values that no real width-to-height proportion can have.
 */
package editor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

public class CropRatioList {
    private List<RatioRes> items;

    public CropRatioList(Context context) {
        populateItems(context);
    }

    /**
     * widthDp and heightDp are icon width and height in dp. They are converted to pixels once, using
     * this context's density.
     */
    private RatioRes createRatioItem(Context context, String name, float ratio, int widthDp, int heightDp) {
        RatioRes ratioRes = new RatioRes();
        ratioRes.setName(name);
        ratioRes.setRatio(ratio);
        ratioRes.setWidth(DensityUtil.dp2px(context, widthDp));
        ratioRes.setHeight(DensityUtil.dp2px(context, heightDp));
        return ratioRes;
    }

    /**
     * Returns the live list. It is never null after construction, because the constructor fills
     * it.
     */
    public List<RatioRes> getItems() {
        return this.items;
    }

    /**
     * Public, so it can be called again. Each call replaces the list with twelve new entries
     * rather than appending to it.
     */
    public void populateItems(Context context) {
        this.items = new ArrayList();
        // The ratios -1 here and 0 on the next line cannot be real width-to-height ratios, so code
        // reading getRatio must treat them apart from the rest. These two entries are also the
        // only ones with a 49 by 48 icon.
        this.items.add(createRatioItem(context, "Original", -1.0f, 49, 48));
        this.items.add(createRatioItem(context, "Free", 0.0f, 49, 48));
        this.items.add(createRatioItem(context, "Gold", 0.618f, 34, 48));
        this.items.add(createRatioItem(context, "1:1", 1.0f, 48, 48));
        // Ratios are width over height: 3:4 gives 0.75. Its icon is 38 by 48 dp, narrower than it
        // is tall, to match.
        this.items.add(createRatioItem(context, "3:4", 0.75f, 38, 48));
        this.items.add(createRatioItem(context, "4:3", 1.3333334f, 48, 42));
        this.items.add(createRatioItem(context, "9:16", 0.5625f, 29, 48));
        this.items.add(createRatioItem(context, "16:9", 1.7777778f, 48, 28));
        this.items.add(createRatioItem(context, "4:5", 0.8f, 42, 48));
        this.items.add(createRatioItem(context, "5:4", 1.25f, 48, 42));
        this.items.add(createRatioItem(context, "2:3", 0.6666667f, 30, 48));
        this.items.add(createRatioItem(context, "3:2", 1.5f, 48, 30));
    }
}
