/*
 * Gson fills the three fields from the keys "type", "ids" and "secondary_ids", and each getter
 * returns null when its key was missing. Nothing here checks the type string against the allowed
 * names.
 */
package remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Remote Config JSON for an interstitial placement: its type ("interstitial", "native_inter" or
 * "floor_native_inter"), the interstitial ids and the native ids. Absent fields keep the local
 * values.
 */
public final class InterstitialOverride {
    @SerializedName("type")
    private String type;

    @SerializedName("ids")
    private List<String> ids;

    @SerializedName("secondary_ids")
    private List<String> secondaryIds;

    public final String getType() {
        return this.type;
    }

    public final List<String> getIds() {
        return this.ids;
    }

    public final List<String> getSecondaryIds() {
        return this.secondaryIds;
    }
}
