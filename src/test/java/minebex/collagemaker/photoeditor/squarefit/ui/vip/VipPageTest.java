/*
 * Robolectric tests that open the two VIP pages with no store products and check their default
 * price texts, which option is selected, and that closing or going back finishes the page. The
 * shared helper presses continue and drains the main looper. It then expects the button content
 * restored, the loading view hidden, the store-error toast shown, the user still not VIP and the
 * page still open. Both the subscription and the one-time option go through it, so either purchase
 * path must fail the same way.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import minebex.collagemaker.photoeditor.squarefit.libcommon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipPageTest {
    private static String text(MakerVipAcy page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void continueAndExpectStoreError(MakerVipAcy page) {
        page.findViewById(R.id.btn_continue).performClick();
        // Runs queued main-thread work so the result of the click has reached the views and the
        // toast before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.findViewById(R.id.continue_content).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.continue_loading).getVisibility());
        assertEquals(page.getString(R.string.vip_connect_google_error), ShadowToast.getTextOfLatestToast());
        assertFalse(VipManager.isVipUser());
        assertFalse(page.isFinishing());
    }

    @Test
    public void showsDefaultPricesAndBothPurchasesFailWithoutProducts() {
        MakerVipAcy page = Robolectric.buildActivity(MakerVipAcy.class).setup().get();
        assertEquals("7 days free, then $19.99/year", text(page, R.id.txt_sub_price));
        assertEquals("Only $89.99", text(page, R.id.txt_one_time_purchase_price));
        assertTrue(page.findViewById(R.id.btn_free_for_new_user).isSelected());
        continueAndExpectStoreError(page);

        page.findViewById(R.id.btn_one_time_purchase).performClick();
        assertTrue(page.findViewById(R.id.btn_one_time_purchase).isSelected());
        assertFalse(page.findViewById(R.id.btn_free_for_new_user).isSelected());
        // Clears the last toast so this check cannot pass on the toast left by the first attempt.
        ShadowToast.reset();
        continueAndExpectStoreError(page);

        page.findViewById(R.id.btn_vip_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void launchPageShowsWeeklyOfferAndBackCloses() {
        ActivityController<MakerLaunchVipAcy> controller = Robolectric.buildActivity(MakerLaunchVipAcy.class).setup();
        MakerLaunchVipAcy page = controller.get();
        assertEquals(page.getString(R.string.vip_sub_new_user_free), text(page, R.id.txt_new_user_free));
        assertEquals("3 days free, then $19.99/week", text(page, R.id.txt_sub_price));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
