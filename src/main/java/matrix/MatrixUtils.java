/*
 * Checks that a float array holds a 16-value 4x4 matrix, then overwrites it in place with the
 * identity.
 */
package matrix;

import com.otaliastudios.opengl.internal.MiscKt;

public final class MatrixUtils {
    public static final float[] requireMatrix(float[] matrix) {
        checkLength(matrix);
        MiscKt.matrixMakeIdentity(matrix);
        return matrix;
    }

    public static final void checkLength(float[] matrix) {
        if (matrix.length != 16) {
            throw new RuntimeException("Need a 16 values matrix.");
        }
    }
}
