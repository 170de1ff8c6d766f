/*
 * Kotlin one-argument function that receives a resolved file path and opens that file through
 * FileUtils.openFileDefault, using the context of the fragment held by the FilePicker it was built
 * with.
 */
package app.ui;

import java.io.File;

import app.prefs.FileUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class FileOpenCallback extends Lambda implements Function1 {

    public final FilePicker picker;

    public FileOpenCallback(FilePicker picker) {
        super(1);
        this.picker = picker;
    }

    public final void openFile(String realFilePath) {
        Intrinsics.checkNotNullParameter(realFilePath, "realFilePath");
        // requireContext throws if the fragment is no longer attached when the path arrives.
        FileUtils.openFileDefault(FilePicker.getFragment(picker).requireContext(), new File(realFilePath), 0);
    }

    @Override
    public Object invoke(Object p0) {
        openFile((String) p0);
        return Unit.INSTANCE;
    }
}
