/*
 * Holds a source path, a destination path, a password and an output format for a protect request.
 * It provides getters, field-wise equality and hashing, and a toString. It builds no workflow, and
 * no check goes beyond rejecting null.
 */
package app.pdf.watermark;

import formats.FileFormat;
import kotlin.jvm.internal.Intrinsics;

public final class ProtectFileData implements TaskData {
    public final String filePath;
    public final String toFilePath;
    /**
     * Only null is rejected. The content is not validated.
     */
    public final String password;
    public final FileFormat formatFileType;

    /**
     * All four arguments are checked before any field is set.
     */
    public ProtectFileData(String filePath, String toFilePath, String password, FileFormat formatFileType) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(formatFileType, "formatFileType");
        this.filePath = filePath;
        this.toFilePath = toFilePath;
        this.password = password;
        this.formatFileType = formatFileType;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProtectFileData)) return false;
        ProtectFileData that = (ProtectFileData)other;
        if (!Intrinsics.areEqual(this.filePath, that.filePath)) return false;
        if (!Intrinsics.areEqual(this.toFilePath, that.toFilePath)) return false;
        if (!Intrinsics.areEqual(this.password, that.password)) return false;
        return this.formatFileType == that.formatFileType;
    }

    public int hashCode() {
        int result = this.filePath.hashCode();
        // Folds the four fields in declaration order: ((file*31 + to)*31 + password)*31 + format.
        result = (result * 31 + this.toFilePath.hashCode()) * 31 + this.password.hashCode();
        return result * 31 + this.formatFileType.hashCode();
    }

    public String toString() {
        return "ProtectFileData(filePath=" + this.filePath + ", toFilePath=" + this.toFilePath + ", password=" + this.password + ", formatFileType=" + this.formatFileType + ")";
    }
}
