/*
 * Carries the unit ids of an app open placement to AdId and prints them in toString.
 */
package app.ids;

import java.util.List;

/**
 * Unit ids of an app open placement.
 */
public final class AppOpenAdId extends AdId {

    public AppOpenAdId(List<String> ids) {
        super(ids);
    }

    public String toString() {
        return "AppOpenAdId(ids=" + this.ids + ")";
    }
}
