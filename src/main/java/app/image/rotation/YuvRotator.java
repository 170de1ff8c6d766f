/*
 * Rotates a raw frame, a full-size luma plane followed by an interleaved half-height chroma plane,
 * by 90, 180 or 270 degrees into a new array of the same length.
 */
package app.image.rotation;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.size.Size;

@Deprecated
public class YuvRotator {
    public static byte[] rotate(@NonNull byte[] input,
                                @NonNull Size size,
                                int rotation) {
        // A zero rotation hands back the same array, not a copy.
        if (rotation == 0) return input;
        // Any other angle must be exactly 90, 180 or 270; 360 and negative values throw.
        if (rotation % 90 != 0 || rotation < 0 || rotation > 270) {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }

        final int width = size.getWidth();
        final int height = size.getHeight();
        final byte[] output = new byte[input.length];
        final int frameSize = width * height;
        // At 90 the axes swap and x mirrors, at 180 both mirror, at 270 they swap and y mirrors;
        // at 90 with width 4 and height 2, pixel (0,0) lands at column 1, row 0 of a 2-wide
        // output.
        final boolean swap = rotation % 180 != 0;
        final boolean xflip = rotation % 270 != 0;
        final boolean yflip = rotation >= 180;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                final int yIn = j * width + i;
                // Each 2x2 luma block shares one chroma pair at an even offset, so every pair is
                // rewritten four times with the same bytes.
                final int uIn = frameSize + (j >> 1) * width + (i & ~1);
                final int vIn = uIn + 1;
                final int wOut = swap ? height : width;
                final int hOut = swap ? width : height;
                final int iSwapped = swap ? j : i;
                final int jSwapped = swap ? i : j;
                final int iOut = xflip ? wOut - iSwapped - 1 : iSwapped;
                final int jOut = yflip ? hOut - jSwapped - 1 : jSwapped;
                final int yOut = jOut * wOut + iOut;
                final int uOut = frameSize + (jOut >> 1) * wOut + (iOut & ~1);
                final int vOut = uOut + 1;
                output[yOut] = (byte) (0xff & input[yIn]);
                output[uOut] = (byte) (0xff & input[uIn]);
                output[vOut] = (byte) (0xff & input[vIn]);
            }
        }
        return output;
    }
}
