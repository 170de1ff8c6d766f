/*
 * Maps the three horizontal placements of a watermark to display labels and back. lookup.fromLabel
 * resolves a label string to a constant, and allValues lists the constants.
 */
package app.pdf.watermark;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings are lowercase, while label and fromLabel use the capitalized form.
 */
public enum HorizontalPosition {
    @SerializedName("left")
    LEFT("Left"),
    @SerializedName("right")
    RIGHT("Right"),
    @SerializedName("center")
    CENTER("Center");

    public final String label;
    public static final Lookup lookup = new Lookup(null);

    HorizontalPosition(String label) {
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

        public final HorizontalPosition fromLabel(String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            // This is an exact, case-sensitive match on label. "Left" gives LEFT, but the
            // serialized form "right" matches nothing and returns CENTER.
            for (HorizontalPosition position : HorizontalPosition.values()) {
                if (Intrinsics.areEqual(position.getLabel(), name)) {
                    return position;
                }
            }
            // Unknown labels fall back to centered
            return HorizontalPosition.CENTER;
        }
    }

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static final HorizontalPosition[] allValues() {
        return new HorizontalPosition[]{LEFT, RIGHT, CENTER};
    }
}
