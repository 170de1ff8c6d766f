/*
 * Immutable record of one document: its path, last page, page count, last open time, created time,
 * a lowercase type string and a bookmark flag. fromPath builds a fresh item from a path, stamping
 * the created time with the current clock and taking the type from FileUtils. copy and
 * copy$default make changed copies. A second set of getters exposes the same fields under other
 * names, and equals, hashCode and toString cover all seven fields.
 */
package app.document.model;

import android.content.Context;

import com.pelvivik.pdfreader.documentedit.model.FileIconType;

import java.io.File;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.prefs.FileUtils;

public final class FileItem {
    public static final Companion companion = new Companion(null);
    public final long createdTime;
    public final boolean bookmark;
    public final String filePath;
    public final String fileType;
    public final long lastOpenTime;
    public final int page;
    public final int pageCount;

    // Each set bit in mask keeps the current value of the matching argument.
    public static FileItem copy$default(FileItem fileItem, String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean bookmark, int mask, Object marker) {
        // Example: mask 64 keeps bookmark from fileItem and takes the other six from the
        // arguments, while mask 127 reproduces fileItem.
        return fileItem.copy((mask & 1) != 0 ? fileItem.filePath : filePath, (mask & 2) != 0 ? fileItem.page : page, (mask & 4) != 0 ? fileItem.pageCount : pageCount,
                (mask & 8) != 0 ? fileItem.lastOpenTime : lastOpenTime, (mask & 16) != 0 ? fileItem.createdTime : createdTime, (mask & 32) != 0 ? fileItem.fileType : fileType,
                (mask & 64) != 0 ? fileItem.bookmark : bookmark);
    }

    /**
     * Both strings must be non-null; checkNotNullParameter throws otherwise.
     */
    public final FileItem copy(String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean bookmark) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(fileType, "fileType");
        return new FileItem(filePath, page, pageCount, lastOpenTime, createdTime, fileType, bookmark);
    }

    /**
     * Returns a new File object on each call; building it does not check that the file exists.
     */
    public final File getFile() {
        return new File(this.filePath);
    }

    public FileItem(String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean bookmark) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(fileType, "fileType");
        this.filePath = filePath;
        this.page = page;
        this.pageCount = pageCount;
        this.lastOpenTime = lastOpenTime;
        this.createdTime = createdTime;
        this.fileType = fileType;
        this.bookmark = bookmark;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final int getPage() {
        return this.page;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    public final long getLastOpenTime() {
        return this.lastOpenTime;
    }

    public final long getCreatedTime() {
        return this.createdTime;
    }

    public final String getFileType() {
        return this.fileType;
    }

    public final boolean isBookmark() {
        return this.bookmark;
    }

    // Kotlin-side names of the fields above: path, type, lastModified (the time the item was
    // added), lastReadPage, bookmarked, and recentTime (the last open time).
    public final String getPath() {
        return this.filePath;
    }

    public final String getType() {
        return this.fileType;
    }

    public final long getLastModified() {
        return this.createdTime;
    }

    public final int getLastReadPage() {
        return this.page;
    }

    public final boolean getBookmarked() {
        return this.bookmark;
    }

    public final long getRecentTime() {
        return this.lastOpenTime;
    }

    /**
     * Same as companion.fromFilePath; context and filePath must be non-null.
     */
    public static FileItem fromPath(Context context, String filePath) {
        return companion.fromFilePath(context, filePath);
    }

    /**
     * Set bits 2 to 64 replace page, pageCount, lastOpenTime, createdTime, fileType and bookmark
     * with 0, 0, 0, 0, an empty string and false; filePath is always taken as given.
     */
    public FileItem(String filePath, int page, int pageCount, long lastOpenTime, long createdTime, String fileType, boolean bookmark, int mask, DefaultConstructorMarker marker) {
        this(filePath, (mask & 2) != 0 ? 0 : page, (mask & 4) != 0 ? 0 : pageCount, (mask & 8) != 0 ? 0L : lastOpenTime, (mask & 16) != 0 ? 0L : createdTime, (mask & 32) != 0 ? "" : fileType, (mask & 64) != 0 ? false : bookmark);
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileItem)) {
            return false;
        }
        FileItem fileItem = (FileItem) obj;
        if (!Intrinsics.areEqual(this.filePath, fileItem.filePath)) {
            return false;
        }
        if (this.page != fileItem.page) {
            return false;
        }
        if (this.pageCount != fileItem.pageCount) {
            return false;
        }
        if (this.lastOpenTime != fileItem.lastOpenTime) {
            return false;
        }
        if (this.createdTime != fileItem.createdTime) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileType, fileItem.fileType)) {
            return false;
        }
        return this.bookmark == fileItem.bookmark;
    }

    /**
     * A 31-multiplier fold over the seven fields in declaration order; bookmark adds 1 when true
     * and 0 when false.
     */
    public int hashCode() {
        int hash = ((((((((((this.filePath.hashCode() * 31) + this.page) * 31) + this.pageCount) * 31) + Long.hashCode(this.lastOpenTime)) * 31) + Long.hashCode(this.createdTime)) * 31) + this.fileType.hashCode()) * 31;
        int bookmarkHash = this.bookmark ? 1 : 0;
        return hash + (bookmarkHash != 0 ? 1 : bookmarkHash);
    }

    public String toString() {
        return "FileItem(filePath=" + this.filePath + ", page=" + this.page + ", pageCount=" + this.pageCount + ", lastOpenTime=" + this.lastOpenTime + ", createdTime=" + this.createdTime + ", fileType=" + this.fileType + ", isBookmark=" + this.bookmark + ")";
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) { this(); }

        public final FileItem fromFilePath(Context context, String filePath) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            long currentTimeMillis = System.currentTimeMillis();
            // The type string is the icon type's constant name in lowercase, e.g. PDF gives "pdf";
            // Locale.ROOT keeps the result the same whatever the device language.
            FileIconType fileIconTypeFromPath = FileUtils.getFileIconTypeFromPath(context, filePath);
            String lowerCase = fileIconTypeFromPath.name().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // Mask 78 is 2 + 4 + 8 + 64, so page, pageCount and lastOpenTime start at 0 and
            // bookmark at false, while createdTime (the current time) and the type string are
            // kept.
            return new FileItem(filePath, 0, 0, 0L, currentTimeMillis, lowerCase, false, 78, (DefaultConstructorMarker) null);
        }

    }
}
