/*
 * Reuses the file picker of SelectFileFragment with a fixed "type" argument and replaces only its
 * reaction to a picked file.
 */
package split;


import androidx.core.os.BundleKt;

import app.document.model.FileCategory;
import app.split.ConfirmSplitFragment;
import documenttype.select.SelectFileFragment;
import kotlin.TuplesKt;

/**
 * Lists the PDF files; the chosen one opens the page picker of the split tool.
 */
public final class SelectSplitFileFragment extends SelectFileFragment {

    public SelectSplitFileFragment() {
        // Passes FileCategory.PDF under the "type" key; because this happens in the constructor,
        // every instance carries it.
        setArguments(BundleKt.bundleOf(TuplesKt.to("type", FileCategory.PDF)));
    }

    @Override
    public void onFileSelected(String path) {
        // ConfirmSplitFragment is built inside the lambda from the picked path, not at this call.
        openFragment(() -> ConfirmSplitFragment.factory.newInstance(path));
    }

    @Override
    public String getScreenName() {
        return "SelectSplitFileFragment";
    }
}
