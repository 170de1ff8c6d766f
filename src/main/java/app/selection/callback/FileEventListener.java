/*
 * Callback contract for per-file actions: rename (with the new name), delete, share, open,
 * details, move, copy and favorite, each given the target File.
 */
package app.selection.callback;

import java.io.File;

public interface FileEventListener {
    void onRename2(File file, String name);

    void onDelete2(File file);

    void onShare(File file);

    void onOpen(File file);

    void onDetails(File file);

    void onMove(File file);

    void onCopy(File file);

    void onFavorite(File file);
}
