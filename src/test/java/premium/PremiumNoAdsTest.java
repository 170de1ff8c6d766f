package premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import app.ads2.InlineAdManager;
import app.ads3.AdsTestSupport;
import com.pelvivik.pdfreader.documentedit.screens.activities.SettingsActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import kotlin.Unit;
import ne.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class PremiumNoAdsTest {

    @After
    public void noPurchase() {
        PremiumChecker.onPurchasesUpdated(Collections.emptyList());
    }

    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void withAPurchaseNoAdIsRequestedAnywhere() {
        AdsTestSupport.restartAds(RuntimeEnvironment.getApplication(), () -> Unit.INSTANCE);
        // A first start goes through consent, so only the purchase keeps the ads away.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        idle(500);
        PremiumChecker.onPurchasesUpdated(AdsManager.INSTANCE.getProductIds());
        ShadowLog.clear();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            idle(250);
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(next != null);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AtomicInteger continued = new AtomicInteger();
        settings.showInterstitial(true, continued::incrementAndGet);
        idle(2000);

        assertEquals(1, continued.get());
        assertEquals(0, ((ViewGroup) settings.getBannerView()).getChildCount());
        assertNull(InlineAdManager.obtain());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            assertTrue(item.msg, !item.msg.startsWith("sdk_send_ad_request") && !item.msg.contains("impression"));
        }
    }
}
