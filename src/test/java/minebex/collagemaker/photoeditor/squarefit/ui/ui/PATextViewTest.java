/*
 * Drives the text-sticker flow from start to finish. An activity hosts a StickerView and a
 * PATextView, and the test opens the edit panel, types text, picks a font and a colour, then
 * closes the panel. It then checks that exactly one sticker exists and that its bitmap holds the
 * chosen colour. Next it reopens the panel and checks that the tabs have reset, that refreshing
 * with blank text adds nothing, and that typed text adds a second sticker. Native graphics mode
 * makes the sticker bitmap hold real rendered pixels.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import drawer.TextDrawer;
import editor.ColorPresetRegistry;
import fonts.FontRepository;
import minebex.collagemaker.photoeditor.squarefit.libtext.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.edit.EditPanelView;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.edit.PAEditText;
import widget.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PATextViewTest {
    /**
     * Scans row by row and returns on the first pixel whose ARGB int equals color exactly.
     * Anti-aliased edge pixels will not match, so the glyph must contain at least one fully solid
     * pixel. An empty bitmap gives false.
     */
    private static boolean hasPixel(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void typedTextWithChosenFontAndColourBecomesASticker() {
        // setup() takes the activity through create, start and resume, so views placed in it are
        // attached to a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        StickerView stickers = new StickerView(activity);
        PATextView textView = new PATextView(activity, null);
        root.addView(stickers);
        root.addView(textView);
        activity.setContentView(root);
        textView.setStickerView(stickers);

        textView.showTextEdit();
        // Runs the work posted by showTextEdit, so the panel exists as child 0 before it is read
        // on the next line.
        ShadowLooper.idleMainLooper();
        EditPanelView panel = (EditPanelView) textView.getChildAt(0);
        PAEditText edit = panel.getEditText();
        // The drawer is kept here because edit.getTextDrawer() returns null once the panel closes
        // (asserted below).
        TextDrawer drawer = edit.getTextDrawer();
        edit.setText("Hi");

        panel.findViewById(R.id.btn_bottom_text).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView fonts = panel.findViewById(R.id.font_list);
        // Font 1 is used rather than 0 so a change is visible. assertSame checks that the drawer
        // holds the repository's own Typeface instance, not just an equal one.
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, drawer.getFontIndex());
        assertSame(FontRepository.getFonts(activity).get(1).getTypeface(), drawer.getTypeface());

        panel.findViewById(R.id.btn_bottom_adjust).performClick();
        // This relies on the cells inside basic_color_layout's first child being in the same order
        // as the registry presets, so cell 13 paints preset 13.
        int color = ColorPresetRegistry.getInstance().getItems().get(13).getColor();
        ViewGroup cells = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.basic_color_layout)).getChildAt(0);
        cells.getChildAt(13).performClick();

        panel.findViewById(R.id.btn_bottom_close).performClick();
        // Closing leaves the panel INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertNull(edit.getTextDrawer());
        assertEquals(1, stickers.getStickers().size());
        assertTrue(hasPixel(stickers.getStickers().get(0).getStickerDrawable().getBitmap(), color));

        // Reopened after closing from the style tab: keyboard mode, the style tab no longer stuck.
        textView.showTextEdit();
        assertTrue(panel.findViewById(R.id.btn_bottom_keyboard).isSelected());
        assertFalse(panel.findViewById(R.id.btn_bottom_adjust).isSelected());
        // A blank text adds nothing; a typed one is placed when the keyboard goes away.
        panel.refreshTextView();
        assertEquals(1, stickers.getStickers().size());
        // The same panel and PAEditText are reused on reopening, so the earlier edit reference
        // still drives the new text.
        textView.showTextEdit();
        edit.setText("Yo");
        panel.refreshTextView();
        assertEquals(2, stickers.getStickers().size());
    }
}
