/*
 * Holds the four values of one recycle-bin entry, all final and set only in the constructor. Each
 * field can be read under more than one getter name; originalPath, for instance, comes back from
 * getFilePath, getOriginalPath and getKey. Equality and hashing compare all four fields, so two
 * entries for the same original path but deleted at different times are different values.
 */
package app.document.model;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable record of one file in the recycle bin (Room entity of the recycler_bin table):
 * where it came from, where its copy is kept, when it was deleted and whether it was
 * bookmarked. The legacy recycle-bin preference JSON is read into it by Gson, field by field.
 */
public final class FileItem2 {
    public final String originalPath;
    public final String recyclePath;
    public final long deletedTime;
    public final boolean isBookmark;

    public FileItem2(String originalPath, String recyclePath, long deletedTime, boolean isBookmark) {
        // Null paths are rejected here with an exception, so both path fields are never null
        // afterwards.
        Intrinsics.checkNotNullParameter(originalPath, "originalPath");
        Intrinsics.checkNotNullParameter(recyclePath, "recyclePath");
        this.originalPath = originalPath;
        this.recyclePath = recyclePath;
        this.deletedTime = deletedTime;
        this.isBookmark = isBookmark;
    }

    // Column filePath.
    public final String getFilePath() {
        return this.originalPath;
    }

    public final String getOriginalPath() {
        return this.originalPath;
    }

    // Column saved_recycle_path.
    public final String getSavedRecyclePath() {
        return this.recyclePath;
    }

    public final String getRecyclePath() {
        return this.recyclePath;
    }

    public final String getRecycledPath() {
        return this.recyclePath;
    }

    // Column deleted_date.
    public final long getDeletedDate() {
        return this.deletedTime;
    }

    public final long getDeletedTime() {
        return this.deletedTime;
    }

    // Column is_bookmark.
    public final boolean isBookmark() {
        return this.isBookmark;
    }

    /**
     * Name of the original file, as shown in the list and matched by the search.
     */
    public final String getName() {
        // Only the last path segment, so "/docs/a.pdf" gives "a.pdf".
        return new File(this.originalPath).getName();
    }

    // The list diff identifies a row by its original path.
    public final String getKey() {
        return this.originalPath;
    }

    /**
     * Recycle path, deletion time and flag joined by " - "; for example "r/a.pdf", 42 and false
     * give "r/a.pdf - 42 - false".
     */
    public final String getDetail() {
        return this.recyclePath + " - " + this.deletedTime + " - " + this.isBookmark;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileItem2)) {
            return false;
        }
        FileItem2 other = (FileItem2) obj;
        return Intrinsics.areEqual(this.originalPath, other.originalPath) && Intrinsics.areEqual(this.recyclePath, other.recyclePath)
                && this.deletedTime == other.deletedTime && this.isBookmark == other.isBookmark;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals in the same order, with multiplier 31, so equal
        // entries always hash alike; the flag adds 1 or 0.
        return ((this.originalPath.hashCode() * 31 + this.recyclePath.hashCode()) * 31 + Long.hashCode(this.deletedTime)) * 31 + (this.isBookmark ? 1 : 0);
    }

    @Override
    public String toString() {
        return "FileItem2(originalPath=" + this.originalPath + ", recyclePath=" + this.recyclePath + ", deletedTime=" + this.deletedTime + ", isBookmark=" + this.isBookmark + ")";
    }
}
