/*
 * Drives AdsInitializer through a first activity and checks when the ad networks start. When
 * online they start after consent is granted, and with no connection they start at once with no
 * consent. Each test restarts the ad layer through AdsTestSupport so that state from other tests
 * is gone.
 */
package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AdsInitializerTest {

    @Test
    public void consentOnTheFirstActivityEndsReadyAndThenTheAdSdksStart() {
        Application app = RuntimeEnvironment.getApplication();
        // Counts calls to the callback given to restartAds, so the test can prove it runs exactly
        // once.
        AtomicInteger initialised = new AtomicInteger();
        AdsTestSupport.restartAds(app, () -> {
            initialised.incrementAndGet();
            return Unit.INSTANCE;
        });
        // Runs what is already queued on the main looper without advancing the clock, before
        // checking that nothing has started.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Nothing starts the ad networks before the consent flow has run on an activity.
        assertFalse(AdsInitializer.instance.isAdNetworksInitialized());

        Robolectric.buildActivity(SplashActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(AdsInitializer.instance.getConsentManager().isConsentGranted());
        assertTrue(AdsInitializer.instance.isAdNetworksInitialized());
        assertEquals(1, initialised.get());
    }

    @Test
    public void withNoConnectionTheConsentStepIsSkippedAndTheAdSdksStartAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the ad layer is restarted, so
        // start-up sees no connection.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        AdsTestSupport.restartAds(app, () -> Unit.INSTANCE);

        Robolectric.buildActivity(SplashActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AdsInitializer.instance.isAdNetworksInitialized());
        // No consent was given, so no ad may show yet.
        assertFalse(AdsInitializer.instance.getConsentManager().isConsentGranted());
    }
}
