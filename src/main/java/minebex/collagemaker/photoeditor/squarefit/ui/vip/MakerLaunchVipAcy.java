/*
 * A paywall screen for a weekly subscription that reuses the whole MakerVipAcy flow. It only swaps
 * the product identifier, the new-user free-trial caption and the two price lines, which are built
 * from the weekly subscription strings and the price VipManager reports for productId.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.vip;

import android.os.Bundle;

import androidx.annotation.Nullable;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

public class MakerLaunchVipAcy extends MakerVipAcy {

  @Override
  protected String getProductId() {
    return "photocollagemaker_week_sub";
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    newUserFreeText.setText(R.string.vip_sub_new_user_free);
  }

  @Override
  protected void updatePriceTexts() {
    // Each line joins a caption, a space, the price and a suffix through "%s %s%s". The superclass
    // calls this again when the subscription details arrive.
    newUserDescText.setText(String.format("%s %s%s",
        getResources().getString(R.string.vip_sub_new_user_describe),
        VipManager.getSubPrice(this, productId),
        getResources().getString(R.string.vip_sub_new_user_describe2)
    ));

    subPriceText.setText(String.format("%s %s%s",
        getResources().getString(R.string.vip_sub_price_3_free_try),
        VipManager.getSubPrice(this, productId),
        getResources().getString(R.string.vip_sub_price_week)
    ));
  }
}
