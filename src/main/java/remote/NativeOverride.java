/*
 * Gson fills the one "ids" field from the JSON, and getIds returns that list as parsed, or null
 * when the key was missing.
 */
package remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Remote Config JSON that replaces the unit ids of a native placement. Absent fields keep the
 * local values.
 */
public final class NativeOverride {
    @SerializedName("ids")
    private List<String> ids;

    public final List<String> getIds() {
        return this.ids;
    }
}
