/*
 * A fluent builder whose fields Gson writes as a step body. Each setter stores one value and
 * returns the same object. A field never set stays null and, with Gson's default settings, is left
 * out of the JSON.
 */
package steps;

import com.google.gson.annotations.SerializedName;

import app.pdf.watermark.TaskOperation;

/**
 * A step that optimizes the file of its input step; a null profile leaves the choice to the
 * server.
 */
public final class AndroidCompressStepBuilder {

    /**
     * Final and preset, so every instance is sent with the OPTIMIZE operation no matter which
     * setters run.
     */
    @SerializedName("operation")
    private final TaskOperation operation = TaskOperation.OPTIMIZE;

    @SerializedName("input")
    private String input;

    @SerializedName("input_format")
    private String inputFormat;

    @SerializedName("profile")
    private String profile;

    /**
     * A boxed Integer, so an unset quality stays null and is omitted instead of being sent as 0.
     */
    @SerializedName("quality")
    private Integer quality;

    public final AndroidCompressStepBuilder setInput(String input) {
        this.input = input;
        return this;
    }

    public final AndroidCompressStepBuilder setInputFormat(String inputFormat) {
        this.inputFormat = inputFormat;
        return this;
    }

    public final AndroidCompressStepBuilder setProfile(String profile) {
        this.profile = profile;
        return this;
    }

    public final AndroidCompressStepBuilder setQuality(Integer quality) {
        this.quality = quality;
        return this;
    }
}
