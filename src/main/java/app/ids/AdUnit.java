/*
 * Immutable pair of an id and a name, exposed both as public final fields and through getId().
 */
package app.ids;

import kotlin.jvm.internal.Intrinsics;

/**
 * A single ad unit id, used where a placement has exactly one unit (fullscreen ads).
 */
public final class AdUnit {
    public final String id;
    public final String name;

    public AdUnit(String id, String name) {
        // Only id is null-checked; name may be null, and then it prints as "null" in toString.
        Intrinsics.checkNotNullParameter(id, "id");
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    public String toString() {
        return "AdUnit(id=" + this.id + ", name=" + this.name + ")";
    }
}
