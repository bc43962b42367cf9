/*
 * Builds three static lists of groups (stickers, filters and backgrounds) and fills them with
 * items whose images live in the app's assets. init is synchronized and returns early once the
 * sticker list is filled, so the lists are built one time only. The getters return the live lists,
 * which stay empty until init has run. Each group's index is its position in its list, as assigned
 * by addGroup.
 */
package data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import editor.BackgroundRes;
import editor.FilterRes;
import editor.StickerItem;
import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import util.BitmapLoader;

/**
 * The sticker, filter and background groups, loaded once at start. Paths point into assets.
 */
public class ResourceRepository {
    /**
     * This is the URL prefix for asset files. Icons and filter lookup paths include it, and
     * createFilter adds it to preview paths.
     */
    private static final String ASSETS = "file:///android_asset/";
    private static final List<StickerInfo> stickerGroups = new ArrayList<>();
    private static final List<StickerInfo> filterGroups = new ArrayList<>();
    private static final List<StickerInfo> backgroundGroups = new ArrayList<>();

    /**
     * Fills the lists on the first call only.
     */
    public static synchronized void init(Context context) {
        // Checking only the sticker list is enough, because one synchronized call fills all three
        // lists.
        if (!stickerGroups.isEmpty()) {
            return;
        }
        // Strings and preview bitmaps are read through the application context.
        Context appContext = context.getApplicationContext();
        for (String name : new String[]{"emoji", "shape"}) {
            StickerInfo group = addGroup(stickerGroups, name, ASSETS + "sticker/" + name + "/icon.png");
            // Example: the "emoji" group gets items emoji1 to emoji4, with icons at
            // sticker/emoji/1.png to 4.png.
            for (int i = 1; i <= 4; i++) {
                StickerItem item = new StickerItem();
                item.setName(name + i);
                item.setIcon(ASSETS + "sticker/" + name + "/" + i + ".png");
                group.addItem(item);
            }
        }

        // The first filter group holds only the "none" filter, which has no lookup image.
        StickerInfo none = addGroup(filterGroups, appContext.getString(R.string.filter_group_none_name), null);
        // The "none" filter has a null lookup path, and its preview path is relative; createFilter
        // adds the asset prefix to it.
        none.addItem(createFilter(appContext, none.getName(), null, "filter/none.png", false));
        String[][] filters = {{"Film", "film"}, {"Retro", "retro"}};
        for (int g = 0; g < filters.length; g++) {
            StickerInfo group = addGroup(filterGroups, filters[g][0], null);
            for (int i = 1; i <= 3; i++) {
                // Example: g=0, i=2 gives the name "Film 2", the lookup file
                // ASSETS+"filter/film/2.png" and the preview "filter/film/2_icon.png".
                String path = "filter/" + filters[g][1] + "/" + i;
                // The second group is for VIP users.
                group.addItem(createFilter(appContext, filters[g][0] + " " + i, ASSETS + path + ".png",
                        path + "_icon.png", g == 1));
            }
        }

        StickerInfo colors = addGroup(backgroundGroups, "color", ASSETS + "bg/color/icon.png");
        int[] colorValues = {-1, -16777216, -64938, -14847, -12918166, -15631361};
        for (int color : colorValues) {
            // Each colour item has an empty title, so only its colour value sets it apart.
            colors.addItem(new BackgroundRes.ItemBuilder().withColor(color).withTitle("").build());
        }
        String[] images = {"texture", "pattern"};
        for (int g = 0; g < images.length; g++) {
            StickerInfo group = addGroup(backgroundGroups, images[g], ASSETS + "bg/" + images[g] + "/icon.png");
            for (int i = 1; i <= 3; i++) {
                // The image is its own thumbnail and is tiled over the canvas.
                String path = ASSETS + "bg/" + images[g] + "/" + i + ".png";
                BackgroundRes background = new BackgroundRes.ItemBuilder().withTitle(images[g] + i).build();
                background.setIcon(path);
                background.setFallbackPath(path);
                // Only the second image group, "pattern", is locked.
                background.setLocked(g == 1);
                group.addItem(background);
            }
        }
    }

    private static StickerInfo addGroup(List<StickerInfo> groups, String name, String icon) {
        // The index is the list size before the add, so the first group in each list gets index 0.
        StickerInfo group = new StickerInfo(groups.size(), name, icon);
        groups.add(group);
        return group;
    }

    private static FilterRes createFilter(Context context, String name, String lookupPath, String preview,
                                          boolean locked) {
        FilterRes filter = new FilterRes();
        filter.setName(name);
        filter.setAssetPath(lookupPath);
        // The preview bitmaps are loaded during init, not when they are first shown.
        filter.setPreviewBitmap(BitmapLoader.load(context, ASSETS + preview));
        filter.setLocked(locked);
        return filter;
    }

    public static List<StickerInfo> getStickerGroups() {
        return stickerGroups;
    }

    public static List<StickerInfo> getFilterGroups() {
        return filterGroups;
    }

    /**
     * The background groups.
     */
    public static List<StickerInfo> getBackgroundGroups() {
        return backgroundGroups;
    }
}
