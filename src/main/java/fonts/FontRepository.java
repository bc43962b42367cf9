package fonts;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of the text editor, loaded once at start.
 */
public class FontRepository {
    private static Context appContext;
    private static List<FontItem> fonts;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The fonts in list order; the first, the system font, is the one a new text starts with. */
    public static synchronized List<FontItem> getFonts(Context context) {
        if (fonts == null) {
            Context app = appContext != null ? appContext : context.getApplicationContext();
            fonts = new ArrayList<>();
            fonts.add(new FontItem(app, null, false));
            fonts.add(new FontItem(app, "fonts/DejaVuSansMono-BoldOblique.ttf", true));
        }
        return fonts;
    }
}
