package app.gl.geometry;

import java.nio.FloatBuffer;

import app.render.GlBindingState;
import com.otaliastudios.opengl.core.Egloo;

import com.otaliastudios.opengl.internal.MiscKt;

public abstract class VertexSource extends GlBindingState {
    /**
     * Each instance gets its own copy of the defaults, so writes to coords don't touch
     * Egloo.IDENTITY_MATRIX.
     */
    public final float[] coords = MiscKt.matrixClone(Egloo.IDENTITY_MATRIX);

    public int offset;

    public final float[] getCoords() {
        return this.coords;
    }

    public abstract int getComponentCount();

    // 4 bytes per float
    public int getStrideBytes() {
        return getComponentCount() * 4;
    }

    public final int getOffset() {
        return this.offset;
    }

    public abstract void draw();

    public abstract FloatBuffer getBuffer();

    public int getVertexCount() {
        // Integer division drops a trailing partial vertex. Example: a limit of 8 with 2
        // components gives 4 vertices.
        return getBuffer().limit() / getComponentCount();
    }
}
