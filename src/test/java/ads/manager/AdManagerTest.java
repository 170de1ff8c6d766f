/*
 * Robolectric tests that drive the ad code through a settings screen. They cover banner and native
 * slots with their refresh, interstitials and the spam limit, the native interstitial dialog, star
 * ratings, staggered loading across ad ids, AppLovin banner clicks and ad screens that overlap.
 * Before each test, startAdsWithConsent restarts ads and sets up one screen to go through consent.
 * After that, time moves only through idle, so every load, countdown and refresh happens during
 * those simulated spans. Interstitial impressions are counted from the FirebaseAnalytics log lines
 * that ShadowLog captures.
 */
package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import java.util.Arrays;
import java.util.Collections;

import app.ads.StaggeredMediator;
import app.ads4.AdNetwork;
import go.app.activity.SpInterProcessingActivity;
import go.app.sdk.ads.AdNetworkDelegate;
import ui.ads.BannerSizeSpec;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ads.banner.BannerAdsView;
import app.adconfig.InterstitialConfig;
import app.ads4.AdType;
import app.dialog3.ProgressDialog;
import go.app.sdk.ads.admob.dialog.NativeInterDialog;
import app.adconfig.BannerConfig;
import app.adconfig.NativeConfig;
import app.ads2.AdStyles;
import app.ads2.AdUnitIds;
import app.ads3.AdsTestSupport;
import app.ads4.AdBannerType;
import app.ads4.BannerAdType;
import com.pelvivik.pdfreader.documentedit.screens.activities.SettingsActivity;
import kotlin.Unit;
import ne.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Before
    public void startAdsWithConsent() {
        // The callback does nothing; it only fills the Kotlin function type, which has to return
        // Unit.
        AdsTestSupport.restartAds(RuntimeEnvironment.getApplication(), () -> Unit.INSTANCE);
        // The first screen runs the consent flow; the screens after it may show ads.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // Runs the work the first screen queued for consent before any test body starts.
        idle(500);
    }

    /**
     * Moves the main looper's clock on by ms and runs every task that falls due in that span.
     * Every wait in these tests uses it, so all their timings are simulated milliseconds, not real
     * ones.
     */
    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search: it returns the view itself if it has the type, otherwise the first match
     * among the children in child order, otherwise null. After a banner slot has refreshed to
     * native, it gives the NativeAdView and null for AdView.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void bannerAndNativeSlotsShowTheirAdsAndRefreshAlternatesBannerAndNative() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(1000);
        // The settings screen (a BaseAdActivity) binds its banner slot itself.
        assertNotNull(find(settings.getBannerView(), AdView.class));

        // A second manager, separate from the one the screen binds for itself, gated by
        // AdsManager::isEnabled and tied to the settings screen's lifecycle.
        AdManager ads = new AdManager(AdsManager::isEnabled, settings.getLifecycle());
        NativeConfig nativeConfig = new NativeConfig();
        nativeConfig.adId = AdUnitIds.openAppUnit;
        nativeConfig.adType = AdBannerType.BANNER_MEDIUM_NO_MEDIA_NEW;
        // The return value is the index of the slot; the first slot bound on a new manager is 0.
        assertEquals(0, ads.bindNativeAd(settings.getNativeView(), nativeConfig));
        idle(1000);
        assertNotNull(find(settings.getNativeView(), NativeAdView.class));

        // A refreshing banner slot with a native unit alternates banner and native ads.
        BannerConfig bannerConfig = new BannerConfig();
        bannerConfig.adId = AdUnitIds.nativeAdUnits;
        bannerConfig.bannerAdType = BannerAdType.BANNER;
        bannerConfig.setLoadPolicy(AdStyles.instance.bannerStyle(settings).build());
        bannerConfig.sizeOverride = 2;
        bannerConfig.collapsible = true;
        ViewGroup slot = (ViewGroup) settings.getNativeView();
        // The index returned here selects this slot's view in getBannerViews.
        int index = ads.bindBannerAd(slot, bannerConfig);
        // While it loads, the slot's placeholder shimmers.
        BannerSizeSpec placeholder = find(ads.getBannerViews().get(index), BannerSizeSpec.class);
        // Checked before any idle, so this is the slot's state before the ad has loaded.
        assertTrue(placeholder.contentView instanceof ShimmerFrameLayout);
        idle(1000);
        BannerAdsView banner = ads.getBannerViews().get(index);
        // Robolectric reports the activity's window as hidden; tell the slot it is on screen, as
        // the window manager would.
        banner.onVisibilityAggregated(true);
        assertNotNull(find(banner, AdView.class));
        // Timeline: the banner is up about 1000 ms after binding, a native ad replaces it 2000 ms
        // later, and a banner is back after another 2000 ms.
        idle(2000);
        assertNull(find(banner, AdView.class));
        assertNotNull(find(banner, NativeAdView.class));
        idle(2000);
        assertNotNull(find(banner, AdView.class));
        assertNull(find(banner, NativeAdView.class));
    }

    /**
     * Counts only exact matches of the message under the FirebaseAnalytics tag. The tests clear
     * ShadowLog first, so events from setup are not counted.
     */
    static int count(String event) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.equals(event)) n++;
        }
        return n;
    }

    @Test
    public void interstitialAfterAnActionThenTheSpamLimitHoldsBackASecondOneTooSoon() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(1000);
        // Clears the impressions logged while the screen was set up, so the counts below start at
        // 0.
        ShadowLog.clear();
        AtomicInteger continued = new AtomicInteger();

        settings.showInterstitial(true, continued::incrementAndGet);
        idle(1000);
        // One impression, and the action went on exactly once after it.
        assertEquals(1, count("sdk_interstitial_impression"));
        assertEquals(1, continued.get());

        // The remote config's spam window (its default: 60 s after the last interstitial) has
        // not passed: the action goes on without a second ad.
        idle(5000);
        settings.showInterstitial(true, continued::incrementAndGet);
        idle(1000);
        assertEquals(1, count("sdk_interstitial_impression"));
        // The counter reaches 2 while the impression count stays at 1, so the action ran without
        // an ad.
        assertEquals(2, continued.get());
    }

    @Test
    public void nativeInterstitialShowsInItsDialogAndClosingItContinues() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AdManager ads = new AdManager(AdsManager::isEnabled, settings.getLifecycle());
        InterstitialConfig config = new InterstitialConfig();
        config.setAdId(AdUnitIds.mediumNativeUnits);
        config.setAdType(AdType.NATIVE_INTER);
        // Loads a native interstitial from the medium native units; 1000 ms of idling is enough
        // for isAdReady to report it.
        ads.initAd(settings, config);
        idle(1000);
        assertTrue(ads.isAdReady(false));
        AtomicInteger closed = new AtomicInteger();

        ads.showInterstitial(settings, closed::incrementAndGet);
        idle(500);
        // The dialog opened by showInterstitial is the latest one Robolectric recorded.
        NativeInterDialog dialog = (NativeInterDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), NativeAdView.class));
        // The action is held until the dialog closes.
        assertEquals(0, closed.get());

        // The close button appears after the countdown; closing the dialog lets the action go on.
        idle(10000);
        View close = dialog.findViewById(app.ads3.IdRes.closeButton);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        idle(500);
        assertFalse(dialog.isShowing());
        assertEquals(1, closed.get());
    }

    @Test
    public void leavingTheScreenDuringTheLoadingDialogDoesNotHoldBackLaterInterstitials() {
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        idle(1000);
        AtomicInteger continued = new AtomicInteger();
        first.get().showInterstitial(true, continued::incrementAndGet);
        // Checked without idling: the loading dialog is up as soon as showInterstitial returns.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The screen goes (e.g. turned) while its loading dialog is up.
        first.pause().stop().destroy();
        // Gives the destroyed screen's queued tasks time to run out before the second screen
        // starts.
        idle(1000);

        SettingsActivity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle(1000);
        // Only the second screen's impression should be counted.
        ShadowLog.clear();
        second.showInterstitial(true, continued::incrementAndGet);
        idle(1000);
        assertEquals(1, count("sdk_interstitial_impression"));
        // Both screens increment the same counter, so 1 here means one continuation across the two
        // calls and one impression for the second screen.
        assertEquals(1, continued.get());
    }

    @Test
    public void nativeAdsShowTheirStarRating() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A NativeAd whose getters return fixed values: a 4.5 rating, a headline, body, call to
        // action and store, and no icon, price or advertiser.
        NativeAd rated = new NativeAd(null) {
            public String getHeadline() { return "Rated app"; }
            public String getBody() { return "Four and a half stars."; }
            public String getCallToAction() { return "Install"; }
            public Image getIcon() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return "Store"; }
            public Double getStarRating() { return 4.5; }
            public String getAdvertiser() { return null; }
        };
        ViewGroup slot = (ViewGroup) settings.getNativeView();
        // Renders straight into the slot with the medium no-media layout and the native style,
        // without loading anything.
        new NativeAdRenderer().render(slot, AdBannerType.BANNER_MEDIUM_NO_MEDIA_NEW, rated, AdStyles.instance.nativeStyle(settings).build(), null);
        // In this layout the NativeAdView's star rating view is a RatingBar.
        RatingBar stars = (RatingBar) find(slot, NativeAdView.class).getStarRatingView();
        assertEquals(View.VISIBLE, stars.getVisibility());
        // A delta of 0 requires exactly 4.5, so the Double rating must reach the bar unrounded.
        assertEquals(4.5f, stars.getRating(), 0f);
    }

    @Test
    public void aSecondLoadWhileTheFirstIsStaggeredLetsBothFinish() {
        // Two ids, "a" and "b", and an empty list as the third argument.
        StaggeredMediator<InterstitialAd> mediator = new StaggeredMediator<>(Arrays.asList("a", "b"), InterstitialAd.class, Collections.emptyList());
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        // The first load's completion callback counts in first.
        mediator.loadAds(RuntimeEnvironment.getApplication(), () -> { first.incrementAndGet(); return Unit.INSTANCE; }, null);
        idle(100);
        // The last id's ad came and was used before the first id's turn (200 ms on).
        assertNotNull(mediator.getSlots().get(1).takeAd());
        // The second load starts while the first is still waiting on id "a".
        mediator.loadAds(RuntimeEnvironment.getApplication(), () -> { second.incrementAndGet(); return Unit.INSTANCE; }, null);
        idle(1000);
        // Both slots end up holding an ad and each load's callback runs exactly once, so neither
        // load swallowed the other.
        assertTrue(mediator.getSlots().get(0).hasFreshAd() && mediator.getSlots().get(1).hasFreshAd());
        assertEquals(1, first.get());
        assertEquals(1, second.get());
    }

    @Test
    public void appLovinBannersReportClicksOnTheAdTheyShow() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A delegate for the APPLOVIN network alone, gated and tied to the lifecycle like the
        // managers above.
        AdNetworkDelegate max = new AdNetworkDelegate(AdsManager::isEnabled, AdNetwork.APPLOVIN, settings.getLifecycle());
        BannerConfig config = new BannerConfig();
        config.adId = AdUnitIds.nativeAdUnits;
        config.bannerAdType = BannerAdType.BANNER;
        config.setLoadPolicy(AdStyles.instance.bannerStyle(settings).build());
        AtomicInteger clicks = new AtomicInteger();
        // The value returned by bindBannerAd goes straight to preloadAd, together with the click
        // callback.
        max.preloadAd(max.bindBannerAd(settings.getNativeView(), config), clicks::incrementAndGet);
        idle(500);
        MaxAdView ad = find(settings.getNativeView(), MaxAdView.class);
        // isShown is true only if the view and all of its parents are visible and attached, so the
        // ad really is on the screen.
        assertTrue(ad.isShown());
        ad.performClick();
        // One click on the MaxAdView reports exactly one click.
        assertEquals(1, clicks.get());
    }

    /**
     * Sets only the intro ad units; every other field keeps its default.
     */
    static InterstitialConfig introAd() {
        InterstitialConfig config = new InterstitialConfig();
        config.setAdId(AdUnitIds.introUnits);
        return config;
    }

    @Test
    public void anAdLaunchedBeforeThePreviousAdScreenIsGoneStillHandsItsCloseBack() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AtomicInteger closed = new AtomicInteger();
        // launch only records an intent with Robolectric; the next line builds the activity from
        // that intent.
        SpInterProcessingActivity.Companion.launch(settings, introAd(), closed::incrementAndGet);
        ActivityController<SpInterProcessingActivity> first =
                Robolectric.buildActivity(SpInterProcessingActivity.class, Shadows.shadowOf(settings).getNextStartedActivity()).setup();
        idle(3000);
        // The first ad screen has handed its close back once.
        assertEquals(1, closed.get());

        // The next ad is launched while the first screen is still finishing.
        SpInterProcessingActivity.Companion.launch(settings, introAd(), closed::incrementAndGet);
        // The second launch is already recorded before the first screen is destroyed, which is the
        // overlap under test.
        first.pause().stop().destroy();
        Robolectric.buildActivity(SpInterProcessingActivity.class, Shadows.shadowOf(settings).getNextStartedActivity()).setup();
        idle(3000);
        // The second screen's close still arrives, so the count reaches 2.
        assertEquals(2, closed.get());
    }
}
