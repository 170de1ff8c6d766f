/*
 * Base for geometry with two floats per vertex that can compute the axis-aligned bounding
 * rectangle of its vertex buffer.
 */
package app.gl.geometry;

import android.graphics.RectF;

public abstract class VertexBounds extends VertexSource {
    public final int componentCount;

    public VertexBounds() {
        componentCount = 2;
    }

    // Even buffer entries are x values, odd entries are y values.
    public final void computeBounds(RectF rectF) {
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        int i = 0;
        // Reads from the current position to the limit, so the parity count starts at that
        // position; the rewind afterward returns the position to 0.
        while (getBuffer().hasRemaining()){
            float f = getBuffer().get();
            if (i % 2 == 0) {
                minX = Math.min(minX, f);
                maxX = Math.max(maxX, f);
            } else {
                maxY = Math.max(maxY, f);
                minY = Math.min(minY, f);
            }
            i++;
        }
        getBuffer().rewind();
        // Top gets maxY and bottom gets minY, with y growing upward. The quad's buffer gives left
        // -1, top 1, right 1, bottom -1. An empty buffer leaves the MAX_VALUE sentinels in place.
        rectF.set(minX, maxY, maxX, minY);
    }

    @Override
    public final int getComponentCount() {
        return componentCount;
    }
}
