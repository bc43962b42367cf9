package minebex.collagemaker.photoeditor.squarefit.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;

import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @After
    public void tearDown() {
        TestStore.clear();
    }

    /** Waits for VipManager's purchase query, which runs on the AsyncRunner pool. */
    static void awaitVip(boolean expected) throws InterruptedException {
        for (int i = 0; i < 100 && VipManager.isVipUser() != expected; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void startsFromManifestAsNonVipWithoutTestToast() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MakerApplication);
        awaitVip(false);
        ShadowLooper.idleMainLooper();
        assertFalse(VipManager.isVipUser());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void purchaseReportedByStoreMakesVipAndIsSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestStore.own(BillingClient.SkuType.INAPP, "token-1");
        VipManager.init(app);
        awaitVip(true);
        assertTrue(VipManager.isVipUser());
        assertTrue(app.getSharedPreferences("vip", Context.MODE_PRIVATE).getBoolean("is_vip", false));
    }

    @Test
    public void savedVipIsDroppedWhenTheStoreReportsNoPurchase() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("vip", Context.MODE_PRIVATE).edit().putBoolean("is_vip", true).commit();
        VipManager.init(app);
        awaitVip(false);
        assertFalse(VipManager.isVipUser());
        assertFalse(app.getSharedPreferences("vip", Context.MODE_PRIVATE).getBoolean("is_vip", true));
    }
}
