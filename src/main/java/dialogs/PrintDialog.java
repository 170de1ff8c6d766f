/*
 * Pairs a tag string with a Listener for final and interim responses, each reported with its
 * request id.
 */
package dialogs;

/**
 * A dialog that hears the results of tagged JSON tasks: a task whose tags hold this dialog's tag
 * hands its response to the listener.
 */
public class PrintDialog {

    public interface Listener {
        void onResult(String response, long requestId);

        void onUpdate(String response, long requestId);
    }

    private final String tag;
    private final Listener listener;

    public PrintDialog(String tag, Listener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    public String getTag() {
        return tag;
    }

    public Listener getListener() {
        return listener;
    }
}
