/*
 * Robolectric tests of app start-up and of VipManager's VIP flag, which is checked against
 * purchases set up through TestStore and kept in the vip preferences file under is_vip. The
 * purchase queries run on the AsyncRunner pool, so every test calls awaitWorkers after start-up
 * and again after each VipManager.init before it reads the flag.
 */
package minebex.collagemaker.photoeditor.squarefit.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.TestStore;

import minebex.collagemaker.photoeditor.squarefit.ui.vip.VipManager;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import util.AsyncRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Clears the purchases registered with TestStore.own so they do not carry into the next test.
     */
    @After
    public void tearDown() {
        TestStore.clear();
    }

    /** Waits until the AsyncRunner pool has no work left, as VipManager's purchase queries run there. */
    public static void awaitWorkers() throws Exception {
        // Reads the pool from the static executor field of AsyncRunner by reflection, so this
        // breaks if that field is renamed or is not a ThreadPoolExecutor.
        Field field = AsyncRunner.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        Thread.sleep(50); // a task handed to a new worker is counted only once the worker runs it
        // Polls at most 500 times, 10 ms apart, about 5 s in all, and then returns without failing
        // even if tasks remain.
        for (int i = 0; i < 500 && pool.getCompletedTaskCount() < pool.getTaskCount(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void startsFromManifestAsNonVipWithoutTestToast() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, and it must be
        // MakerApplication.
        assertTrue(app instanceof MakerApplication);
        // With no purchase registered, the query started by the application must leave the user
        // non-VIP and post no toast once both the pool and the main looper are idle.
        awaitWorkers();
        ShadowLooper.idleMainLooper();
        assertFalse(VipManager.isVipUser());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void purchaseReportedByStoreMakesVipAndIsSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Waiting first lets the query started by the application finish before the purchase
        // exists, so only the second init can see it.
        awaitWorkers();
        TestStore.own(BillingClient.SkuType.INAPP, "token-1");
        VipManager.init(app);
        awaitWorkers();
        assertTrue(VipManager.isVipUser());
        // Using false as the default means the check passes only if init actually stored true.
        assertTrue(app.getSharedPreferences("vip", Context.MODE_PRIVATE).getBoolean("is_vip", false));
    }

    @Test
    public void savedVipIsDroppedWhenTheStoreReportsNoPurchase() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the flag synchronously, so init below starts from a saved VIP state.
        app.getSharedPreferences("vip", Context.MODE_PRIVATE).edit().putBoolean("is_vip", true).commit();
        awaitWorkers();
        VipManager.init(app);
        awaitWorkers();
        assertFalse(VipManager.isVipUser());
        // Using true as the default means the check passes only if false was stored, not merely if
        // the key is missing.
        assertFalse(app.getSharedPreferences("vip", Context.MODE_PRIVATE).getBoolean("is_vip", true));
    }
}
