package app.pdf.watermark;

/**
 * Marks the request of one tool run; the service picks the tool from the request's class.
 */
public interface TaskData {
}
