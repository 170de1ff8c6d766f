/*
 * Bundles a source path, a destination path, a list of page numbers and an output FileFormat into
 * one value, with getters, field-wise equals and hashCode, and a toString. It builds no workflow,
 * and its values are read through the fields or the getters.
 */
package app.pdf.watermark;

import java.util.List;

import formats.FileFormat;
import kotlin.jvm.internal.Intrinsics;

public final class ExportEditPdfContentData implements TaskData {

    public final String filePath;
    public final String toFilePath;
    /**
     * Stored by reference, without a copy. Equality depends on order, so [1, 2] and [2, 1] give
     * unequal objects. Nothing here checks that the numbers are in range or unique, and an empty
     * list is accepted.
     */
    public final List<Integer> selectedPages;
    public final FileFormat format;

    /**
     * All four arguments are checked for null before any assignment, so a failed check leaves no
     * half-built object.
     */
    public ExportEditPdfContentData(String filePath, String toFilePath, List<Integer> selectedPage, FileFormat format) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
        Intrinsics.checkNotNullParameter(selectedPage, "selectedPage");
        Intrinsics.checkNotNullParameter(format, "format");
        this.filePath = filePath;
        this.toFilePath = toFilePath;
        this.selectedPages = selectedPage;
        this.format = format;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final FileFormat getFormat() {
        return this.format;
    }

    public final List<Integer> getSelectedPages() {
        return this.selectedPages;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExportEditPdfContentData)) return false;
        ExportEditPdfContentData that = (ExportEditPdfContentData)other;
        if (!Intrinsics.areEqual(this.filePath, that.filePath)) return false;
        if (!Intrinsics.areEqual(this.toFilePath, that.toFilePath)) return false;
        if (!Intrinsics.areEqual(this.selectedPages, that.selectedPages)) return false;
        return this.format == that.format;
    }

    public int hashCode() {
        int result = this.filePath.hashCode();
        // Folds the four fields in declaration order with the multiplier 31. Two objects that are
        // equal by equals always produce the same value.
        result = ((result * 31 + this.toFilePath.hashCode()) * 31 + this.selectedPages.hashCode()) * 31 + this.format.hashCode();
        return result;
    }

    public String toString() {
        // The list is labelled selectedPage, which is the constructor parameter name.
        return "ExportEditPdfContentData(filePath=" + this.filePath + ", toFilePath=" + this.toFilePath + ", selectedPage=" + this.selectedPages + ", format=" + this.format + ")";
    }
}
