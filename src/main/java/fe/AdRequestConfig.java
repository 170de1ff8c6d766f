/*
 * Holds the native-ad settings that showAd copies into a NativeConfig. The defaults are the
 * openAppUnit id, size BANNER_MEDIUM_NO_MEDIA_NEW, the default AdStyle, and showAds true, which
 * becomes the preload switch. The size also matters after loading: any size except BANNER_SMALL
 * lets a banner fallback hide or show the target view.
 */
package fe;

import androidx.annotation.NonNull;

import app.ads2.AdUnitIds;

import app.ads4.AdBannerType;
import app.ads4.AdStyle;

import app.ids.AdConfig;

public final class AdRequestConfig {
    public AdConfig adType = AdUnitIds.openAppUnit;
    public AdBannerType bannerSize = AdBannerType.BANNER_MEDIUM_NO_MEDIA_NEW;
    public AdStyle adRequestOptions = AdStyle.Companion.createDefault();
    public boolean showAds = true;

    public AdConfig getAdType() {
        return adType;
    }

    public AdBannerType getBannerSize() {
        return bannerSize;
    }

    public boolean isShowAds() {
        return showAds;
    }

    public AdStyle getAdRequestOptions() {
        return adRequestOptions;
    }

    public void setAdType(@NonNull AdConfig type) {
        adType = type;
    }

    public void setBannerSize(@NonNull AdBannerType bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setAdRequestOptions(@NonNull AdStyle options) {
        adRequestOptions = options;
    }
}
