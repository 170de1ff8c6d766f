/*
 * Callback taking a toggle flag with the current set of selected files, plus a file-category
 * action.
 */
package app.selection.callback;

import java.io.File;
import java.util.Set;

import app.document.model.FileCategory;

public interface FileSelectionListener {

    void onFilesSelected(boolean toggle, Set<? extends File> selected);

    void onAction(FileCategory category);
}
