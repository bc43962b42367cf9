/*
 * A full-screen paywall that offers either a subscription with a free trial or a one-time
 * purchase, and starts the chosen purchase through VipManager. onCreate binds the views, starts
 * two looping animations and queues a layout pass that hides or shrinks views to fit the screen.
 * It also fills in the price texts and asks VipManager for product details, refreshing the prices
 * on the UI thread when those arrive. The two option buttons share one selected state, and that
 * state decides which purchase the continue button starts. Purchase callbacks switch the continue
 * button between its content and a loading indicator and close the screen when a purchase
 * completes.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.vip;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;
import minebex.collagemaker.photoeditor.squarefit.ui.ui.activity.BaseActivity;

import util.LogHelper;
import util.DensityUtil;

public class MakerVipAcy extends BaseActivity {

  protected View lightView;
  protected View continueContent;
  protected View continueLoading;
  protected View continueArrowHead;

  protected TextView subPriceText;
  protected TextView newUserFreeText;
  protected TextView newUserDescText;
  private TextView oneTimePriceText;

  /**
   * Set during field initialization through an overridable method, so a subclass override decides
   * the product before onCreate runs.
   */
  protected String productId = getProductId();

  protected void finishWithAnimation() {
    finish();
    // Zero enter animation, so only the closing animation of this screen plays.
    overridePendingTransition(0, R.anim.vip_activity_close);
  }

  protected String getProductId() {
    return "photocollagemaker_new_year_sub";
  }

  @Override
  public void onBackPressed() {
    finishWithAnimation();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The same bar style value is passed for both system bars.
    int color = BaseActivity.BAR_STYLE_HOME;
    BaseActivity.applySystemBarStyle(this, color, color);
    setContentView(R.layout.maker_vip_acy);
    initViews();
    setupLayoutCheck();
    // This fills prices from whatever VipManager already holds. The query below refreshes them
    // once the product details are found.
    updatePriceTexts();
    oneTimePriceText
        .setText("Only " + VipManager.getOneTimePrice(getApplicationContext()));

    VipManager
        .querySkuDetails(getApplicationContext(), productId, new VipManager.SkuListener() {
          private void updateOneTimePriceText() {
            oneTimePriceText.setText(
                "Only " + VipManager.getOneTimePrice(MakerVipAcy.this.getApplicationContext()));
          }

          @Override
          public void onOneTimeSkuFound() {
            // Views may only be touched on the main thread, so every listener callback posts its
            // work through runOnUiThread.
            runOnUiThread(this::updateOneTimePriceText);
          }

          @Override
          public void onSubSkuFound(String sku) {
            runOnUiThread(MakerVipAcy.this::updatePriceTexts);
          }
        });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // This releases the listener registered by a purchase, so VipManager no longer holds callbacks
    // into a destroyed activity.
    VipManager.clearPurchaseListener();
  }

  private void centerView(View view, int margin) {
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    // Only 30% of the spare space becomes top margin. For example, a margin of 124 px gives a top
    // margin of 37 px.
    params.topMargin = (int) (margin * 0.3);
    view.setLayoutParams(params);
    LogHelper.log("fit_test", "func center");
  }

  private void showContent() {
    continueContent.setVisibility(View.VISIBLE);
    continueLoading.setVisibility(View.GONE);
  }

  private void setupLayoutCheck() {
    final View viewFunc = findViewById(R.id.view_func);
    final View btnHasOneTimeBuy = findViewById(R.id.btn_one_time_purchase);
    final View btnNoOneTimeBuy = findViewById(R.id.btn_free_for_new_user);
    // The work is posted so it runs after the first layout pass, because getTop and getHeight
    // return 0 before the views are laid out.
    btnHasOneTimeBuy
        .post(() -> arrangeViews(viewFunc, btnHasOneTimeBuy, btnNoOneTimeBuy));
  }

  private void initViews() {
    subPriceText = findViewById(R.id.txt_sub_price);
    continueContent = findViewById(R.id.continue_content);
    continueLoading = findViewById(R.id.continue_loading);
    final TextView oneTimeText = findViewById(R.id.txt_one_time);
    newUserFreeText = findViewById(R.id.txt_new_user_free);
    newUserDescText = findViewById(R.id.txt_new_user_des);
    newUserFreeText.getPaint().setFakeBoldText(true);
    final View btnNoBuy = findViewById(R.id.btn_free_for_new_user);
    oneTimePriceText = findViewById(R.id.txt_one_time_purchase_price);
    final View btnHasBuy = findViewById(R.id.btn_one_time_purchase);
    // The free-trial option starts selected. onContinueClicked reads this state to pick a
    // subscription purchase.
    btnNoBuy.setSelected(true);
    btnHasBuy.setSelected(false);
    btnNoBuy
        .setOnClickListener(v -> selectFreeTrial(btnNoBuy, btnHasBuy, oneTimeText, v));
    btnHasBuy.setOnClickListener(v -> selectOneTimePurchase(btnHasBuy, btnNoBuy,
        oneTimeText, v));

    findViewById(R.id.btn_vip_close).setOnClickListener(this::onCloseClicked);
    findViewById(R.id.btn_continue)
        .setOnClickListener(continueView -> onContinueClicked(btnNoBuy, continueView));

    continueArrowHead = findViewById(R.id.view_continue_arrow_head);
    // The arrow slides from 8 dp left to its place and back, repeating with overshoot every 500
    // ms.
    final TranslateAnimation anim = new TranslateAnimation(
        -DensityUtil.dp2px(this, 8f),
        0f, 0, 0);
    anim.setRepeatCount(Animation.INFINITE);
    anim.setRepeatMode(Animation.REVERSE);
    anim.setInterpolator(new OvershootInterpolator());
    anim.setDuration(500);
    continueArrowHead.startAnimation(anim);

    lightView = findViewById(R.id.light);
    // The highlight sweeps across the full screen width every 3 s. It restarts from the left each
    // time, because no reverse mode is set.
    final TranslateAnimation lightAnim = new TranslateAnimation(0f,
        DensityUtil.getScreenWidth(this), 0, 0);
    lightAnim.setRepeatCount(Animation.INFINITE);
    lightAnim.setDuration(3000);
    lightView.startAnimation(lightAnim);
  }

  private void zoomInView(View funcView, View btnNoBuy) {
    // The function view is shrunk only when its bottom plus a 12 dp gap overlaps the free-trial
    // button.
    if (funcView.getTop() + funcView.getHeight() + DensityUtil
        .dp2px(getApplicationContext(), 12f) > btnNoBuy.getTop()) {
      final int height =
          btnNoBuy.getTop() - funcView.getTop() - DensityUtil
              .dp2px(getApplicationContext(), 12f);
      final ViewGroup.LayoutParams lp = funcView.getLayoutParams();
      lp.height = height;
      // Width is set equal to height, so the view becomes a square that fits the space left.
      lp.width = height;
      funcView.setLayoutParams(lp);
      LogHelper.log("fit_test", "func zoom in");
    }
  }

  private void arrangeViews(View viewFunc, View btnHasOneTimeBuy, View btnNoOneTimeBuy) {
    // This is the bottom of the function view plus a 12 dp gap, in pixels. At density 3, a top of
    // 100 and a height of 300 give 436.
    int funcViewBot =
        viewFunc.getTop() + viewFunc.getHeight() + DensityUtil
            .dp2px(getApplicationContext(), 12f);
    int btnHasOneTimeBuyTop = btnHasOneTimeBuy.getTop();
    int btnNoOneTimeBuyTop = btnNoOneTimeBuy.getTop();
    // If the view overlaps the one-time button, that button is removed. If it still overlaps the
    // free-trial button, margins are tightened and the view is shrunk.
    if (funcViewBot > btnHasOneTimeBuyTop) {
      btnHasOneTimeBuy.setVisibility(View.GONE);
      LogHelper.log("fit_test", "one time gone");

      if (funcViewBot > btnNoOneTimeBuyTop) {
        final View ivClose = findViewById(R.id.btn_vip_close);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivClose.getLayoutParams();
        params.topMargin = DensityUtil.dp2px(this, 6f);
        ivClose.setLayoutParams(params);

        params = (ViewGroup.MarginLayoutParams) viewFunc.getLayoutParams();
        params.topMargin = DensityUtil.dp2px(this, 2f);
        viewFunc.setLayoutParams(params);

        params = (ViewGroup.MarginLayoutParams) subPriceText.getLayoutParams();
        params.bottomMargin = 0;
        subPriceText.setLayoutParams(params);

        params = (ViewGroup.MarginLayoutParams) btnNoOneTimeBuy.getLayoutParams();
        params.bottomMargin = DensityUtil.dp2px(this, 14f);
        btnNoOneTimeBuy.setLayoutParams(params);
        LogHelper.log("fit_test", "margin small");

        // The shrink check is posted again so it reads positions after the new margins and the
        // removed button have been laid out.
        btnHasOneTimeBuy.post(() -> zoomInView(viewFunc, btnNoOneTimeBuy));
      } else {
        // Spare space is the gap above the free-trial button plus 20 dp. For example, a top of 500
        // with a bottom of 436 and 20 dp of 60 px gives 124.
        centerView(viewFunc, btnNoOneTimeBuyTop - funcViewBot + DensityUtil
            .dp2px(getApplicationContext(), 20f));
      }
    } else {
      centerView(viewFunc, btnHasOneTimeBuyTop - funcViewBot + DensityUtil
          .dp2px(getApplicationContext(), 20f));
    }
  }

  private void selectFreeTrial(View btnNoBuy, View btnHasBuy, TextView oneTimeText,
      View clickedView) {
    // The two buttons are always set as a pair, so exactly one stays selected. The bold caption
    // follows the selected option.
    btnNoBuy.setSelected(true);
    btnHasBuy.setSelected(false);
    newUserFreeText.getPaint().setFakeBoldText(true);
    oneTimeText.getPaint().setFakeBoldText(false);
  }

  private void selectOneTimePurchase(View btnHasBuy, View btnNoBuy, TextView oneTimeText,
      View clickedView) {
    btnHasBuy.setSelected(true);
    btnNoBuy.setSelected(false);
    newUserFreeText.getPaint().setFakeBoldText(false);
    oneTimeText.getPaint().setFakeBoldText(true);
  }

  private void onCloseClicked(View view) {
    closeVip();
  }

  protected void closeVip() {
    finishWithAnimation();
  }

  private void onContinueClicked(View btnNoBuy, View clickedView) {
    // While the loading indicator is showing, a purchase is already in progress, so repeated taps
    // are ignored.
    if (continueLoading.getVisibility() == View.VISIBLE) {
      return;
    }
    // A new listener is built on each tap. Its callbacks switch between loading and content, and
    // the screen closes when the purchase completes.
    final VipManager.PurchaseListener listener = new VipManager.PurchaseListener() {
      private void showContentOnUi() {
        showContent();
      }

      private void finishOnUi() {
        finishWithAnimation();
      }

      private void showLoadingOnUi() {
        showLoading();
      }

      @Override
      public void onPurchaseComplete() {
        runOnUiThread(this::finishOnUi);
      }

      @Override
      public void onPurchaseStart() {
        runOnUiThread(this::showLoadingOnUi);
      }

      @Override
      public void onSkuQueried() {
        runOnUiThread(this::showContentOnUi);
      }
    };
    // The selected free-trial button means a subscription to productId. Otherwise the one-time
    // product is bought.
    if (btnNoBuy.isSelected()) {
      VipManager.performSubPurchase(this, productId, listener);
    } else {
      VipManager.performOneTimePurchase(this, listener);
    }
  }

  private void showLoading() {
    // INVISIBLE rather than GONE keeps the button's size while the spinner shows.
    continueContent.setVisibility(View.INVISIBLE);
    continueLoading.setVisibility(View.VISIBLE);
  }

  /**
   * Subclasses override this to use their own captions. It runs both from onCreate and on the UI
   * thread when the subscription details are found.
   */
  protected void updatePriceTexts() {
    newUserDescText.setText(String.format("%s %s%s",
        getResources().getString(R.string.vip_sub_des),
        VipManager.getSubPrice(this, productId),
        getResources().getString(R.string.vip_sub_des_year)
    ));

    subPriceText.setText(String.format("%s %s%s",
        getResources().getString(R.string.vip_sub_price_7_free_try),
        VipManager.getSubPrice(this, productId),
        getResources().getString(R.string.vip_sub_price_year)
    ));
  }
}
