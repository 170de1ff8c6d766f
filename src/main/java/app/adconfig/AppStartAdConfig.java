/*
 * Holds mutable settings for ads shown when the app starts: a master switch, a delay in
 * milliseconds for each format, retry and auto-load flags, an id per format and an ordered list of
 * formats. Every field is public and is also reachable through getters and setters. None of these
 * accessors check values, so nulls, negative delays or an empty list pass through unchanged. The
 * nested enum names the formats that the list may hold.
 */
package app.adconfig;

import java.util.List;

import app.ids.AppOpenAdId;
import app.ids.InterstitialAdId;

import kotlin.collections.CollectionsKt;

/**
 * Class for configuring ads shown on app start.
 *
 * Default options are
 *    interstitialDelayMs = 3000L; // 3 seconds
 *    appOpenDelayMs = 6000L; // 6 seconds
 *    nativeInterDelayMs = 15000L; // 15 seconds
 *    retryOnFail = true;
 *    autoLoad = true;
 *    formats = {Interstitial, AppOpen, NativeInterstitial}
 * */
public final class AppStartAdConfig {
  /**
   * enabled has no initializer, so it starts false, unlike retryOnFail and autoLoad, which start
   * true; a caller must switch it on.
   */
  public boolean enabled;
  public long interstitialDelayMs = 3000L;
  public long appOpenDelayMs = 6000L;
  public long nativeInterDelayMs = 15000L;
  public boolean retryOnFail = true;
  public boolean autoLoad = true;
  /**
   * The three ids start null until a setter or the field assigns them; nothing in this class
   * requires them to be set.
   */
  public AppOpenAdId appOpenAdId;
  public InterstitialAdId interAdId;
  public InterstitialAdId nativeInterAdId;
  /**
   * The default order is Interstitial, AppOpen, NativeInterstitial, and NativeInterAndInter is
   * left out.
   */
  public List<? extends AppStartAdFormat> formats = CollectionsKt.listOf(AppStartAdFormat.Interstitial,
      AppStartAdFormat.AppOpen, AppStartAdFormat.NativeInterstitial);

  public final AppOpenAdId getAppOpenAdId() {
    return appOpenAdId;
  }

  public final void setAppOpenAdId(AppOpenAdId openAdId) {
    appOpenAdId = openAdId;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final boolean isAutoLoad() {
    return autoLoad;
  }

  public final void setEnabled(boolean val) {
    enabled = val;
  }

  public final void setAutoLoad(boolean val) {
    autoLoad = val;
  }

  public final InterstitialAdId getInterAdId() {
    return interAdId;
  }

  public final void setInterAdId(InterstitialAdId val) {
    interAdId = val;
  }

  public final long getAppOpenDelayMs() {
    return appOpenDelayMs;
  }

  public final void setAppOpenDelayMs(long val) {
    appOpenDelayMs = val;
  }

  public final long getInterstitialDelayMs() {
    return interstitialDelayMs;
  }

  public final void setInterstitialDelayMs(long val) {
    interstitialDelayMs = val;
  }

  public final InterstitialAdId getNativeInterAdId() {
    return nativeInterAdId;
  }

  public final void setNativeInterAdId(InterstitialAdId adId) {
    nativeInterAdId = adId;
  }

  @SuppressWarnings("unchecked")
  public final List<AppStartAdFormat> getFormats() {
    // The unchecked cast only relabels the wildcard list without copying it, so the caller gets
    // the very list the field holds.
    return (List<AppStartAdFormat>) formats;
  }

  /**
   * Stores the given list reference as is, so later changes to that list show through getFormats.
   */
  public final void setFormats(List<? extends AppStartAdFormat> list) {
    formats = list;
  }

  /**
   * nativeInterDelayMs has no setter; it changes only through the public field.
   */
  public final long getNativeInterDelayMs() {
    return nativeInterDelayMs;
  }

  public final boolean isRetryOnFail() {
    return retryOnFail;
  }

  /**
   * Whether to retry after an ad failed.
   */
  public final void setRetryOnFail(boolean retry) {
    retryOnFail = retry;
  }

  public static enum AppStartAdFormat {
    Interstitial,
    NativeInterstitial,
    AppOpen,
    NativeInterAndInter;

    /**
     * Builds a new array on each call, holding all four constants in declaration order.
     */
    public static AppStartAdFormat[] getAll() {
      return new AppStartAdFormat[]{ Interstitial, NativeInterstitial, AppOpen,
          NativeInterAndInter };
    }
  }
}
