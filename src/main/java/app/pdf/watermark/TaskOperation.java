/*
 * Names the kinds of remote task step; Gson reads and writes each constant by its @SerializedName
 * label, and value holds the same label for code that needs it as a string.
 */
package app.pdf.watermark;

import com.google.gson.annotations.SerializedName;

/**
 * The operation of a remote task, each mapped to the label used in JSON.
 */
public enum TaskOperation {
    @SerializedName("import/upload")
    IMPORT_UPLOAD("import/upload"),

    @SerializedName("convert")
    CONVERT("convert"),

    @SerializedName("optimize")
    OPTIMIZE("optimize"),

    @SerializedName("merge")
    MERGE("merge"),

    @SerializedName("watermark")
    WATERMARK("watermark"),

    @SerializedName("export/url")
    EXPORT_URL("export/url");

    public final String value;

    TaskOperation(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
