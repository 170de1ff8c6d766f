/*
 * Gson writes "input" as a JSON array in the order of the given array, along with MERGE and the
 * output format. The array is stored, not copied, so changing it before serialization changes the
 * request.
 */
package steps;

import com.google.gson.annotations.SerializedName;

import app.pdf.watermark.TaskOperation;

/**
 * A step that joins the files of its input steps, in the given order, into one file.
 */
public final class AndroidMergeStepBuilder {

    @SerializedName("operation")
    private final TaskOperation operation = TaskOperation.MERGE;

    @SerializedName("input")
    private String[] input;

    @SerializedName("output_format")
    private String outputFormat;

    public final AndroidMergeStepBuilder setInput(String[] input) {
        this.input = input;
        return this;
    }

    public final AndroidMergeStepBuilder setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
        return this;
    }
}
