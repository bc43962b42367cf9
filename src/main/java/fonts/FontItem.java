package fonts;

import android.content.Context;
import android.graphics.Typeface;

import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

/**
 * One font of the text editor. A font without an asset path is the system's default typeface. A
 * VIP font is locked for users who are not VIP.
 */
public class FontItem {
    private final Context context;
    private final String assetPath;
    private final boolean vipOnly;
    private Typeface typeface;

    public FontItem(Context context, String assetPath, boolean vipOnly) {
        this.context = context;
        this.assetPath = assetPath;
        this.vipOnly = vipOnly;
    }

    public Typeface getTypeface() {
        if (typeface == null) {
            typeface = assetPath == null ? Typeface.DEFAULT : Typeface.createFromAsset(context.getAssets(), assetPath);
        }
        return typeface;
    }

    public boolean isLocked() {
        return vipOnly && !VipManager.isVipUser();
    }
}
