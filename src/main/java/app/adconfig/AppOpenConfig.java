package app.adconfig;

import app.ads.LoadOrder;
import app.ids.AppOpenAdId;

/**
 * Settings for app open ads; all defaults leave the ad enabled, shown on resume and preloaded.
 */
public final class AppOpenConfig {

  /**
   * Unique id
   */
  public AppOpenAdId adId;

  /**
   * Flag that controls if enabled
   */
  public boolean enabled = true;

  /**
   * Show ad on resume from background?
   * Default - true
   */
  public boolean showOnResume = true;

  /**
   * Default key shared by every app open config that does not call setConfigKey.
   */
  public String configKey = "app_open_config_default";

  /**
   * Auto preload ad when some other ad appears on screen.
   * Default - true
   */
  public boolean preloadEnabled = true;

  /**
   * Default - LoadOrder.TopDownSequential
   */
  public LoadOrder loadOrder = LoadOrder.TopDownSequential;

  /**
   * Any string is stored as is, including null or a key already used by another config.
   */
  public final void setConfigKey(String configKey) {
    this.configKey = configKey;
  }

  public final AppOpenAdId getAdId() {
    return this.adId;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final void setAdId(AppOpenAdId adId) {
    this.adId = adId;
  }

  public final void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public final void setShowOnResume(boolean showOnResume) {
    this.showOnResume = showOnResume;
  }

  public final void setPreloadEnabled(boolean preloadEnabled) {
    this.preloadEnabled = preloadEnabled;
  }

  public final void setLoadOrder(LoadOrder loadOrder) {
    this.loadOrder = loadOrder;
  }

  public final boolean isShowOnResume() {
    return this.showOnResume;
  }

  public final boolean isPreloadEnabled() {
    return this.preloadEnabled;
  }

  /**
   * Default - LoadOrder.TopDownSequential
   */
  public final LoadOrder getLoadOrder() {
    return this.loadOrder;
  }

  public final String getConfigKey() {
    return this.configKey;
  }
}
