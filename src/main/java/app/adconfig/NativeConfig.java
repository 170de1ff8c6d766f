/*
 * Holds mutable settings for a native ad slot: an id, a banner type, enabled and preload switches,
 * a load policy taken from AdStyle's default, and a config key. The accessors only read or store
 * fields, with no checks.
 */
package app.adconfig;

import app.ids.AdConfig;
import app.ads4.AdBannerType;
import app.ads4.AdStyle;

public final class NativeConfig {

  /**
   * Unique id
   */
  public AdConfig adId;

  /**
   * Flag that controls if enabled
   */
  public boolean enabled = true;

  /**
   * Auto preload ad when some other ad appears on screen.
   * Default - true
   */
  public boolean preloadEnabled = true;

  /**
   * Load policy
   */
  public AdStyle loadPolicy = AdStyle.Companion.getDefault();

  public String configKey = "native_config_default";

  public final AdConfig getAdId() {
    return adId;
  }

  /**
   * adType has no default and stays null until setAdType or the field assigns it.
   */
  public AdBannerType adType;

  public final AdBannerType getAdType() {
    return adType;
  }

  /**
   * enabled has no setter here, and neither does configKey; both change only through the public
   * fields.
   */
  public final boolean isEnabled() {
    return enabled;
  }

  public final boolean isPreloadEnabled() {
    return preloadEnabled;
  }

  /**
   * Load policy
   */
  public final AdStyle getLoadPolicy() {
    return loadPolicy;
  }

  public final String getConfigKey() {
    return configKey;
  }

  public final void setAdId(AdConfig adId) {
    this.adId = adId;
  }

  public final void setAdType(AdBannerType adType) {
    this.adType = adType;
  }

  public final void setPreloadEnabled(boolean preloadEnabled) {
    this.preloadEnabled = preloadEnabled;
  }

  public final void setLoadPolicy(AdStyle loadPolicy) {
    this.loadPolicy = loadPolicy;
  }
}
