package app.pdf.watermark;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import serialization.LabelValue;

/**
 * Each constant has two strings: the LabelValue used in serialization and the label field that
 * findByLabel matches. The two are compared separately, so changing one does not change the other.
 */
public enum FontName {
    @LabelValue("Andale Mono")
    ANDALE_MONO("Andale Mon"),
    @LabelValue("Arial")
    ARIAL("Arial"),
    @LabelValue("Arial Black")
    ARIAL_BLACK("Arial Black"),
    @LabelValue("Arial Bold")
    ARIAL_BOLD("Arial Bold"),
    @LabelValue("Arial Bold Italic")
    ARIAL_BOLD_ITALIC("Arial Bold Italic"),
    @LabelValue("Arial Italic")
    ARIAL_ITALIC("Arial Italic"),
    @LabelValue("Courier New")
    COURIER_NEW("Courier New"),
    @LabelValue("Courier New Bold")
    COURIER_NEW_BOLD("Courier New Bold"),
    @LabelValue("Courier New Bold Italic")
    COURIER_NEW_BOLD_ITALIC("Courier New Bold Italic"),
    @LabelValue("Courier New Italic")
    COURIER_NEW_ITALIC("Courier New Italic"),
    @LabelValue("Georgia")
    GEORGIA("Georgia"),
    @LabelValue("Georgia Bold")
    GEORGIA_BOLD("Georgia Bold"),
    @LabelValue("Georgia Bold Italic")
    GEORGIA_BOLD_ITALIC("Georgia Bold Italic"),
    @LabelValue("Georgia Italic")
    GEORGIA_ITALIC("Georgia Italic"),
    @LabelValue("Helvetica")
    HELVETICA("Helvetica"),
    @LabelValue("Helvetica Bold")
    HELVETICA_BOLD("Helvetica Bold"),
    @LabelValue("Helvetica BoldOblique")
    HELVETICA_BOLD_OBLIQUE("Helvetica BoldOblique"),
    @LabelValue("Helvetica Narrow Bold")
    HELVETICA_NARROW_BOLD("Helvetica Narrow Bold"),
    @LabelValue("Helvetica Narrow BoldOblique")
    HELVETICA_NARROW_BOLD_OBLIQUE("Helvetica Narrow BoldOblique"),
    @LabelValue("Helvetica Oblique")
    HELVETICA_OBLIQUE("Helvetica Oblique"),
    @LabelValue("Impact")
    IMPACT("Impact"),
    @LabelValue("Times New Roman")
    TIMES_NEW_ROMAN("Times New Roman"),
    @LabelValue("Times New Roman Bold")
    TIMES_NEW_ROMAN_BOLD("Times New Roman Bold"),
    @LabelValue("Times New Roman Bold Italic")
    TIMES_NEW_ROMAN_BOLD_ITALIC("Times New Roman Bold Italic"),
    @LabelValue("Times New Roman Italic")
    TIMES_NEW_ROMAN_ITALIC("Times New Roman Italic"),
    @LabelValue("Trebuchet MS")
    TREBUCHET_MS("Trebuchet MS"),
    @LabelValue("Trebuchet MS Bold")
    TREBUCHET_MS_BOLD("Trebuchet MS Bold"),
    @LabelValue("Trebuchet MS Bold Italic")
    TREBUCHET_MS_BOLD_ITALIC("Trebuchet MS Bold Italic"),
    @LabelValue("Trebuchet MS Italic")
    TREBUCHET_MS_ITALIC("Trebuchet MS Italic"),
    @LabelValue("Verdana")
    VERDANA("Verdana"),
    @LabelValue("Verdana Bold")
    VERDANA_BOLD("Verdana Bold"),
    @LabelValue("Verdana Bold Italic")
    VERDANA_BOLD_ITALIC("Verdana Bold Italic"),
    @LabelValue("Verdana Italic")
    VERDANA_ITALIC("Verdana Italic");

    public final String label;
    public static final Lookup lookup = new Lookup(null);

    FontName(String label) {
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

        /**
         * Matching is exact and case-sensitive against the label field, not the LabelValue; the
         * first match in declaration order wins.
         */
        public final FontName findByLabel(String label) {
            Intrinsics.checkNotNullParameter(label, "label");
            for (FontName fontName : FontName.values()) {
                if (Intrinsics.areEqual(fontName.getLabel(), label)) {
                    return fontName;
                }
            }
            // Unknown labels fall back to the default font
            return FontName.HELVETICA_BOLD;
        }
    }

    /**
     * Lists the constants in declaration order; a constant added to the enum must be added here
     * too, as this array is built by hand.
     */
    public static final FontName[] allValues() {
        return new FontName[]{ANDALE_MONO, ARIAL, ARIAL_BLACK, ARIAL_BOLD, ARIAL_BOLD_ITALIC, ARIAL_ITALIC, COURIER_NEW,
                COURIER_NEW_BOLD, COURIER_NEW_BOLD_ITALIC, COURIER_NEW_ITALIC, GEORGIA, GEORGIA_BOLD,
                GEORGIA_BOLD_ITALIC, GEORGIA_ITALIC, HELVETICA, HELVETICA_BOLD, HELVETICA_BOLD_OBLIQUE,
                HELVETICA_NARROW_BOLD, HELVETICA_NARROW_BOLD_OBLIQUE, HELVETICA_OBLIQUE, IMPACT, TIMES_NEW_ROMAN,
                TIMES_NEW_ROMAN_BOLD, TIMES_NEW_ROMAN_BOLD_ITALIC, TIMES_NEW_ROMAN_ITALIC, TREBUCHET_MS,
                TREBUCHET_MS_BOLD, TREBUCHET_MS_BOLD_ITALIC, TREBUCHET_MS_ITALIC, VERDANA, VERDANA_BOLD,
                VERDANA_BOLD_ITALIC, VERDANA_ITALIC};
    }
}
