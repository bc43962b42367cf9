/*
 * Checks that a font row's lock flag follows VIP status. Rows are bound directly through
 * onCreateViewHolder and onBindViewHolder. Font 0 shows no lock and font 1 does, until an owned
 * in-app purchase plus a VipManager re-init turn the user VIP.
 */
package minebex.collagemaker.photoeditor.squarefit.ui.ui.edit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import minebex.collagemaker.photoeditor.squarefit.libtext.R;
import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

@RunWith(RobolectricTestRunner.class)
public class FontListAdapterTest {
    @After
    public void tearDown() throws Exception {
        // Clears the owned purchase and re-inits VipManager, so later tests start as non-VIP.
        TestStore.clear();
        VipManager.init(RuntimeEnvironment.getApplication());
        awaitVip(false);
    }

    private static void awaitVip(boolean expected) throws InterruptedException {
        // Polls up to 100 times at 20 ms until the status matches; it stops without failing if it
        // never does.
        for (int i = 0; i < 100 && VipManager.isVipUser() != expected; i++) {
            Thread.sleep(20);
        }
    }

    private static int lockShown(FontListAdapter adapter, int position) {
        // A new holder per call, with view type 0, so nothing from an earlier bind carries over
        // into the visibility read.
        FontListAdapter.FontViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView.findViewById(R.id.txt_lock_flag_view).getVisibility();
    }

    @Test
    public void vipFontShowsItsLockUntilTheUserIsVip() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FontListAdapter adapter = new FontListAdapter(app);
        assertEquals(View.GONE, lockShown(adapter, 0));
        assertEquals(View.VISIBLE, lockShown(adapter, 1));

        // Owning any in-app purchase is enough here for VipManager to report a VIP user after
        // init.
        TestStore.own(BillingClient.SkuType.INAPP, "token-1");
        VipManager.init(app);
        awaitVip(true);
        // The same adapter, rebinding row 1, now hides the lock.
        assertEquals(View.GONE, lockShown(adapter, 1));
    }
}
