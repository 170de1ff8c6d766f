/*
 * Immutable set of spam thresholds: three durations in milliseconds and a count of ad show
 * requests. DEFAULT is one shared instance, returned by the static getDefault and also by the
 * Companion's getDefault, which delegates to it. equals and hashCode use all four fields, so two
 * configs holding the same numbers compare equal and hash alike.
 */
package app.adconfig;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SpamConfig {
  public final long interstitialThresholdMils;
  public final long appOpenThresholdMils;
  public final long interAppOpenThresholdMils;
  public final int adShowRequestThreshold;
  /**
   * Companion is built before DEFAULT in static initialization order, but it reads DEFAULT only
   * when getDefault is called, so that order causes no null.
   */
  public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
  /**
   * Arguments follow the constructor order, so DEFAULT has interstitialThresholdMils 20000,
   * appOpenThresholdMils 10000, interAppOpenThresholdMils 5000 and adShowRequestThreshold 5.
   */
  public static final SpamConfig DEFAULT = new SpamConfig(20000L, 10000L, 5000L, 5);

  public SpamConfig(long interstitialThresholdMils, long appOpenThresholdMils, long interAppOpenThresholdMils, int adShowRequestThreshold) {
    this.interstitialThresholdMils = interstitialThresholdMils;
    this.appOpenThresholdMils = appOpenThresholdMils;
    this.interAppOpenThresholdMils = interAppOpenThresholdMils;
    this.adShowRequestThreshold = adShowRequestThreshold;
  }

  public static final SpamConfig getDefault() {
    return DEFAULT;
  }

  public final int getAdShowRequestThreshold() {
    return this.adShowRequestThreshold;
  }

  public final long getAppOpenThresholdMils() {
    return this.appOpenThresholdMils;
  }

  public final long getInterAppOpenThresholdMils() {
    return this.interAppOpenThresholdMils;
  }

  public final long getInterstitialThresholdMils() {
    return this.interstitialThresholdMils;
  }

  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof SpamConfig)) return false;
    SpamConfig that = (SpamConfig) other;
    if (this.interstitialThresholdMils != that.interstitialThresholdMils) return false;
    if (this.appOpenThresholdMils != that.appOpenThresholdMils) return false;
    if (this.interAppOpenThresholdMils != that.interAppOpenThresholdMils) return false;
    return this.adShowRequestThreshold == that.adShowRequestThreshold;
  }

  public int hashCode() {
    // Uses the usual 31-multiplier hash over the four fields in declaration order; Long.hashCode
    // folds each long into an int by XOR of its high and low halves.
    int result = Long.hashCode(this.interstitialThresholdMils);
    result = result * 31 + Long.hashCode(this.appOpenThresholdMils);
    result = result * 31 + Long.hashCode(this.interAppOpenThresholdMils);
    return result * 31 + Integer.hashCode(this.adShowRequestThreshold);
  }

  public String toString() {
    return "SpamConfig(interstitialThresholdMils=" + this.interstitialThresholdMils + ", appOpenThresholdMils=" + this.appOpenThresholdMils + ", interAppOpenThresholdMils=" + this.interAppOpenThresholdMils + ", adShowRequestThreshold=" + this.adShowRequestThreshold + ")";
  }

  public static final class Companion {
    public final SpamConfig getDefault() {
      return SpamConfig.getDefault();
    }

    public Companion() {
    }

    /**
     * The marker argument is ignored; this overload just runs the no-arg constructor and is the
     * one the static Companion field uses.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
