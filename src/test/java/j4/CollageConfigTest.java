/*
 * Checks that CollageConfig decodes the picked photos, whether given by Uri or by file path, and
 * drops one whose file does not exist. Each photo is scaled into the requested bound and gets a
 * filter icon. After prepare, the config offers layouts for the number of photos that decoded.
 * pick writes a real blank PNG of the given size into the temporary folder and returns it as a
 * source with only its Uri set.
 */
package j4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import collage.CollageLayout;
import minebex.collagemaker.photoeditor.squarefit.libcommon.res.MakerCollageSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollageConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A picked photo: a real w x h PNG file, given by its Uri. */
    public static MakerCollageSource pick(File dir, String name, int w, int h) throws Exception {
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        MakerCollageSource source = new MakerCollageSource();
        source.setUri(Uri.fromFile(file));
        return source;
    }

    @Test
    public void decodesThePicksAndGivesTheLayoutsForTheirCount() throws Exception {
        MakerCollageSource unreadable = new MakerCollageSource();
        // The path names a file that is never written, so this pick cannot decode and is left out.
        unreadable.setPath(new File(folder.getRoot(), "gone.png").getPath());
        MakerCollageSource byPath = new MakerCollageSource();
        // Only the path is set here, taken from a separate file c.png written by pick.
        byPath.setPath(pick(folder.getRoot(), "c.png", 50, 50).getUri().getPath());
        ArrayList<MakerCollageSource> picks = new ArrayList<>(List.of(pick(folder.getRoot(), "a.png", 80, 40),
                unreadable, pick(folder.getRoot(), "b.png", 30, 60), byPath));

        // As the asserts below show, the 40, 40 pair bounds the bitmaps and layouts and the 10, 10
        // pair sizes the filter icons.
        CollageConfig config = new CollageConfig(RuntimeEnvironment.getApplication(), picks, 40, 40, 10, 10);
        List<Bitmap> bitmaps = config.getBitmaps();
        assertEquals(3, bitmaps.size());
        // Each photo is scaled to fit 40 x 40 keeping its shape: 80 x 40 halves to 40 x 20, 30 x
        // 60 scales by 2/3 to 20 x 40, and 50 x 50 becomes 40 x 40.
        assertEquals(List.of(40, 20), List.of(bitmaps.get(0).getWidth(), bitmaps.get(0).getHeight()));
        assertEquals(List.of(20, 40), List.of(bitmaps.get(1).getWidth(), bitmaps.get(1).getHeight()));
        assertEquals(List.of(40, 40), List.of(bitmaps.get(2).getWidth(), bitmaps.get(2).getHeight()));
        for (Bitmap icon : config.getFilterIcons()) {
            assertEquals(List.of(10, 10), List.of(icon.getWidth(), icon.getHeight()));
        }
        // The path-only pick gets a file Uri built from its path, and the unreadable pick has no
        // entry, so the Uris line up with the bitmaps.
        assertEquals(List.of(picks.get(0).getUri(), picks.get(2).getUri(), Uri.fromFile(new File(byPath.getPath()))), config.getUris());

        config.prepare();
        // Six templates for three photos, each laid out over the full 40 x 40.
        assertEquals(6, config.getCollageLayouts().size());
        for (CollageLayout layout : config.getCollageLayouts()) {
            assertEquals(3, layout.getCollageInfoList().size());
            assertEquals(40, layout.getLayoutWidth());
            assertEquals(40, layout.getLayoutHeight());
        }
        // With nothing readable the bitmap list is empty, and the constructor itself does not
        // fail.
        CollageConfig none = new CollageConfig(RuntimeEnvironment.getApplication(), new ArrayList<>(List.of(unreadable)), 40, 40, 10, 10);
        assertTrue(none.getBitmaps().isEmpty());
    }
}
