/*
 * Holds mutable settings for ads shown on resume: one app-open id, two interstitial ids, two
 * delays in milliseconds, and an ordered list of formats from the nested enum. appOpenDelayMs
 * starts at 90000 from its initializer, and the constructor sets interDelayMs to 15000 and fills
 * the format list. setReelUnits, setIntroUnits and setResultUnits just forward to the three id
 * setters.
 */
package app.adconfig;

import java.util.List;

import app.ids.AppOpenAdId;
import app.ids.InterstitialAdId;

import kotlin.collections.CollectionsKt;

public final class ResumeAdConfig {
  public AppOpenAdId appOpenAdId;

  public final void setAppOpenId(AppOpenAdId openAdId) {
    appOpenAdId = openAdId;
  }

  public InterstitialAdId interId;

  public final void setInterId(InterstitialAdId adId) {
    interId = adId;
  }

  public InterstitialAdId nativeInterAdId;

  public final void setNativeInterAdId(InterstitialAdId adId) {
    nativeInterAdId = adId;
  }

  public long interDelayMs;

  public final long getAppOpenDelayMs() {
    return appOpenDelayMs;
  }

  public final long getInterDelayMs() {
    return interDelayMs;
  }

  /**
   * The resume ads are preloaded this long after the first activity started.
   */
  public final long getPreloadDelayMs() {
    // Reads the same field as getAppOpenDelayMs, so both report 90000 by default and always change
    // together.
    return appOpenDelayMs;
  }

  public final void setReelUnits(AppOpenAdId adId) {
    setAppOpenId(adId);
  }

  public final void setIntroUnits(InterstitialAdId adId) {
    setInterId(adId);
  }

  public final void setResultUnits(InterstitialAdId adId) {
    setNativeInterAdId(adId);
  }

  /**
   * Neither delay has a setter; both change only through the public fields.
   */
  public long appOpenDelayMs = 90000L;
  public List<? extends ResumeAdFormat> formats;

  public final AppOpenAdId getAppOpenId() {
    return appOpenAdId;
  }

  public final InterstitialAdId getInterId() {
    return interId;
  }

  public final InterstitialAdId getNativeInterAdId() {
    return nativeInterAdId;
  }

  @SuppressWarnings("unchecked")
  public final List<ResumeAdFormat> getFormats() {
    // The unchecked cast returns the stored list itself, not a copy.
    return (List<ResumeAdFormat>) formats;
  }

  public final void setFormats(List<? extends ResumeAdFormat> fmt) {
    formats = fmt;
  }

  /**
   * The default format order is Interstitial, AppOpen, NativeInterstitial, leaving out
   * NativeInterAndInter.
   */
  public ResumeAdConfig() {
    interDelayMs = 15000L;
    formats = CollectionsKt.listOf(ResumeAdFormat.Interstitial,
        ResumeAdFormat.AppOpen, ResumeAdFormat.NativeInterstitial);
  }

  public static enum ResumeAdFormat {
    Interstitial,
    NativeInterstitial,
    AppOpen,
    NativeInterAndInter;

    public static ResumeAdFormat[] getAll() {
      return new ResumeAdFormat[]{ Interstitial, NativeInterstitial, AppOpen,
          NativeInterAndInter };
    }
  }
}
