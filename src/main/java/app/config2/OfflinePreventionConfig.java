/*
 * Holds five values read from JSON through Gson under short keys: an enable flag, two long
 * durations, a title and a message. There is no declared constructor, so absent keys leave false,
 * 0 or null. OfflinePreventionConfigKt passes the values to the app.adconfig class of the same
 * simple name.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

public final class OfflinePreventionConfig {
    @SerializedName("e")
    private boolean enable;
    @SerializedName("ttc_mils")
    private long timeToCancelMs;
    @SerializedName("pt_mils")
    private long popupThresholdMs;
    @SerializedName("tit")
    private String title;
    @SerializedName("mes")
    private String message;

    public final boolean isEnable() {
        return enable;
    }

    public final String getMessage() {
        return message;
    }

    public final long getPopupThresholdMs() {
        return popupThresholdMs;
    }

    public final long getTimeToCancelMs() {
        return timeToCancelMs;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OfflinePreventionConfig)) return false;
        final OfflinePreventionConfig o = (OfflinePreventionConfig) other;
        // Compares the primitives first and the nullable strings last, using Intrinsics.areEqual,
        // which treats two nulls as equal.
        if (enable != o.enable) return false;
        if (timeToCancelMs != o.timeToCancelMs) return false;
        if (popupThresholdMs != o.popupThresholdMs) return false;
        if (!Intrinsics.areEqual(title, o.title)) return false;
        return Intrinsics.areEqual(message, o.message);
    }

    @Override
    public int hashCode() {
        // Unlike equals, the hash must guard title and message itself, mapping null to 0 so that a
        // config with missing text still hashes.
        int result = enable ? 1 : 0;
        result = 31 * result + Long.hashCode(timeToCancelMs);
        result = 31 * result + Long.hashCode(popupThresholdMs);
        result = 31 * result + (title == null ? 0 : title.hashCode());
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OfflinePreventionConfig(enable=" + enable + ", timeToCancelMs=" + timeToCancelMs + ", popupThresholdMs=" + popupThresholdMs + ", title=" + title + ", message=" + message + ")";
    }

}
