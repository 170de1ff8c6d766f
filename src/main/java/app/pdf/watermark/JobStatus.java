/*
 * Enumerates job states. Each one maps through @SerializedName to the lowercase string Gson uses
 * in JSON, and the same string is stored in value.
 */
package app.pdf.watermark;

import com.google.gson.annotations.SerializedName;

public enum JobStatus {
    @SerializedName(value = "waiting")
    WAITING("waiting"),

    @SerializedName(value = "processing")
    PROCESSING("processing"),

    @SerializedName(value = "finished")
    FINISHED("finished"),

    @SerializedName( value = "error")
    ERROR("error");

    public final String value;

    JobStatus(String value) {
        this.value = value;
    }

    /**
     * Builds a new array on each call, in declaration order.
     */
    public static final JobStatus[] getAll(){
        return new JobStatus[]{WAITING,PROCESSING,FINISHED,ERROR};
    }
}
