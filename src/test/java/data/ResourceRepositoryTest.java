/*
 * Checks the sticker, filter and background groups that ResourceRepository holds after app start.
 * Each group's index must match its place in the list and its items must be non-empty. Each item
 * must point back to its group, and the first and last items must match the list's ends. Every
 * icon that is set must decode through BitmapLoader. Spot checks follow: a sticker picture loads,
 * and the first filter group holds one item with no lookup image. The backgrounds split into
 * colour items and images tiled to a requested size.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import editor.BackgroundRes;
import editor.EffectResource;
import editor.FilterRes;
import editor.StickerItem;
import util.BitmapLoader;

@RunWith(RobolectricTestRunner.class)
public class ResourceRepositoryTest {

    /** The app start fills all three group lists in the shape the adapters read. */
    @Test
    public void appStartLoadsGroupsWithBackLinksAndAssets() {
        Context app = RuntimeEnvironment.getApplication();
        List<StickerInfo> stickers = ResourceRepository.getStickerGroups();
        List<StickerInfo> filters = ResourceRepository.getFilterGroups();
        List<StickerInfo> backgrounds = ResourceRepository.getBackgroundGroups();
        assertEquals(2, stickers.size());
        assertEquals(3, filters.size());
        // Only a lower bound for backgrounds, since the checks below read groups 0 and 1 alone.
        assertTrue(backgrounds.size() >= 2);
        for (List<StickerInfo> groups : List.of(stickers, filters, backgrounds)) {
            for (int i = 0; i < groups.size(); i++) {
                StickerInfo group = groups.get(i);
                assertEquals(i, group.getIndex());
                assertFalse(group.getItems().isEmpty());
                assertSame(group.getItems().get(0), group.getFirstItem());
                assertSame(group.getItems().get(group.getItems().size() - 1), group.getLastItem());
                for (EffectResource item : group.getItems()) {
                    assertSame(group, item.getSource());
                    if (item.getIcon() != null) {
                        // The icon path is the failure message, so a broken asset is named in the
                        // report.
                        assertNotNull(item.getIcon(), BitmapLoader.load(app, item.getIcon()));
                    }
                }
                if (group.getIcon() != null) {
                    assertNotNull(group.getIcon(), BitmapLoader.load(app, group.getIcon()));
                }
            }
        }
        // Stickers load their picture; filters carry a lookup image except the first, "none".
        assertNotNull(((StickerItem) stickers.get(1).getFirstItem()).loadBitmap(app));
        assertEquals("None", filters.get(0).getName());
        assertEquals(1, filters.get(0).getItems().size());
        // loadBitmap gives null for the single None item, while every item in the later filter
        // groups must load one and a preview.
        assertNull(((FilterRes) filters.get(0).getFirstItem()).loadBitmap(app));
        for (StickerInfo group : filters.subList(1, filters.size())) {
            for (EffectResource item : group.getItems()) {
                assertNotNull(((FilterRes) item).loadBitmap(app));
                assertNotNull(((FilterRes) item).getPreviewBitmap());
            }
        }
        // The first background group holds colours, the others images tiled over the canvas.
        BackgroundRes white = (BackgroundRes) backgrounds.get(0).getFirstItem();
        assertTrue(white.isColor());
        // As an int colour, -1 is 0xFFFFFFFF: opaque white.
        assertEquals(-1, white.getColor());
        BackgroundRes image = (BackgroundRes) backgrounds.get(1).getFirstItem();
        assertFalse(image.isColor());
        // The tiled bitmap comes back at exactly the requested 100 x 60.
        Bitmap tiled = image.loadBitmap(app, 100, 60);
        assertEquals(100, tiled.getWidth());
        assertEquals(60, tiled.getHeight());
    }
}
