/*
 * Maps the three vertical placements of a watermark to display labels and back. lookup.fromLabel
 * resolves a label string to a constant, and allValues lists the constants.
 */
package app.pdf.watermark;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings are lowercase, while label and fromLabel use the capitalized form.
 */
public enum VerticalPosition {
    @SerializedName("top")
    TOP("Top"),
    @SerializedName("center")
    CENTER("Center"),
    @SerializedName("bottom")
    BOTTOM("Bottom");

    public final String label;
    public static final Lookup lookup = new Lookup(null);

    VerticalPosition(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public static final class Lookup {
        public Lookup() {
        }

        public Lookup(DefaultConstructorMarker marker) {
            this();
        }

        public final VerticalPosition fromLabel(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            // This is an exact, case-sensitive match on label. "Top" gives TOP, but the serialized
            // form "bottom" matches nothing and returns CENTER.
            for (VerticalPosition position : VerticalPosition.values()) {
                if (Intrinsics.areEqual(position.getLabel(), name)) {
                    return position;
                }
            }
            // Unknown labels fall back to centered
            return VerticalPosition.CENTER;
        }
    }

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static final VerticalPosition[] allValues() {
        return new VerticalPosition[]{TOP, CENTER, BOTTOM};
    }
}
