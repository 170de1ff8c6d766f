/*
 * Partial Activatable whose start sets the started flag before calling the onStart hook, which
 * does nothing by default.
 */
package lifecycle;

public abstract class BaseActivatable implements Activatable {
    public boolean started;

    @Override
    public void start() {
        this.started = true;
        this.onStart();
    }

    public boolean isStarted() {
        return started;
    }

    public void onStart() {

    }
}
