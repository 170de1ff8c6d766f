/*
 * Holds the inputs of one task: source path, destination path, password and file format, all fixed
 * at construction with no null checks. equals and hashCode cover all four fields, so two instances
 * with equal values behave as the same key in a hash map. toString prints every field, the
 * password included.
 */
package app.pdf.watermark;

import formats.FileFormat;
import kotlin.jvm.internal.Intrinsics;

public final class UnprotectFileData implements TaskData {
    public final FileFormat formatFileType;
    public final String filePath;
    public final String password;
    public final String toFilePath;

    public UnprotectFileData(String filePath, String toFilePath, String password, FileFormat formatFileType) {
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
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnprotectFileData)) {
            return false;
        }
        UnprotectFileData that = (UnprotectFileData) other;
        // The three strings compare by value through Intrinsics.areEqual, which also treats two
        // nulls as equal. formatFileType compares by reference.
        if (!Intrinsics.areEqual(this.filePath, that.filePath) || !Intrinsics.areEqual(this.toFilePath, that.toFilePath) || !Intrinsics.areEqual(this.password, that.password) || this.formatFileType != that.formatFileType) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Requires every field to be non-null, because each field's hashCode is called directly.
        // Fields combine with the usual multiplier of 31, and int overflow wraps.
        return (((((this.filePath.hashCode() * 31) + this.toFilePath.hashCode()) * 31) + this.password.hashCode()) * 31) + this.formatFileType.hashCode();
    }

    public String toString() {
        return "UnProtectFileData(filePath=" + this.filePath + ", toFilePath=" + this.toFilePath + ", password=" + this.password + ", formatFileType=" + this.formatFileType + ")";
    }
}
