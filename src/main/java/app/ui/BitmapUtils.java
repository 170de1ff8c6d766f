/*
 * Loads, crops and saves bitmaps. decodeSampled reads a file in two passes: the first reads bounds
 * only, the second decodes downsampled by a power of two from calculateInSampleSize.
 * loadScreenSized sizes that decode to the display. trimBorder crops outer margins of one exact
 * color, and saveBitmap writes a bitmap to a file at quality 100. calculateInSampleSize and
 * saveBitmap are instance methods reached through INSTANCE; the rest are static.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public final class BitmapUtils {

    public static final BitmapUtils INSTANCE = new BitmapUtils();

    public static Bitmap loadScreenSized(Context context, String path) {
        // A null context or an empty path gives null before any file is read.
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return decodeSampled(path, displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        Bitmap decodeFile;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight, so the sample
        // size can be chosen without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = INSTANCE.calculateInSampleSize(options, reqWidth, reqHeight);
        // This must be reset, or the second decode would also return no pixels.
        options.inJustDecodeBounds = false;
        decodeFile = BitmapFactory.decodeFile(path, options);
        return decodeFile;
    }

    /**
     * When bit 2 of mask is set, color is replaced by 0. marker is not used.
     */
    public static Bitmap trimBorderDefaults(Bitmap bitmap, int color, int mask, Object marker) {
        if ((mask & 2) != 0) {
            color = 0;
        }
        return trimBorder(bitmap, color);
    }

    /**
     * Gives the largest power of two that keeps both decoded dimensions at least the requested
     * size. For a 4000x4000 source and a 1000x1000 request, the halves are 2000. 2000/1 and 2000/2
     * pass, so the size goes 1, 2, 4. At 4, 2000/4 = 500 fails, so the result is 4 and the decode
     * is 1000x1000.
     */
    public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int sampleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    // Crops away the outer rows and columns that consist only of the given color.
    public static Bitmap trimBorder(Bitmap bitmap, int color) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        // The reference row is filled with the color, so Arrays.equals can test a whole row at
        // once. Only exact ARGB matches count as border.
        int[] borderRow = new int[bitmap.getWidth()];
        for (int x = 0; x < bitmap.getWidth(); x++) {
            borderRow[x] = color;
        }
        int[] row = new int[bitmap.getWidth()];
        int left = 0;
        int top = 0;
        while (true) {
            if (top >= height) {
                // If every row matches the color, top falls back to 0. The image is then kept at
                // full height instead of being cropped to nothing.
                top = 0;
                break;
            }
            bitmap.getPixels(row, 0, bitmap.getWidth(), 0, top, bitmap.getWidth(), 1);
            if (!Arrays.equals(borderRow, row)) {
                break;
            }
            top++;
        }
        int bottom = height - 1;
        if (top <= bottom) {
            while (true) {
                bitmap.getPixels(row, 0, bitmap.getWidth(), 0, bottom, bitmap.getWidth(), 1);
                if (!Arrays.equals(borderRow, row)) {
                    // height becomes one past the index of the last kept row, which is used as an
                    // exclusive end. The bottom non-border row is therefore kept in the crop.
                    height = bottom + 1;
                    break;
                }
                // Stopping at top keeps the bottom scan from passing the first kept row.
                if (bottom == top) {
                    break;
                }
                bottom--;
            }
        }
        // The column scans below cover only rows top to height-1, so rows the row pass already
        // removed do not affect which columns count as border.
        int trimmedHeight = height - top;
        int[] borderColumn = new int[trimmedHeight];
        for (int y = 0; y < trimmedHeight; y++) {
            borderColumn[y] = color;
        }
        int[] column = new int[trimmedHeight];
        // If every column matches, left stays 0 and the full width is kept.
        for (int x = 0; x < width; x++) {
            bitmap.getPixels(column, 0, 1, x, top, 1, trimmedHeight);
            if (!Arrays.equals(borderColumn, column)) {
                left = x;
                break;
            }
        }
        int right = width - 1;
        if (left <= right) {
            while (true) {
                bitmap.getPixels(column, 0, 1, right, top, 1, trimmedHeight);
                if (!Arrays.equals(borderColumn, column)) {
                    // As with rows, width becomes one past the index of the last kept column, so
                    // that column is included in the crop.
                    width = right + 1;
                    break;
                }
                if (right == left) {
                    break;
                }
                right--;
            }
        }
        // For a 5x5 bitmap with a one-pixel border of the color, top is 1 and height becomes 4, so
        // trimmedHeight is 3. left is 1 and width becomes 4, so the crop is 3x3 at (1,1).
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, left, top, width - left, trimmedHeight);
        return createBitmap;
    }

    public final File saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        try {
            // Quality 100 is the top of the compress range; formats without lossy compression
            // ignore it.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(compressFormat, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            return file;
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw only satisfies the compiler, so callers see the
            // original exception, checked or not.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
