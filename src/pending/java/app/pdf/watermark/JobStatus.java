package app.pdf.watermark;

import json.LabelValue;

/**
 * The status values of a remote job, each mapped to the lowercase label used in JSON.
 */
public enum JobStatus {
    @LabelValue(value = "waiting")
    WAITING("waiting"),

    @LabelValue(value = "processing")
    PROCESSING("processing"),

    @LabelValue(value = "finished")
    FINISHED("finished"),

    @LabelValue( value = "error")
    ERROR("error");

    public final String value;

    JobStatus(String value) {
        this.value = value;
    }

    /**
     * Returns a new array on each call, in declaration order.
     */
    public static final JobStatus[] getAll(){
        return new JobStatus[]{WAITING,PROCESSING,FINISHED,ERROR};
    }
}
