/*
 * Wraps one image path that is never null. Two items are equal exactly when their path strings are
 * equal, so an item works as a set element or map key by its path.
 */
package media;

import kotlin.jvm.internal.Intrinsics;

/**
 * One image of the device's gallery, by its file path.
 */
public final class ImageItem {
    public final String path;

    public ImageItem(String path) {
        // Rejects a null path at once, so equals and hashCode can use path without a null check.
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
    }

    public final String getPath() {
        return this.path;
    }

    public boolean equals(Object other) {
        return this == other || (other instanceof ImageItem && this.path.equals(((ImageItem) other).path));
    }

    public int hashCode() {
        return this.path.hashCode();
    }

    public String toString() {
        return "ImageItem(path=" + this.path + ")";
    }
}
