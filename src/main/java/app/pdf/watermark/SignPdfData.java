/*
 * Holds a source and a destination path for signing a PDF. It also nests SignItem, a value that
 * describes one image placed on a page: the bitmap, its position, scale, rotation and color. The
 * outer class has no field for items, so SignItem values are kept apart from it. Both classes
 * offer field-wise equality, hashing and a toString.
 */
package app.pdf.watermark;

import android.graphics.Bitmap;
import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

public final class SignPdfData implements TaskData {
    public final String filePath;
    public final String toFilePath;

    /**
     * Both paths are null-checked before assignment.
     */
    public SignPdfData(String filePath, String toFilePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
        this.filePath = filePath;
        this.toFilePath = toFilePath;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final String getToFilePath() {
        return this.toFilePath;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SignPdfData)) return false;
        SignPdfData that = (SignPdfData)other;
        if (!Intrinsics.areEqual(this.filePath, that.filePath)) return false;
        if (!Intrinsics.areEqual(this.toFilePath, that.toFilePath)) return false;
        return true;
    }

    public int hashCode() {
        // Works out to file*31 + to.
        int result = this.filePath.hashCode();
        result = result * 31 + this.toFilePath.hashCode();
        return result;
    }

    public String toString() {
        return "SignPdfData(filePath=" + this.filePath + ", toFilePath=" + this.toFilePath + ")";
    }

    /**
     * Every field has a getter, and some have two names. getPageIndex returns page like getPage,
     * getRotation returns rotate like getRotate, and getX and getY read the coordinates of
     * position.
     */
    public static final class SignItem {
        public final int page;
        public final Bitmap bitmap;
        /**
         * Stored by reference, and PointF is mutable, so changing its x or y after construction
         * moves the item and changes its hash.
         */
        public final PointF position;
        public final float scale;
        public final float rotate;
        /**
         * Kept as a plain int and compared exactly in equals.
         */
        public final int color;

        /**
         * Only bitmap and position are null-checked. page, scale, rotate and color are primitives
         * and are not validated.
         */
        public SignItem(int page, Bitmap bitmap, PointF position, float scale, float rotate, int color) {
            Intrinsics.checkNotNullParameter(bitmap, "bitmap");
            Intrinsics.checkNotNullParameter(position, "position");
            this.page = page;
            this.bitmap = bitmap;
            this.position = position;
            this.scale = scale;
            this.rotate = rotate;
            this.color = color;
        }

        public final Bitmap getBitmap() {
            return this.bitmap;
        }

        public final int getColor() {
            return this.color;
        }

        public final int getPage() {
            return this.page;
        }

        public final PointF getPosition() {
            return this.position;
        }

        public final float getRotate() {
            return this.rotate;
        }

        public final int getPageIndex() {
            return this.page;
        }

        /**
         * Read live from position, so these reflect any later change to that PointF.
         */
        public final float getX() {
            return this.position.x;
        }

        public final float getY() {
            return this.position.y;
        }

        public final float getRotation() {
            return this.rotate;
        }

        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof SignItem)) return false;
            SignItem that = (SignItem)other;
            if (this.page != that.page) return false;
            // Android's Bitmap does not override equals, so two bitmaps with the same pixels are
            // unequal unless they are the same object.
            if (!Intrinsics.areEqual(this.bitmap, that.bitmap)) return false;
            if (!Intrinsics.areEqual(this.position, that.position)) return false;
            // Float.compare is used rather than ==, so NaN equals NaN and 0.0f differs from -0.0f.
            // This matches Float.hashCode below.
            if (Float.compare(this.scale, that.scale) != 0) return false;
            if (Float.compare(this.rotate, that.rotate) != 0) return false;
            if (this.color != that.color) return false;
            return true;
        }

        public final float getScale() {
            return this.scale;
        }

        public int hashCode() {
            // Folds all six fields in declaration order with the multiplier 31, so it agrees with
            // equals field by field.
            int result = Integer.hashCode(this.page);
            int partHash = this.bitmap.hashCode();
            result = result * 31 + partHash;
            result = result * 31 + this.position.hashCode();
            partHash = Float.hashCode(this.scale);
            result = result * 31 + partHash;
            partHash = Float.hashCode(this.rotate);
            result = (result * 31 + partHash) * 31 + Integer.hashCode(this.color);
            return result;
        }


        public String toString() {
            // The label reads Item, not SignItem.
            return "Item(page=" + this.page + ", bitmap=" + this.bitmap + ", position=" + this.position + ", scale=" + this.scale + ", rotate=" + this.rotate + ", color=" + this.color + ")";
        }
    }
}
