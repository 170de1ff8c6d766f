/*
 * Defines the set of fonts a watermark can use, giving each constant a display label that code
 * holding only a string can turn back into a constant through the shared lookup object. Gson reads
 * and writes the constants through their SerializedName annotations, which is a separate path from
 * lookup.fromLabel. fromLabel walks the constants in declaration order and falls back to a fixed
 * font when nothing matches. allValues hands out the constants as a fresh array. Nothing changes
 * after class initialization: label is fixed per constant and lookup holds no fields.
 */
package app.pdf.watermark;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.annotations.SerializedName;

/**
 * Each constant has two strings: the SerializedName used in serialization and the label field that
 * fromLabel matches. The two are compared separately, so changing one does not change the other.
 */
public enum FontName {
    @SerializedName("Andale Mono")
    ANDALE_MONO("Andale Mono"),
    @SerializedName("Arial")
    ARIAL("Arial"),
    @SerializedName("Arial Black")
    ARIAL_BLACK("Arial Black"),
    @SerializedName("Arial Bold")
    ARIAL_BOLD("Arial Bold"),
    @SerializedName("Arial Bold Italic")
    ARIAL_BOLD_ITALIC("Arial Bold Italic"),
    @SerializedName("Arial Italic")
    ARIAL_ITALIC("Arial Italic"),
    @SerializedName("Courier New")
    COURIER_NEW("Courier New"),
    @SerializedName("Courier New Bold")
    COURIER_NEW_BOLD("Courier New Bold"),
    @SerializedName("Courier New Bold Italic")
    COURIER_NEW_BOLD_ITALIC("Courier New Bold Italic"),
    @SerializedName("Courier New Italic")
    COURIER_NEW_ITALIC("Courier New Italic"),
    @SerializedName("Georgia")
    GEORGIA("Georgia"),
    @SerializedName("Georgia Bold")
    GEORGIA_BOLD("Georgia Bold"),
    @SerializedName("Georgia Bold Italic")
    GEORGIA_BOLD_ITALIC("Georgia Bold Italic"),
    @SerializedName("Georgia Italic")
    GEORGIA_ITALIC("Georgia Italic"),
    @SerializedName("Helvetica")
    HELVETICA("Helvetica"),
    @SerializedName("Helvetica Bold")
    HELVETICA_BOLD("Helvetica Bold"),
    @SerializedName("Helvetica BoldOblique")
    HELVETICA_BOLD_OBLIQUE("Helvetica BoldOblique"),
    @SerializedName("Helvetica Narrow Bold")
    HELVETICA_NARROW_BOLD("Helvetica Narrow Bold"),
    @SerializedName("Helvetica Narrow BoldOblique")
    HELVETICA_NARROW_BOLD_OBLIQUE("Helvetica Narrow BoldOblique"),
    @SerializedName("Helvetica Oblique")
    HELVETICA_OBLIQUE("Helvetica Oblique"),
    @SerializedName("Impact")
    IMPACT("Impact"),
    @SerializedName("Times New Roman")
    TIMES_NEW_ROMAN("Times New Roman"),
    @SerializedName("Times New Roman Bold")
    TIMES_NEW_ROMAN_BOLD("Times New Roman Bold"),
    @SerializedName("Times New Roman Bold Italic")
    TIMES_NEW_ROMAN_BOLD_ITALIC("Times New Roman Bold Italic"),
    @SerializedName("Times New Roman Italic")
    TIMES_NEW_ROMAN_ITALIC("Times New Roman Italic"),
    @SerializedName("Trebuchet MS")
    TREBUCHET_MS("Trebuchet MS"),
    @SerializedName("Trebuchet MS Bold")
    TREBUCHET_MS_BOLD("Trebuchet MS Bold"),
    @SerializedName("Trebuchet MS Bold Italic")
    TREBUCHET_MS_BOLD_ITALIC("Trebuchet MS Bold Italic"),
    @SerializedName("Trebuchet MS Italic")
    TREBUCHET_MS_ITALIC("Trebuchet MS Italic"),
    @SerializedName("Verdana")
    VERDANA("Verdana"),
    @SerializedName("Verdana Bold")
    VERDANA_BOLD("Verdana Bold"),
    @SerializedName("Verdana Bold Italic")
    VERDANA_BOLD_ITALIC("Verdana Bold Italic"),
    @SerializedName("Verdana Italic")
    VERDANA_ITALIC("Verdana Italic");

    /**
     * Set once by the constructor. fromLabel compares against this string with equals, so editing
     * it changes which inputs resolve to this constant.
     */
    public final String label;
    /**
     * Static fields of an enum are initialized after its constants, so the constants already exist
     * when this is created. Lookup has no state, so one shared instance serves every caller.
     */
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

        /**
         * The marker argument is never read. This constructor only delegates to the no-argument
         * one, and the static field calls it with null.
         */
        public Lookup(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Matching is exact and case-sensitive against the label field, not the SerializedName; the
         * first match in declaration order wins.
         */
        public final FontName fromLabel(String label) {
            // A null label fails here, before the scan, rather than falling through to the default
            // font.
            Intrinsics.checkNotNullParameter(label, "label");
            // values() returns a new copy of the constants on each call. For example, "Georgia
            // Bold" stops at GEORGIA_BOLD, while "georgia bold" matches nothing and yields
            // HELVETICA_BOLD.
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
     * Builds a new array on each call, in the same order as the declarations, so a caller may
     * modify it without affecting later calls. A constant added to the enum appears here only if
     * it is also added to this list.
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
