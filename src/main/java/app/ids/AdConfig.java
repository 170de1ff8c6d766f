/*
 * Adds only a toString listing the ids; the list and its getter come from AdId.
 */
package app.ids;

import java.util.List;

/**
 * Unit ids of a native (or banner) placement.
 */
public final class AdConfig extends AdId {

    public AdConfig(List<String> ids) {
        super(ids);
    }

    public String toString() {
        return "AdConfig(ids=" + this.ids + ")";
    }
}
