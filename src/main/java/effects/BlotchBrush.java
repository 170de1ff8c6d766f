/*
 * Passes the blotch bitmap, size range and roughness to TextureBrush unchanged; all the painting
 * happens there.
 */
package effects;

import android.graphics.Bitmap;

/**
 * A blotchy ink brush: a stroke painted with the blotch texture.
 */
public class BlotchBrush extends TextureBrush {

    public BlotchBrush(Bitmap blotch, int minSize, int maxSize, int roughness) {
        super(blotch, minSize, maxSize, roughness);
    }
}
