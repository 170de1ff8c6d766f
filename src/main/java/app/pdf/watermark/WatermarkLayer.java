/*
 * Maps the two stacking choices for a watermark to display labels and back. lookup.fromLabel
 * resolves a label string to a constant, and allValues lists the constants.
 */
package app.pdf.watermark;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings are lowercase, while label and fromLabel use the capitalized form.
 */
public enum WatermarkLayer {
    @SerializedName("above")
    ABOVE("Above"),
    @SerializedName("below")
    BELOW("Below");

    public final String label;
    public static final Lookup lookup = new Lookup(null);

    WatermarkLayer(String label) {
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

        public final WatermarkLayer fromLabel(String label) {
            Intrinsics.checkNotNullParameter(label, "label");
            // This is an exact, case-sensitive match on label. "Below" gives BELOW, but the
            // serialized form "below" matches nothing and returns ABOVE.
            for (WatermarkLayer layer : WatermarkLayer.values()) {
                if (Intrinsics.areEqual(layer.getLabel(), label)) {
                    return layer;
                }
            }
            // Unknown labels fall back to the top layer
            return WatermarkLayer.ABOVE;
        }
    }

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static final WatermarkLayer[] allValues() {
        return new WatermarkLayer[]{ABOVE, BELOW};
    }
}
