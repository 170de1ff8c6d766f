package app.pdf.watermark;

import json.LabelValue;

/**
 * Each constant carries its lowercase label twice, once in the annotation and once in value; the
 * two must stay identical when a profile is added or renamed.
 */
public enum CompressProfile {

    @LabelValue(value = "web")
    WEB("web"),

    @LabelValue(value = "print")
    PRINT("print"),

    @LabelValue(value = "archive")
    ARCHIVE("archive"),

    @LabelValue(value = "mrc")
    MRC("mrc"),

    @LabelValue(value = "max")
    MAX("max"),

    @LabelValue(value = "pngquant")
    PNG_QUANT("pngquant"),

    @LabelValue(value = "mozjpeg")
    MOZ_JPEG("mozjpeg");
    public final String value;

    CompressProfile(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Returns a fresh array on every call, in declaration order, so callers may modify it freely.
     */
    public static final CompressProfile[]  getAll(){
        return new CompressProfile[]{ WEB, PRINT, ARCHIVE, MRC, MAX, PNG_QUANT, MOZ_JPEG};
    }
}
