/*
 * Holds a source path, a destination path and a list of selected page numbers as one value, with
 * getters, field-wise equals and hashCode, and a toString. It builds no workflow.
 */
package app.pdf.watermark;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SplitData implements TaskData {
    public final String filePath;
    public final String toFilePath;
    /**
     * Stored by reference, without a copy. Equality and the hash depend on order and on
     * duplicates, so [3, 1], [1, 3] and [1, 1, 3] all give different objects. An empty list is
     * accepted.
     */
    public final List<Integer> selectedPages;

    /**
     * All three arguments are null-checked before any field is set.
     */
    public SplitData(String filePath, String toFilePath, List<Integer> selectedPage) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
        Intrinsics.checkNotNullParameter(selectedPage, "selectedPage");
        this.filePath = filePath;
        this.toFilePath = toFilePath;
        this.selectedPages = selectedPage;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final List<Integer> getSelectedPages() {
        return this.selectedPages;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SplitData)) return false;
        SplitData that = (SplitData)other;
        if (!Intrinsics.areEqual(this.filePath, that.filePath)) return false;
        if (!Intrinsics.areEqual(this.toFilePath, that.toFilePath)) return false;
        if (!Intrinsics.areEqual(this.selectedPages, that.selectedPages)) return false;
        return true;
    }

    public int hashCode() {
        int result = this.filePath.hashCode();
        result = result * 31 + this.toFilePath.hashCode();
        // Works out to (file*31 + to)*31 + pages.
        result = result * 31 + this.selectedPages.hashCode();
        return result;
    }

    public String toString() {
        // The list is labelled selectedPage, which is the constructor parameter name.
        return "SplitData(filePath=" + this.filePath + ", toFilePath=" + this.toFilePath + ", selectedPage=" + this.selectedPages + ")";
    }
}
