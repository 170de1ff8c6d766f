/*
 * Checks the warm-start app-open ad when the app comes back to the foreground after its resume ads
 * have been preloaded. The flow is a LayoutDialog, then WarmOAProcessingActivity, then one
 * impression, after which the dialog closes. A second return inside the cooldown must show
 * nothing. Impressions are counted from analytics log lines, and time moves only through
 * main-looper idling.
 */
package go.app.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import ads.manager.AdPreferences;
import app.ads3.AdsInitializer;
import app.ads4.ProcessState;
import app.ads3.AdsTestSupport;
import app.dialog2.LayoutDialog;
import com.pelvivik.pdfreader.documentedit.screens.activities.SettingsActivity;
import go.app.activity.WarmOAProcessingActivity;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AppOpenWarmStartHelperTest {

    @Before
    public void freshProcessLifecycle() {
        // A fresh process lifecycle is needed first, so that stop and start events in this test
        // reach the warm-start helper.
        AdsTestSupport.startProcessLifecycle();
        AdsTestSupport.restartAds(RuntimeEnvironment.getApplication(), () -> Unit.INSTANCE);
    }

    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Counts exact message matches, so the event name must carry no parameters.
     */
    static int count(String event) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.equals(event)) n++;
        }
        return n;
    }

    /**
     * Stopping the only screen sends the process to the background. Starting it again one second
     * later counts as a warm start.
     */
    static void backgroundAndBack(ActivityController<?> screen) {
        screen.pause().stop();
        idle(1000);
        screen.start().resume();
    }

    @Test
    public void comingBackToTheForegroundShowsTheLoadingDialogThenAnAppOpenAdAtMostAsOftenAsConfigured() {
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        // The resume ads are preloaded 90 s (the default) after the first screen started.
        idle(91000);
        ShadowLog.clear();

        backgroundAndBack(screen);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LayoutDialog);
        assertTrue(loading.isShowing());
        // 600 ms later the helper is expected to have moved on to the ad screen.
        idle(600);
        Intent adScreen = Shadows.shadowOf(screen.get()).getNextStartedActivity();
        assertNotNull(adScreen);
        assertEquals(WarmOAProcessingActivity.class.getName(), adScreen.getComponent().getClassName());
        ActivityController<WarmOAProcessingActivity> ad = Robolectric.buildActivity(WarmOAProcessingActivity.class, adScreen).setup();
        // Two seconds let the ad show, log its impression and close.
        idle(2000);
        assertEquals(1, count("sdk_open_ad_impression"));
        // The ad closed: its screen finishes and the loading dialog goes.
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        assertFalse(loading.isShowing());

        // The app comes to the foreground again right away: the remote config's app-open spam
        // window (its default, 30 s) holds the next one back.
        ShadowDialog.reset();
        // These preconditions show that the second return is held back by the cooldown, not by an
        // ad still showing.
        assertFalse(ProcessState.INSTANCE.isAdShowing());
        assertTrue(AdPreferences.INSTANCE.isWithinCooldown(System.currentTimeMillis(), AdsInitializer.instance.getShowConfig()));
        // Calls the helper's onStart directly, as a foreground return would, without cycling the
        // screen again.
        AdsInitializer.appOpenWarmStartHelper.onStart(ProcessLifecycleOwner.get());
        idle(2000);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(Shadows.shadowOf(screen.get()).getNextStartedActivity());
        // The count is still one, so the blocked return logged no impression.
        assertEquals(1, count("sdk_open_ad_impression"));
    }
}
