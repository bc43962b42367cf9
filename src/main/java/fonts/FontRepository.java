package fonts;

import android.content.Context;

/**
 * The fonts of the text editor, loaded once at start.
 */
public class FontRepository {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
