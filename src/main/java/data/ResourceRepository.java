package data;

import android.content.Context;

/**
 * The sticker, filter and background groups, loaded once at start.
 */
public class ResourceRepository {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
