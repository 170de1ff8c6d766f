package ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import ads.banner.BannerAdsView;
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
        AdsTestSupport.restartAds(RuntimeEnvironment.getApplication(), () -> Unit.INSTANCE);
        // The first screen runs the consent flow; the screens after it may show ads.
        Robolectric.buildActivity(SettingsActivity.class).setup();
        idle(500);
    }

    static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static <T extends View> T find(View view, Class<T> type) {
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

        AdManager ads = new AdManager(AdsManager::isEnabled, settings.getLifecycle());
        NativeConfig nativeConfig = new NativeConfig();
        nativeConfig.adId = AdUnitIds.openAppUnit;
        nativeConfig.adType = AdBannerType.BANNER_MEDIUM_NO_MEDIA_NEW;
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
        int index = ads.bindBannerAd(slot, bannerConfig);
        idle(1000);
        BannerAdsView banner = ads.getBannerViews().get(index);
        // Robolectric reports the activity's window as hidden; tell the slot it is on screen, as
        // the window manager would.
        banner.onVisibilityAggregated(true);
        assertNotNull(find(banner, AdView.class));
        idle(2000);
        assertNull(find(banner, AdView.class));
        assertNotNull(find(banner, NativeAdView.class));
        idle(2000);
        assertNotNull(find(banner, AdView.class));
        assertNull(find(banner, NativeAdView.class));
    }
}
