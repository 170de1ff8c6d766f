/*
 * Immutable value object for an in-app notice. It records whether the notice is on, its title and
 * message, whether it can be cancelled and whether it cancels after its action, a url, a maximum
 * app version code, a show policy and a show interval in milliseconds. Callers either pass all
 * nine fields or use the masked constructor, where each set bit swaps one argument for a built-in
 * default. The no-arg constructor and AdsInitializer's initial config use mask 511, which defaults
 * all nine. Equality and hashing cover all nine fields.
 */
package app.ads3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppNoticeConfig {

    public static final Companion companion = new Companion(null);

    public final boolean enabled;

    public final String title;

    public final String message;

    public final boolean cancelable;

    public final boolean cancelAfterAction;

    public final String url;

    /**
     * Boxed, so it may be null; both equals and hashCode handle the null case.
     */
    public final Long maxShowAppVersionCode;

    public final String showPolicy;

    public final long showIntervalMs;

    /**
     * Mask 511 has bits 0 to 8 all set, so every field takes its default: disabled, the update
     * title and message, not cancelable and not cancel-after-action, url and version code null,
     * policy interval, and 3600000 ms, which is one hour.
     */
    public AppNoticeConfig() {
        this(false, null, null, false, false, null, null, null, 0L, 511, null);
    }

    public AppNoticeConfig(boolean enabled, String title, String message, boolean cancelable, boolean cancelAfterAction, String url, Long maxShowAppVersionCode, String showPolicy, long showIntervalMs) {
        this.enabled = enabled;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.cancelAfterAction = cancelAfterAction;
        this.url = url;
        this.maxShowAppVersionCode = maxShowAppVersionCode;
        this.showPolicy = showPolicy;
        this.showIntervalMs = showIntervalMs;
    }

    // Each set bit in mask selects the default value for the matching parameter.
    public AppNoticeConfig(boolean enabled, String title, String message, boolean cancelable, boolean cancelAfterAction, String url, Long maxShowAppVersionCode, String showPolicy, long showIntervalMs, int mask, DefaultConstructorMarker marker) {
        // The bits follow parameter order, from 1 for enabled to 256 for showIntervalMs. Example:
        // mask 6 (2 + 4) replaces only the title and the message, and keeps the passed enabled,
        // url, interval and the rest.
        this((mask & 1) != 0 ? false : enabled, (mask & 2) != 0 ? "Please update your app" : title, (mask & 4) != 0 ? "A new update is available. Please update the app to get the latest features, improvements and bug fixes!" : message, (mask & 8) != 0 ? false : cancelable, (mask & 16) != 0 ? false : cancelAfterAction, (mask & 32) != 0 ? null : url, (mask & 64) != 0 ? null : maxShowAppVersionCode, (mask & 128) != 0 ? "interval" : showPolicy, (mask & 256) != 0 ? 3600000L : showIntervalMs);
    }

    /**
     * getCancelAfterAction and isCancelAfterAction return the same field, as do the two cancelable
     * getters below.
     */
    public final boolean getCancelAfterAction() {
        return this.cancelAfterAction;
    }

    public final boolean isCancelAfterAction() {
        return this.cancelAfterAction;
    }

    public final boolean isCancelable() {
        return this.cancelable;
    }

    public final boolean getCancelable() {
        return this.cancelable;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final Long getMaxShowAppVersionCode() {
        return this.maxShowAppVersionCode;
    }

    public final String getMessage() {
        return this.message;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppNoticeConfig)) {
            return false;
        }
        AppNoticeConfig appNoticeConfig = (AppNoticeConfig) obj;
        if (this.enabled != appNoticeConfig.enabled) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so configs whose nullable fields are all
        // null still compare equal.
        if (!Intrinsics.areEqual(this.title, appNoticeConfig.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.message, appNoticeConfig.message) || this.cancelable != appNoticeConfig.cancelable || this.cancelAfterAction != appNoticeConfig.cancelAfterAction || !Intrinsics.areEqual(this.url, appNoticeConfig.url) || !Intrinsics.areEqual(this.maxShowAppVersionCode, appNoticeConfig.maxShowAppVersionCode) || !Intrinsics.areEqual(this.showPolicy, appNoticeConfig.showPolicy)) {
            return false;
        }
        return this.showIntervalMs == appNoticeConfig.showIntervalMs;
    }

    public final long getShowIntervalMs() {
        return this.showIntervalMs;
    }

    public final String getShowPolicy() {
        return this.showPolicy;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with a multiplier of 31; url, version code and
        // showPolicy each add 0 when null, which matches how equals treats two nulls.
        int result = ((((this.enabled ? 1 : 0) * 31) + this.title.hashCode()) * 31 + this.message.hashCode()) * 31;
        result = (result + (this.cancelable ? 1 : 0)) * 31;
        result = (result + (this.cancelAfterAction ? 1 : 0)) * 31;
        String url = this.url;
        result = (result + (url == null ? 0 : url.hashCode())) * 31;
        Long maxShowAppVersionCode = this.maxShowAppVersionCode;
        result = (result + (maxShowAppVersionCode == null ? 0 : maxShowAppVersionCode.hashCode())) * 31;
        String showPolicy = this.showPolicy;
        return ((result + (showPolicy == null ? 0 : showPolicy.hashCode())) * 31) + Long.hashCode(this.showIntervalMs);
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        // Lists all nine fields in declaration order.
        return "AppNoticeConfig(enable=" + this.enabled + ", title=" + this.title + ", message=" + this.message + ", caannceellaabbllee=" + this.cancelable + ", caannceelAfterAction=" + this.cancelAfterAction + ", url=" + this.url + ", maxShowAppVersionCode=" + this.maxShowAppVersionCode + ", showPolicy=" + this.showPolicy + ", showIntervalMs=" + this.showIntervalMs + ")";
    }

    /**
     * Holds no members; the marker constructor only delegates to the no-arg one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
