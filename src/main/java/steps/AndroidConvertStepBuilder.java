/*
 * Gson writes the preset CONVERT operation together with the "input" and "output_format" keys.
 * Setters chain by returning this, and an unset key stays null.
 */
package steps;

import com.google.gson.annotations.SerializedName;

import app.pdf.watermark.TaskOperation;

/**
 * A step that converts the file of its input step to the output format (an extension).
 */
public final class AndroidConvertStepBuilder {

    @SerializedName("operation")
    private final TaskOperation operation = TaskOperation.CONVERT;

    @SerializedName("input")
    private String input;

    /**
     * The format is sent exactly as given; nothing here checks it.
     */
    @SerializedName("output_format")
    private String outputFormat;

    public final AndroidConvertStepBuilder setInput(String input) {
        this.input = input;
        return this;
    }

    public final AndroidConvertStepBuilder setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
        return this;
    }
}
