/*
 * Passes the brick bitmap, size range and roughness to TextureBrush unchanged; all the painting
 * happens there.
 */
package effects;

import android.graphics.Bitmap;

/**
 * A brick pattern brush: a stroke painted with the brick texture.
 */
public class BrickBrush extends TextureBrush {

    public BrickBrush(Bitmap brick, int minSize, int maxSize, int roughness) {
        super(brick, minSize, maxSize, roughness);
    }
}
