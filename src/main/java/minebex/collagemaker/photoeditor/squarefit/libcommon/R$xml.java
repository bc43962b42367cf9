/*
 * Holds int identifiers for three XML resources, read through Android's Resources.getXml.
 */
package minebex.collagemaker.photoeditor.squarefit.libcommon;

public final class R$xml {
    public static final int gma_ad_services_config = 2131755008;
    public static final int image_share_filepaths = 2131755009;
    public static final int remote_config_defaults = 2131755011;

    private R$xml() {
    }
}
