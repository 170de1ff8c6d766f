package app.adconfig;

import android.app.Activity;

import app.ids.BannerAdId;
import app.ads4.BannerAdType;
import app.ads4.BannerStyle;

/**
 * A class containing the configuration of ads banner
 */
@SuppressWarnings("WeakerAccess")
public final class BannerConfig {

  /**
   * Unique id
   */
  public BannerAdId adId;

  /**
   * Banner ad type
   */
  public BannerAdType bannerAdType;

  /**
   * Min banner height
   */
  public int minHeight;

  /**
   * Max banner height
   */
  public int maxHeight;

  /**
   * The colour of the divider strips above and below the banner (the banner views' overlay
   * colour), not a time.
   */
  public int refreshInterval;

  /**
   * Load policy
   */
  public BannerStyle loadPolicy = BannerStyle.Companion.getDefault();

  /**
   * Flag that controls if enabled
   */
  public boolean enabled = true;

  /**
   * Key under which this banner's settings are looked up; the default is shared by every banner
   * that does not set its own.
   */
  public String configKey = "banner_config_default";

  /**
   * Host activity; required in collapsible mode
   */
  public Activity activity;

  /**
   * Collapsible flag kept apart from bannerAdType; validate() checks only the type, not this flag.
   */
  public boolean collapsible;

  /**
   * Null means no override; a boxed Integer is used so that "unset" differs from zero.
   */
  public Integer sizeOverride;

  public final void setConfigKey(String configKey) {
    this.configKey = configKey;
  }

  public final BannerAdId getAdId() {
    return this.adId;
  }

  public final BannerAdType getBannerAdType() {
    return this.bannerAdType;
  }

  public final Activity getHostActivity() {
    return activity;
  }

  public final Activity getActivity() {
    return activity;
  }

  public final Integer getSizeOverride() {
    return sizeOverride;
  }

  public final String getConfigKey() {
    return configKey;
  }

  public final int getMinHeight() {
    return minHeight;
  }

  public final int getMaxHeight() {
    return maxHeight;
  }

  public final int getRefreshInterval() {
    return refreshInterval;
  }

  /**
   * Load policy
   */
  public final BannerStyle getLoadPolicy() {
    return this.loadPolicy;
  }

  public final boolean isCollapsible() {
    return this.collapsible;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final void setAdId(BannerAdId adId) {
    this.adId = adId;
  }

  public final void setBannerAdType(BannerAdType bannerAdType) {
    this.bannerAdType = bannerAdType;
  }

  public final void setActivity(Activity activity) {
    this.activity = activity;
  }

  public final void setRefreshInterval(int refreshInterval) {
    this.refreshInterval = refreshInterval;
  }

  public final void setLoadPolicy(BannerStyle loadPolicy) {
    this.loadPolicy = loadPolicy;
  }

  /**
   * Throws IllegalArgumentException for either collapsible type when activity is null; every other
   * type passes whatever the other fields hold. A null bannerAdType throws NullPointerException
   * from the switch itself.
   */
  public final void validate() {
    switch (this.getBannerAdType()) {
      case COLLAPSIBLE_BOTTOM:
      case COLLAPSIBLE_TOP: {
        if (this.activity == null) {
          throw new IllegalArgumentException("Activity must be non-null in Collapsible mode");
        }
      }
      // This break ends the collapsible cases only after the activity check, so both collapsible
      // types share one rule.
      break;
      default:
        break;
    }
  }
}
