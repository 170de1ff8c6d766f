/*
 * Runs SplashActivity twice and reads the analytics events the ad code logs, to check splash ad
 * behaviour. The first run lets the first-start flow finish, and the second run is the one
 * measured. Simulated time moves in 250 ms looper steps until the splash starts its next screen.
 * Events are read from log lines under the "FirebaseAnalytics" tag.
 */
package go.app.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import app.ads3.AdsTestSupport;
import com.pelvivik.pdfreader.documentedit.screens.activities.SelectLanguageActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class SplashAdHelperTest {

    @Before
    public void startAds() {
        // The callback returns Unit.INSTANCE because the parameter is a Kotlin function type
        // called from Java.
        AdsTestSupport.restartAds(RuntimeEnvironment.getApplication(), () -> Unit.INSTANCE);
        // Clearing the log keeps earlier tests' events out of adEvents.
        ShadowLog.clear();
    }

    static List<String> adEvents() {
        List<String> events = new ArrayList<>();
        // Each message is an event name, optionally followed by its parameters in braces, as in
        // "sdk_send_ad_request {ad_format=app_open}".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    /** Lets the splash run until it starts the next screen; returns that screen's intent. */
    static Intent runSplash(SplashActivity splash, int maxSteps) {
        for (int i = 0; i < maxSteps; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    @Test
    public void splashPreloadsShowsTheFirstReadyFormatThenContinues() {
        // The first start runs the consent flow; ads may show from the next start on.
        assertNotNull(runSplash(Robolectric.buildActivity(SplashActivity.class).setup().get(), 60));
        ShadowLog.clear();

        // With Robolectric's paused looper, uptimeMillis advances only as the looper idles, so
        // waited measures simulated time.
        long start = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = runSplash(splash, 60);
        long waited = SystemClock.uptimeMillis() - start;

        // Both formats of the default order (app open, interstitial) are preloaded, the first
        // ready one is shown before the 15 s limit ends, and the splash then goes on.
        List<String> events = adEvents();
        assertTrue(events.toString(), events.contains("sdk_send_ad_request {ad_format=app_open}"));
        assertTrue(events.contains("sdk_send_ad_request {ad_format=interstitial}"));
        assertTrue(events.contains("sdk_open_ad_impression"));
        // Only the app-open ad may show: once one ad is shown the interstitial must not be.
        assertFalse(events.contains("sdk_interstitial_impression"));
        assertNotNull(next);
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());
        // The check runs only after each 250 ms step, so a screen started just at the 15 s limit
        // can be seen up to one step late, giving 15000 + 250.
        assertTrue("waited " + waited, waited <= 15000 + 250);
    }
}
