/*
 * Callback that reports either a chosen file or a failure as a Throwable.
 */
package app.selection.callback;

import java.io.File;

public interface FileErrorListener {

    void onFileSelected(File file);

    void onError(Throwable throwable);
}
