/*
 * Holds mutable settings for one interstitial ad slot. These are its id and ad type, and switches
 * for enabling, showing after another full-screen ad closes, preloading, auto reload, skipping,
 * repeating and the close button. It also has an optional impression cap and a load order. Fields
 * are public, and the accessors store and read them without checks. copy builds a second config
 * from the current field values, so a caller can change one config without touching the other.
 */
package app.adconfig;

import app.ads.LoadOrder;
import app.ids.InterstitialAdId;
import app.ads4.AdType;

public final class InterstitialConfig {

  /**
   * Unique id
   */
  public InterstitialAdId adId;

  /**
   * Flag that controls if enabled
   */
  public boolean enabled = true;

  /**
   * Show on close other fullscreen ad
   * Default - true
   */
  public boolean showOnClose = true;

  /**
   * Preload ad when other ads displayed
   * Default - true
   */
  public boolean preloadEnabled = true;

  public String configKey = "interstitial_config_default";

  public AdType adType = AdType.INTERSTITIAL;

  /**
   * Default - LoadOrder.BottomUpSequential
   */
  public LoadOrder loadOrder = LoadOrder.BottomUpSequential;

  public final void setConfigKey(String configKey) {
    this.configKey = configKey;
  }

  public final InterstitialAdId getAdId() {
    return adId;
  }

  public final boolean isShowOnClose() {
    return showOnClose;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final boolean isPreloadEnabled() {
    return preloadEnabled;
  }

  /**
   * Returns null when no cap is set, which is the default; a caller that unboxes the result to int
   * would get a NullPointerException.
   */
  public final Integer getMaxImpressions() {
    return maxImpressions;
  }

  public final boolean isSkipAllowed() {
    return skipAllowed;
  }

  public final boolean isAutoReload() {
    return autoReload;
  }

  public final String getConfigKey() {
    return configKey;
  }

  public final void setAdId(InterstitialAdId adId) {
    this.adId = adId;
  }

  public final void setShowOnClose(boolean showOnClose) {
    this.showOnClose = showOnClose;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }


  public final void setPreloadEnabled(boolean preloadEnabled) {
    this.preloadEnabled = preloadEnabled;
  }

  public final AdType getAdType() {
    return adType;
  }

  public final void setAdType(AdType adType) {
    this.adType = adType;
  }

  public final LoadOrder getLoadOrder() {
    return loadOrder;
  }

  public final void setLoadOrder(LoadOrder loadOrder) {
    this.loadOrder = loadOrder;
  }

  /**
   * Show ad repeatedly.
   * Default - false
   */
  public boolean repeatable;

  public final void setRepeatable(boolean repeatable) {
    this.repeatable = repeatable;
  }

  public final boolean isRepeatable() {
    return this.repeatable;
  }

  public final boolean isCloseButtonVisible() {
    return closeButtonVisible;
  }

  public final void setCloseButtonVisible(boolean closeButtonVisible) {
    this.closeButtonVisible = closeButtonVisible;
  }

  /**
   * Flag that controls close button visibility.
   * Default - false
   */
  public boolean closeButtonVisible;

  /**
   * Flag that controls auto reload interstitial ad
   * Default - true
   */
  public boolean autoReload = true;

  /**
   * skipAllowed starts true, and setSkipAllowed is its only setter.
   */
  public boolean skipAllowed = true;

  /**
   * Max count of impressions
   * Default - null
   */
  public Integer maxImpressions;

  public final void setAutoReload(boolean autoReload) {
    this.autoReload = autoReload;
  }

  public final void setSkipAllowed(boolean skipAllowed) {
    this.skipAllowed = skipAllowed;
  }

  /**
   * copy assigns all twelve fields, so a field added to the class must also be added here, or the
   * copy keeps that field's default. adId, adType, loadOrder and maxImpressions end up as the same
   * object references as in the original, while the booleans and configKey are assigned by value.
   */
  public final InterstitialConfig copy() {
    InterstitialConfig config = new InterstitialConfig();
    // Uses setAdId while the other lines assign fields directly; both only store the value.
    config.setAdId(this.getAdId());
    config.adType = this.adType;
    config.enabled = this.enabled;
    config.preloadEnabled = this.preloadEnabled;
    config.showOnClose = this.showOnClose;
    config.maxImpressions = this.maxImpressions;
    config.skipAllowed = this.skipAllowed;
    config.autoReload = this.autoReload;
    config.configKey = this.configKey;
    config.loadOrder = this.loadOrder;
    config.closeButtonVisible = this.closeButtonVisible;
    config.repeatable = this.repeatable;
    return config;
  }
}
