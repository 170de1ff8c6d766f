/*
 * Generic callback receiving a toggle flag and the currently selected set.
 */
package app.selection.callback;

import java.util.Set;

public interface SelectionListener<T> {

    void onSelectionChanged(boolean toggle, Set<T> selected);
}
