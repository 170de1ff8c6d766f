/*
 * Holds the banner settings that showAd copies into a BannerConfig: the ad id, a load policy built
 * from the context's banner style in the constructor, and the collapsible flag. The flag defaults
 * to false and chooses a collapsible banner type when set.
 */
package fe;

import android.content.Context;

import androidx.annotation.NonNull;

import app.ads2.AdStyles;
import app.ads2.AdUnitIds;

import app.ads4.BannerStyle;

import app.ids.BannerAdId;

public final class AdManagerHolder {
    public boolean collapsible;
    public BannerAdId adSize = AdUnitIds.nativeAdUnits;
    public BannerStyle adManager;

    public AdManagerHolder(@NonNull Context context) {
        adManager = AdStyles.instance.bannerStyle(context).build();
    }

    public BannerAdId getAdSize() {
        return adSize;
    }

    public BannerStyle getAdManager() {
        return adManager;
    }

    public boolean isCollapsible() {
        return collapsible;
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }
}
