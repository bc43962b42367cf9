package editor;

import android.content.Context;

import data.StickerInfo;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

/**
 * The common base of every list item: a display name, an icon path (an asset URL that Glide
 * loads), the group it belongs to, and whether it is reserved for VIP users.
 */
public class EffectResource {
    private String name;
    private String icon;
    private StickerInfo source;
    private boolean locked;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public StickerInfo getSource() {
        return this.source;
    }

    public void setSource(StickerInfo stickerInfo) {
        this.source = stickerInfo;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * A VIP item stays locked until the user is VIP.
     */
    public boolean isLocked(Context context) {
        return this.locked && !VipManager.isVipUser();
    }
}
