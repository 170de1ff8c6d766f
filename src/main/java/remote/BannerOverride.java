/*
 * Gson maps each JSON key to the field with the same serialized name. Every field has an object
 * type, so a key left out of the JSON reads back as null from its getter, and that null is how an
 * absent value is told apart from a real one.
 */
package remote;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Remote Config JSON for a banner placement: banner ids, native ids, the banner type ("normal",
 * "collapsible_bottom", "collapsible_top", "mrec", "large"), the refresh value and the collapsible
 * switch. Absent fields keep the local values.
 */
public final class BannerOverride {
    @SerializedName("ids")
    private List<String> ids;

    @SerializedName("secondary_ids")
    private List<String> secondaryIds;

    @SerializedName("banner_type")
    private String bannerType;

    /**
     * A Number, so any JSON number fits, and a missing key stays null instead of becoming 0.
     */
    @SerializedName("size")
    private Number size;

    /**
     * A Boolean rather than a boolean, so isCollapsible returns null for a missing key instead of
     * false.
     */
    @SerializedName("collapsible")
    private Boolean collapsible;

    public final List<String> getIds() {
        return this.ids;
    }

    public final List<String> getSecondaryIds() {
        return this.secondaryIds;
    }

    public final String getBannerType() {
        return this.bannerType;
    }

    public final Number getSize() {
        return this.size;
    }

    public final Boolean isCollapsible() {
        return this.collapsible;
    }
}
