package editor;

import android.content.Context;
import android.graphics.Bitmap;

import util.BitmapLoader;

/**
 * A sticker. Its icon path is also the picture that goes onto the canvas.
 */
public class StickerItem extends EffectResource {

    public Bitmap loadBitmap(Context context) {
        return BitmapLoader.load(context, getIcon());
    }
}
