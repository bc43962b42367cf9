package promo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsHelperTest {
    @Test
    public void showAsksTheAdsStandInWhichServesNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreAppsHelper.show(activity);
        ShadowLooper.idleMainLooper();
        // No interstitial comes: the screen stays as it is.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
