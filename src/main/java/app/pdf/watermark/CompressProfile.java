/*
 * Lists the compression profiles. Each one carries the lowercase string that Gson reads and writes
 * for it through @SerializedName, and getValue returns the same string.
 */
package app.pdf.watermark;

import com.google.gson.annotations.SerializedName;

public enum CompressProfile {

    @SerializedName(value = "web")
    WEB("web"),

    @SerializedName(value = "print")
    PRINT("print"),

    @SerializedName(value = "archive")
    ARCHIVE("archive"),

    @SerializedName(value = "mrc")
    MRC("mrc"),

    @SerializedName(value = "max")
    MAX("max"),

    @SerializedName(value = "pngquant")
    PNG_QUANT("pngquant"),

    @SerializedName(value = "mozjpeg")
    MOZ_JPEG("mozjpeg");
    public final String value;

    CompressProfile(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Builds a new array on every call, in declaration order, so a caller can change it without
     * affecting later calls.
     */
    public static final CompressProfile[]  getAll(){
        return new CompressProfile[]{ WEB, PRINT, ARCHIVE, MRC, MAX, PNG_QUANT, MOZ_JPEG};
    }
}
