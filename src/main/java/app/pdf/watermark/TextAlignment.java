/*
 * Lists the text alignment choices for a watermark. allValues returns them as a new array in
 * declaration order.
 */
package app.pdf.watermark;

import com.google.gson.annotations.SerializedName;

/**
 * Serialized as lowercase names through SerializedName.
 */
public enum TextAlignment {
    @SerializedName("left")
    LEFT,
    @SerializedName("right")
    RIGHT,
    @SerializedName("center")
    CENTER;

    public static final TextAlignment[] allValues() {
        return new TextAlignment[]{LEFT, RIGHT, CENTER};
    }
}
