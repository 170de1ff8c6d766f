/*
 * Pairs an original file path with an edited file path and a page number as one value, with
 * getters, field-wise equality and hashing, and a toString. It builds no workflow.
 */
package app.pdf.watermark;

import kotlin.jvm.internal.Intrinsics;

public final class SaveEditPdfContentData implements TaskData {

    public final String originalFilePath;
    public final String editedFilePath;
    /**
     * Not range-checked, so zero and negative numbers are accepted. Nothing here decides whether
     * it counts from zero or one.
     */
    public final int page;

    /**
     * Only the two paths are null-checked, since page is a primitive.
     */
    public SaveEditPdfContentData(String originalFilePath, String editedFilePath, int page) {
        Intrinsics.checkNotNullParameter(originalFilePath, "originalFilePath");
        Intrinsics.checkNotNullParameter(editedFilePath, "editedFilePath");
        this.originalFilePath = originalFilePath;
        this.editedFilePath = editedFilePath;
        this.page = page;
    }

    public final String getOriginalFilePath() {
        return this.originalFilePath;
    }

    public final String getEditedFilePath() {
        return this.editedFilePath;
    }

    public final int getPage() {
        return this.page;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SaveEditPdfContentData)) return false;
        SaveEditPdfContentData that = (SaveEditPdfContentData)other;
        if (!Intrinsics.areEqual(this.originalFilePath, that.originalFilePath)) return false;
        if (!Intrinsics.areEqual(this.editedFilePath, that.editedFilePath)) return false;
        // Two objects are equal only if both paths and the page number match.
        return this.page == that.page;
    }

    public int hashCode() {
        int result = this.originalFilePath.hashCode();
        // Integer.hashCode returns the value itself, so for path hashes a and b and page 4 the
        // result is (a*31 + b)*31 + 4.
        result = (result * 31 + this.editedFilePath.hashCode()) * 31 + Integer.hashCode(this.page);
        return result;
    }

    public String toString() {
        return "SaveEditPdfContentData(originalFilePath=" + this.originalFilePath + ", editedFilePath=" + this.editedFilePath + ", page=" + this.page + ")";
    }
}
