/*
 * Single-method callback carrying a boolean toggle state.
 */
package app.selection.callback;

public interface ToggleListener {
    void onToggle(boolean toggle);
}
