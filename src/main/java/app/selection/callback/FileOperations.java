/*
 * Contract exposing a sort selection, an enabled flag and a name. It performs an action on a path
 * with a sort order and directory flag, and receives selection changes.
 */
package app.selection.callback;

import java.io.File;
import java.util.Set;

import app.document.model.SortType;

public interface FileOperations {
    SortType getSelection();

    boolean isEnabled();
    String getName();
    boolean performAction(String path, SortType order, boolean isDirectory);

    void onSelectionChanged(boolean checked, Set<? extends File> selectedItems);
}
