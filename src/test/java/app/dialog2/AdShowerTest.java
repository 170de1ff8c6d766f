package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Application;
import app.ads3.AdsInitializer;
import app.ads3.AdsTestSupport;
import com.pelvivik.pdfreader.documentedit.screens.activities.SettingsActivity;
import go.app.sdk.dialog.OfflineDialog;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AdShowerTest {

    static List<String> adEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events.add(item.msg);
        return events;
    }

    @Test
    public void offlineTheOfflineDialogShowsInsteadOfTheInterstitialAndClosesOnReconnect() {
        AdsTestSupport.startProcessLifecycle();
        Application app = RuntimeEnvironment.getApplication();
        AdsTestSupport.restartAds(app, () -> Unit.INSTANCE);
        // An earlier, online start went through the consent flow.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The app starts again with no connection; the remote config's default enables the
        // offline dialog.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        AdsTestSupport.restartAds(app, () -> Unit.INSTANCE);
        assertFalse(AdsInitializer.instance.getNetworkMonitor().isConnected());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ShadowLog.clear();
        AtomicInteger continued = new AtomicInteger();

        settings.showInterstitial(true, continued::incrementAndGet);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertTrue(ShadowDialog.getLatestDialog() instanceof OfflineDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(adEvents().contains("sdk_offline_prevention_impression"));
        assertFalse(adEvents().contains("sdk_interstitial_impression"));
        assertEquals(0, continued.get());

        // The connection comes back: the dialog closes by itself.
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        for (ConnectivityManager.NetworkCallback callback : Shadows.shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(adEvents().contains("sdk_offline_prevention_online_success"));
        // Closing the dialog lets the action go on.
        assertEquals(1, continued.get());
    }
}
