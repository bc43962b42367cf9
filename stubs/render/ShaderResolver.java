/* Stand-in for the shader loader: it reads the shader asset as it is and decodes nothing. */
package render;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the shader loader: reads a shader asset ("file:///android_asset/..." or a path
 * inside assets) as it is and decodes nothing. Returns null when it cannot be read.
 */
public class ShaderResolver {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public static String resolve(Context context, String path) {
        if (path == null) {
            return null;
        }
        if (path.startsWith(ASSET_PREFIX)) {
            path = path.substring(ASSET_PREFIX.length());
        }
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
