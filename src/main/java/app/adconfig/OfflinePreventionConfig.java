/*
 * Immutable value object for an offline-prevention setting: an enabled flag, two durations in
 * milliseconds, and title and message strings. Every field is final and is set once by the first
 * constructor. equals, hashCode and toString use all five fields, and a null title or message
 * counts as a valid value. The second constructor swaps in defaults for the arguments picked by a
 * bit mask, then delegates to the first.
 */
package app.adconfig;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfflinePreventionConfig {
  public final boolean enabled;
  public final long timeToCancelMs;
  public final long popupThresholdMs;
  public final String title;
  public final String message;

  public OfflinePreventionConfig(boolean enabled, long timeToCancelMs, long popupThresholdMs, String title, String message) {
    this.enabled = enabled;
    this.timeToCancelMs = timeToCancelMs;
    this.popupThresholdMs = popupThresholdMs;
    this.title = title;
    this.message = message;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final String getMessage() {
    return this.message;
  }

  public final long getPopupThresholdMs() {
    return this.popupThresholdMs;
  }

  public final long getTimeToCancelMs() {
    return this.timeToCancelMs;
  }

  public final String getTitle() {
    return this.title;
  }

  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof OfflinePreventionConfig)) return false;
    OfflinePreventionConfig that = (OfflinePreventionConfig) other;
    if (this.enabled != that.enabled) return false;
    if (this.timeToCancelMs != that.timeToCancelMs) return false;
    if (this.popupThresholdMs != that.popupThresholdMs) return false;
    // Intrinsics.areEqual treats two nulls as equal, so configs whose titles are both null still
    // match.
    if (!Intrinsics.areEqual(this.title, that.title)) return false;
    return Intrinsics.areEqual(this.message, that.message);
  }

  public int hashCode() {
    // Combines the fields in declaration order, multiplying by 31 between each. A null string adds
    // 0, which keeps the hash consistent with equals.
    int result = this.enabled ? 1 : 0;
    result = result * 31 + Long.hashCode(this.timeToCancelMs);
    result = result * 31 + Long.hashCode(this.popupThresholdMs);
    result = result * 31;
    String text = this.title;
    result = (result + (text == null ? 0 : text.hashCode())) * 31;
    text = this.message;
    return result + (text == null ? 0 : text.hashCode());
  }

  public String toString() {
    return "OfflinePreventionConfig(enable=" + this.enabled + ", timeToCancelMs=" + this.timeToCancelMs + ", popupThresholdMs=" + this.popupThresholdMs + ", title=" + this.title + ", message=" + this.message + ")";
  }

  /**
   * Applies default values to the parameters flagged in the mask.
   */
  public OfflinePreventionConfig(boolean enabled, long timeToCancelMs, long popupThresholdMs, String title, String message, int defaultsMask, DefaultConstructorMarker marker) {
    // The 2 bit selects 5000 for timeToCancelMs and the 4 bit selects 30000 for popupThresholdMs.
    // The 8 and 16 bits select null for title and message. The 1 bit is never tested, so enabled
    // is always taken as passed. For example, a mask of 6 keeps the given title and message but
    // uses 5000 and 30000.
    this(enabled,
        (defaultsMask & 2) != 0 ? 5000L : timeToCancelMs,
        (defaultsMask & 4) != 0 ? 30000L : popupThresholdMs,
        (defaultsMask & 8) != 0 ? null : title,
        (defaultsMask & 16) != 0 ? null : message);
  }
}
