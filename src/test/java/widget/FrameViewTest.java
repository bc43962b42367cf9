/*
 * Builds a frame from three square PNG pieces saved to a temporary folder and checks the bitmap
 * FrameView renders for a 2160 by 1080 output. It then deletes the files and sets the frame again
 * with true and scale 50, so the pieces must come from bitmaps already loaded. The on-screen
 * drawing, the compare touch and a null frame are checked last.
 */
package widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static widget.StickerViewTest.draw;
import static widget.StickerViewTest.solid;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import editor.FrameItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameViewTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes a one-colour square PNG into the temporary folder and returns its path, which the
     * FrameItem setters take.
     */
    private String piece(String name, int size, int color) throws Exception {
        File file = dir.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            solid(size, size, color).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void framePiecesRenderAtOutputSizeAndSliderScale() throws Exception {
        FrameItem item = new FrameItem();
        item.setTopFrame(piece("t_f.png", 10, Color.GREEN));
        item.setLeftTop(piece("l_t.png", 20, Color.RED));
        item.setRightBottom(piece("r_b.png", 20, Color.BLUE));
        item.setScale(100);
        FrameView view = new FrameView(RuntimeEnvironment.getApplication());
        view.setFrame(item, false);

        // 1080 is the shorter side: pieces keep their size; the top strip spans the width.
        Bitmap out = view.createFrameBitmap(2160, 1080);
        // The 20 px left-top piece covers (15, 15), the top strip is 10 px tall, and the
        // right-bottom piece covers the last 20 px in each direction, so (2150, 1070) is inside
        // it.
        assertEquals(Color.RED, out.getPixel(15, 15));
        assertEquals(Color.GREEN, out.getPixel(1000, 5));
        assertEquals(Color.BLUE, out.getPixel(2150, 1070));
        // Away from the pieces the output stays transparent.
        assertEquals(0, out.getPixel(1000, 500));

        // The slider halves the pieces, from the pieces already loaded.
        for (File f : dir.getRoot().listFiles()) {
            f.delete();
        }
        item.setScale(50);
        view.setFrame(item, true);
        out = view.createFrameBitmap(2160, 1080);
        // At scale 50 the corner pieces shrink from 20 to 10 px, so (5, 5) is still red while (15,
        // 15) falls outside.
        assertEquals(Color.RED, out.getPixel(5, 5));
        assertEquals(0, out.getPixel(15, 15));
        assertEquals(Color.BLUE, out.getPixel(2155, 1075));

        // On screen the compare button hides the frame while held.
        view.layout(0, 0, 1080, 1080);
        assertEquals(Color.RED, draw(view).getPixel(5, 5));
        view.handleCompareTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(0, draw(view).getPixel(5, 5));
        view.handleCompareTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(Color.RED, draw(view).getPixel(5, 5));

        view.setFrame(null, false);
        // With no frame set, no output bitmap is made.
        assertNull(view.createFrameBitmap(2160, 1080));
    }
}
