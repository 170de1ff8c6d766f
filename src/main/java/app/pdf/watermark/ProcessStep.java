/*
 * Enumerates process stages from IDLE through FINISH, plus ERROR. getAll returns them in a new
 * array in declaration order.
 */
package app.pdf.watermark;

public enum  ProcessStep {
    IDLE,
    CREATE,
    UPLOAD,
    WAIT,
    DOWNLOAD,
    FINISH,
    ERROR;

    ProcessStep() {
    }

    public static final ProcessStep[] getAll(){
        return new ProcessStep[]{IDLE, CREATE, UPLOAD, WAIT, DOWNLOAD, FINISH, ERROR};
    }

}
