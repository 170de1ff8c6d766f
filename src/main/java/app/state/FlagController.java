/*
 * Abstract boolean flag with a getter and setter for subclasses to implement.
 */
package app.state;

public abstract class FlagController {
    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);
}
