/*
 * Holds the preset EXPORT_URL operation and the name of one input step. Both setters write the
 * same "input" field, so whichever runs last wins.
 */
package steps;

import com.google.gson.annotations.SerializedName;

import app.pdf.watermark.TaskOperation;

/**
 * A step that makes the result of its input step downloadable from a temporary URL.
 */
public final class AndroidExportStepBuilder {

    @SerializedName("operation")
    private final TaskOperation operation = TaskOperation.EXPORT_URL;

    @SerializedName("input")
    private String input;

    public final AndroidExportStepBuilder setInput(String input) {
        this.input = input;
        return this;
    }

    public final AndroidExportStepBuilder setInputStepId(String input) {
        return setInput(input);
    }
}
