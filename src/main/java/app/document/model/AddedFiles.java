/*
 * Immutable record of one file type's counts and times: a type string, a notify count, a file
 * count and two long times. The shorter constructors fill the missing numbers with 0. The masked
 * constructor and copy$default choose, field by field, between a given value and either a default
 * or the current one. equals and hashCode cover all five fields, so two entries match only when
 * every field does, and the alias getters expose the same fields under other names.
 */
package app.document.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class AddedFiles {
    public final String type;
    public final int notifyCount;
    public final long fileCount;
    public final long timeTrackingMil;
    public final long lastReadRecentAddViewTimeMil;

    /**
     * type must be non-null; checkNotNullParameter throws otherwise.
     */
    public AddedFiles(String type, int notifyCount, long fileCount, long timeTrackingMil, long lastReadRecentAddViewTimeMil) {
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.notifyCount = notifyCount;
        this.fileCount = fileCount;
        this.timeTrackingMil = timeTrackingMil;
        this.lastReadRecentAddViewTimeMil = lastReadRecentAddViewTimeMil;
    }

    // An empty entry of one type.
    public AddedFiles(String type) {
        this(type, 0, 0L, 0L, 0L);
    }

    /**
     * Leaves lastReadRecentAddViewTimeMil at 0.
     */
    public AddedFiles(String type, int notifyCount, long fileCount, long timeTrackingMil) {
        this(type, notifyCount, fileCount, timeTrackingMil, 0L);
    }

    /**
     * Bits 2, 4, 8 and 16 reset notifyCount, fileCount, timeTrackingMil and
     * lastReadRecentAddViewTimeMil to 0; type has no default, so bit 1 is not read here. Example:
     * mask 6 zeroes both counts and keeps both times.
     */
    public AddedFiles(String type, int notifyCount, long fileCount, long timeTrackingMil, long lastReadRecentAddViewTimeMil, int mask, DefaultConstructorMarker marker) {
        this(type, (mask & 2) != 0 ? 0 : notifyCount, (mask & 4) != 0 ? 0L : fileCount, (mask & 8) != 0 ? 0L : timeTrackingMil, (mask & 16) != 0 ? 0L : lastReadRecentAddViewTimeMil);
    }

    // Each set bit in mask keeps the current value of the matching argument.
    public static AddedFiles copy$default(AddedFiles addedFiles, String type, int notifyCount, long fileCount, long timeTrackingMil, long lastReadRecentAddViewTimeMil, int mask, Object marker) {
        // Example: mask 17 (1 + 16) keeps type and lastReadRecentAddViewTimeMil from addedFiles
        // and takes the other three from the arguments.
        return addedFiles.copy((mask & 1) != 0 ? addedFiles.type : type, (mask & 2) != 0 ? addedFiles.notifyCount : notifyCount, (mask & 4) != 0 ? addedFiles.fileCount : fileCount,
                (mask & 8) != 0 ? addedFiles.timeTrackingMil : timeTrackingMil, (mask & 16) != 0 ? addedFiles.lastReadRecentAddViewTimeMil : lastReadRecentAddViewTimeMil);
    }

    /**
     * Builds a new entry and leaves the receiver unchanged.
     */
    public final AddedFiles copy(String type, int notifyCount, long fileCount, long timeTrackingMil, long lastReadRecentAddViewTimeMil) {
        Intrinsics.checkNotNullParameter(type, "type");
        return new AddedFiles(type, notifyCount, fileCount, timeTrackingMil, lastReadRecentAddViewTimeMil);
    }

    public final String getType() {
        return this.type;
    }

    public final int getNotifyCount() {
        return this.notifyCount;
    }

    public final long getFileCount() {
        return this.fileCount;
    }

    public final long getTimeTrackingMil() {
        return this.timeTrackingMil;
    }

    public final long getLastReadRecentAddViewTimeMil() {
        return this.lastReadRecentAddViewTimeMil;
    }

    // Kotlin-side names: count is notifyCount, size is fileCount, lastTime is timeTrackingMil,
    // and an entry of blank type stands for all types.
    public final int getCount() {
        return this.notifyCount;
    }

    public final long getSize() {
        return this.fileCount;
    }

    public final long getLastTime() {
        return this.timeTrackingMil;
    }

    /**
     * Gives the same answer as isTypeBlank: true for an empty type and for a type of only
     * whitespace, such as "  ".
     */
    public final boolean isAllTypes() {
        return isTypeBlank();
    }

    public final boolean isTypeBlank() {
        return StringsKt.isBlank(this.type);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddedFiles)) {
            return false;
        }
        AddedFiles addedFiles = (AddedFiles) obj;
        // Fields are compared in declaration order, and the method returns at the first mismatch.
        if (!Intrinsics.areEqual(this.type, addedFiles.type)) {
            return false;
        }
        if (this.notifyCount != addedFiles.notifyCount) {
            return false;
        }
        if (this.fileCount != addedFiles.fileCount) {
            return false;
        }
        if (this.timeTrackingMil != addedFiles.timeTrackingMil) {
            return false;
        }
        return this.lastReadRecentAddViewTimeMil == addedFiles.lastReadRecentAddViewTimeMil;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the same five fields that equals compares, so equal entries
        // hash the same.
        return (((this.type.hashCode() * 31 + this.notifyCount) * 31 + Long.hashCode(this.fileCount)) * 31 + Long.hashCode(this.timeTrackingMil)) * 31 + Long.hashCode(this.lastReadRecentAddViewTimeMil);
    }

    @Override
    public String toString() {
        return "AddedFiles(type=" + this.type + ", notifyCount=" + this.notifyCount + ", fileCount=" + this.fileCount + ", timeTrackingMil=" + this.timeTrackingMil
                + ", lastReadRecentAddViewTimeMil=" + this.lastReadRecentAddViewTimeMil + ")";
    }

}
