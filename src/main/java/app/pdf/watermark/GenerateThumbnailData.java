/*
 * Holds a request for thumbnails of the file at filePath: a requested size and a callback that
 * takes a list of bitmaps. Nothing here calls onData or reads the file. Equality includes the
 * callback itself.
 */
package app.pdf.watermark;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GenerateThumbnailData implements TaskData {

    public final String filePath;
    public final int reqSize;
    /**
     * Compared with the function object's equals, so two requests count as equal only if they
     * carry equal callback objects, usually the very same instance.
     */
    public final Function1<List<Bitmap>, Unit> onData;

    public GenerateThumbnailData(String filePath, int reqSize, Function1<? super List<Bitmap>, Unit> onData) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(onData, "onData");
        this.filePath = filePath;
        this.reqSize = reqSize;
        // The double cast narrows the wildcard type ? super List<Bitmap> to the field's exact
        // type. It is unchecked and does nothing at runtime.
        this.onData = (Function1<List<Bitmap>, Unit>) (Function1) onData;
    }

    // Default-arguments constructor: bit 2 of the mask makes reqSize default to -1.
    public GenerateThumbnailData(String filePath, int reqSize, Function1 onData, int defaultMask, DefaultConstructorMarker marker) {
        // Example: mask 2 with reqSize 300 stores -1, and mask 0 keeps 300. No other bits of the
        // mask are read.
        this(filePath, (defaultMask & 2) != 0 ? -1 : reqSize, onData);
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final Function1<List<Bitmap>, Unit> getOnData() {
        return this.onData;
    }

    public final int getReqSize() {
        return this.reqSize;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GenerateThumbnailData)) return false;
        GenerateThumbnailData that = (GenerateThumbnailData)other;
        if (!Intrinsics.areEqual(this.filePath, that.filePath)) return false;
        if (this.reqSize != that.reqSize) return false;
        if (!Intrinsics.areEqual(this.onData, that.onData)) return false;
        return true;
    }

    public int hashCode() {
        // Integer.hashCode returns the int itself, so reqSize adds directly into the 31-based
        // fold.
        return (this.filePath.hashCode() * 31 + Integer.hashCode(this.reqSize)) * 31 + this.onData.hashCode();
    }

    public String toString() {
        return "GenerateThumbnailData(filePath=" + this.filePath + ", reqSize=" + this.reqSize + ", onData=" + this.onData + ")";
    }
}
