/*
 * Declares two callbacks for a tool's progress. onStatus, setProgress and updateProgress are
 * default aliases that forward to them, so an implementer writes only onProgress and
 * onStatusChanged.
 */
package progress;

import app.pdf.watermark.ProcessStep;

/**
 * Hears a tool's progress (a percentage, values of 1 or less meaning "unknown") and each change of
 * its step, with the exception that ended it in ERROR.
 */
public interface ProgressListener {
    void onProgress(float progress);

    void onStatusChanged(ProcessStep status, Exception exception);

    default void onStatus(ProcessStep status, Exception exception) {
        onStatusChanged(status, exception);
    }

    default void setProgress(float progress) {
        onProgress(progress);
    }

    default void updateProgress(float progress) {
        onProgress(progress);
    }
}
