/*
 * Checks the editor's fixed item lists: adjust tools, crop ratios, the colour palette and preset
 * registry, frames and glitch effects. Each list is checked for its size and one or two named
 * entries. Its asset images must also decode through BitmapLoader or the item's own loaders.
 */
package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import util.BitmapLoader;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void listsLoadTheirItemsWithAssetsThatDecode() {
        Context app = RuntimeEnvironment.getApplication();
        List<AdjustItem> adjust = new AdjustItemList(app).getItems(app);
        assertEquals(8, adjust.size());
        assertEquals("Brightness", adjust.get(0).getName());
        assertEquals(AdjustItem.AdjustTool.SHARPEN, adjust.get(7).getTool());
        // Comparing the top-left pixel of the two decoded icons is what tells them apart.
        for (AdjustItem item : adjust) {
            // Normal and selected icons are both there, and look different.
            assertNotEquals(BitmapLoader.load(app, item.getIcon()).getPixel(0, 0),
                    BitmapLoader.load(app, item.getSelectedIcon()).getPixel(0, 0));
        }

        List<RatioRes> ratios = new CropRatioList(app).getItems();
        assertEquals(12, ratios.size());
        assertEquals("Original", ratios.get(0).getName());
        // A zero tolerance means entry 4 must be exactly 0.75 as a float.
        assertEquals(0.75f, ratios.get(4).getRatio(), 0);

        ColorPalette palette = new ColorPalette();
        palette.populateColors();
        assertEquals(36, palette.getColors().size());
        // The palette's first colour is 0, fully transparent, and the palette holds one entry more
        // than the preset registry.
        assertEquals(0, palette.getColors().get(0).getColor());
        assertEquals(35, ColorPresetRegistry.getInstance().getItems().size());

        ResourceCleaner.loadFrames();
        List<FrameItem> frames = ResourceCleaner.getFrames();
        assertEquals(31, frames.size());
        // Frame 0 has no icon, so the loop below starts at 1 and covers the 30 others.
        assertNull(frames.get(0).getIcon());
        assertEquals("F-30", frames.get(30).getName());
        Set<Integer> frameColors = new HashSet<>();
        for (FrameItem frame : frames.subList(1, 31)) {
            frameColors.add(BitmapLoader.load(app, frame.getIcon()).getPixel(0, 0));
            assertNotNull(frame.loadLeftTop(app));
            assertNotNull(frame.loadRightBottom(app));
            assertNotNull(frame.loadTopCenter(app));
            assertNotNull(frame.loadBottomFrame(app));
        }
        // 30 distinct corner pixels means no two frame icons share that colour.
        assertEquals(30, frameColors.size());

        List<GlitchRes> glitches = new GlitchManager(app).getItems();
        assertEquals(12, glitches.size());
        assertEquals("None", glitches.get(0).getName());
        for (GlitchRes glitch : glitches) {
            // The effect's name is the failure message, so a missing preview names its effect.
            assertNotNull(glitch.getName(), glitch.getPreviewBitmap());
            // Every listed effect builds a filter (GaussianBlur, which builds none, is left out).
            assertNotNull(glitch.getName(), glitch.createFilter(app));
        }
    }
}
