/*
 * Holds the settings for an app-wide message read from JSON through Gson: an enable flag, title
 * and message text, the cancelable and cancelAfterAction flags, an optional url, an optional
 * version cap, a show policy and an interval. Instances come either from the full constructor,
 * which rejects a null title or message, or from a bitmask constructor that swaps selected
 * arguments for defaults. The no-argument constructor goes through the bitmask constructor with
 * every bit set. AppGlobalMessageConfigKt copies the values, through the getters, into an
 * AppNoticeConfig.
 */
package app.config2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class AppGlobalMessageConfig {

    @SerializedName("enable")
    private final boolean enable;

    @SerializedName("title")
    private final String title;

    @SerializedName("message")
    private final String message;

    @SerializedName("cancelable")
    private final boolean cancelable;

    @SerializedName("cancel_after_action")
    private final boolean cancelAfterAction;

    @SerializedName("url")
    private final String url;

    /**
     * Boxed Long so that a missing value can be null, apart from any number; the bitmask default
     * is null.
     */
    @SerializedName("max_show_app_version_code")
    private final Long maxShowAppVersionCode;

    @SerializedName("show_policy")
    private final String showPolicy;

    @SerializedName("show_interval_ms")
    private final long showIntervalMs;

    public AppGlobalMessageConfig(boolean enable, String title, String message, boolean cancelable, boolean cancelAfterAction, String url, Long maxShowAppVersionCode, String showPolicy, long showIntervalMs) {
        // Title and message must be non-null here because hashCode calls hashCode on them without
        // a null check.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        this.enable = enable;
        this.title = title;
        this.message = message;
        this.cancelable = cancelable;
        this.cancelAfterAction = cancelAfterAction;
        this.url = url;
        this.maxShowAppVersionCode = maxShowAppVersionCode;
        this.showPolicy = showPolicy;
        this.showIntervalMs = showIntervalMs;
    }

    /**
     * Each bit of mask picks the default for one parameter, in order: 1 enable, 2 title, 4
     * message, 8 cancelable, 16 cancelAfterAction, 32 url, 64 maxShowAppVersionCode, 128
     * showPolicy, 256 showIntervalMs. For example, mask 6 keeps the enable value passed in but
     * replaces title and message with the update-prompt texts. The marker argument is unused.
     */
    public AppGlobalMessageConfig(boolean enable, String title, String message, boolean cancelable, boolean cancelAfterAction, String url, Long maxShowAppVersionCode, String showPolicy, long showIntervalMs, int mask, DefaultConstructorMarker marker) {
        this(
                (mask & 1) != 0 ? false : enable,
                (mask & 2) != 0 ? "Please update your app" : title,
                (mask & 4) != 0 ? "A new update is available. Please update the app to get the latest features, improvements and bug fixes!" : message,
                (mask & 8) != 0 ? false : cancelable,
                (mask & 16) == 0 && cancelAfterAction,
                (mask & 32) != 0 ? null : url,
                (mask & 64) == 0 ? maxShowAppVersionCode : null,
                (mask & 128) != 0 ? "" : showPolicy,
                (mask & 256) != 0 ? 3600000L : showIntervalMs);
    }

    /**
     * Mask 511 sets all nine bits, so every null or zero passed here is replaced. The result is
     * disabled, with the update-prompt texts, not cancelable, no url or version cap, an empty
     * policy and an interval of 3600000. When Gson builds the object through this constructor,
     * keys absent from the JSON keep these values.
     */
    public AppGlobalMessageConfig() {
        this(false, null, null, false, false, null, null, null, 0, 511,
                null);
    }

    public final boolean isCancelAfterAction() {
        return cancelAfterAction;
    }

    public final boolean isCancelable() {
        return cancelable;
    }

    public final boolean isEnable() {
        return enable;
    }

    public final Long getMaxShowAppVersionCode() {
        return maxShowAppVersionCode;
    }

    public final String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AppGlobalMessageConfig(enable=" + enable + ", title=" + title + ", message=" + message + ", cancelable=" + cancelable + ", cancelAfterAction=" + cancelAfterAction + ", url=" + url + ", maxShowAppVersionCode=" + maxShowAppVersionCode + ", showPolicy=" + showPolicy + ", showIntervalMs=" + showIntervalMs + ")";
    }

    @Override
    public int hashCode() {
        // Combines the nine fields with multiplier 31 in declaration order, counting booleans as 1
        // or 0 and null nullable fields as 0, so the hash agrees with equals.
        return (((((((((enable ? 1 : 0) * 31 + title.hashCode()) * 31 + message.hashCode()) * 31 + (cancelable ? 1 : 0)) * 31 + (cancelAfterAction ? 1 : 0)) * 31 + (url == null ? 0 : url.hashCode())) * 31 + (maxShowAppVersionCode == null ? 0 : maxShowAppVersionCode.hashCode())) * 31 + (showPolicy != null ? showPolicy.hashCode() : 0)) * 31 + Long.hashCode(showIntervalMs));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppGlobalMessageConfig)) return false;
        final AppGlobalMessageConfig o = (AppGlobalMessageConfig) other;
        if (enable != o.enable) return false;
        if (!Intrinsics.areEqual(title, o.title)) return false;
        if (!Intrinsics.areEqual(message, o.message)) return false;
        if (cancelable != o.cancelable) return false;
        if (cancelAfterAction != o.cancelAfterAction) return false;
        if (!Intrinsics.areEqual(url, o.url)) return false;
        if (!Intrinsics.areEqual(maxShowAppVersionCode, o.maxShowAppVersionCode)) return false;
        if (!Intrinsics.areEqual(showPolicy, o.showPolicy)) return false;
        return showIntervalMs == o.showIntervalMs;
    }

    public final long getShowIntervalMs() {
        return showIntervalMs;
    }

    public final String getShowPolicy() {
        return showPolicy;
    }

    public final String getTitle() {
        return title;
    }

    public final String getUrl() {
        return url;
    }

}
