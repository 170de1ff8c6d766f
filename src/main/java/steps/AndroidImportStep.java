/*
 * There are no setters and no other fields, so every instance serializes to a body that carries
 * only the IMPORT_UPLOAD operation.
 */
package steps;

import com.google.gson.annotations.SerializedName;

import app.pdf.watermark.TaskOperation;

/**
 * A step that waits for the app to upload one file through the form the server returns.
 */
public final class AndroidImportStep {

    @SerializedName("operation")
    private final TaskOperation operation = TaskOperation.IMPORT_UPLOAD;
}
