package app.pdf.watermark;

import serialization.LabelValue;

/**
 * Serialized as lowercase names through LabelValue.
 */
public enum TextAlignment {
    @LabelValue("left")
    LEFT,
    @LabelValue("right")
    RIGHT,
    @LabelValue("center")
    CENTER;

    public static final TextAlignment[] allValues() {
        return new TextAlignment[]{LEFT, RIGHT, CENTER};
    }
}
