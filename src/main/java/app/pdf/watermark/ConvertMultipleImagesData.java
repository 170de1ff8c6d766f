/*
 * Holds a list of image URI strings, a target path and a FileFormat as one value, with getters,
 * field-wise equality and hashing, and a toString. It stores the values only and builds no
 * workflow.
 */
package app.pdf.watermark;

import java.util.List;

import formats.FileFormat;
import kotlin.jvm.internal.Intrinsics;

public final class ConvertMultipleImagesData implements TaskData {


    /**
     * Stored as the caller passed it, without a copy, so later changes to that list show up here
     * and change equals and hashCode. List equality depends on order, so [a, b] and [b, a] are
     * unequal.
     */
    public final List<String> imageUris;
    public final String toFilePath;
    public final FileFormat format;

    /**
     * Each argument is null-checked first, so hashCode never meets a null field.
     */
    public ConvertMultipleImagesData(List<String> imageUrisString, String toFilePath, FileFormat formatFileType) {
        Intrinsics.checkNotNullParameter(imageUrisString, "imageUrisString");
        Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
        Intrinsics.checkNotNullParameter(formatFileType, "formatFileType");
        this.imageUris = imageUrisString;
        this.toFilePath = toFilePath;
        this.format = formatFileType;
    }

    public final List<String> getImageUris() {
        return this.imageUris;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConvertMultipleImagesData)) return false;
        ConvertMultipleImagesData that = (ConvertMultipleImagesData)other;
        if (!Intrinsics.areEqual(this.imageUris, that.imageUris)) return false;
        if (!Intrinsics.areEqual(this.toFilePath, that.toFilePath)) return false;
        return this.format == that.format;
    }

    public int hashCode() {
        // Works out to (uris*31 + path)*31 + format, the same fold as the other data classes.
        int partHash = this.imageUris.hashCode();
        int result = partHash * 31 + this.toFilePath.hashCode();
        partHash = this.format.hashCode();
        return result * 31 + partHash;
    }

    public String toString() {
        // The labels use the constructor parameter names imageUrisString and formatFileType, not
        // the field names.
        return "ConvertMultipleImagesData(imageUrisString=" + this.imageUris + ", toFilePath=" + this.toFilePath + ", formatFileType=" + this.format + ")";
    }
}
