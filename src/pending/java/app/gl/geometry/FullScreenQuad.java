package app.gl.geometry;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import km.j_2;

import app.buffers.DirectBuffers;

import app.render.GlSupport;

import glutil.GlModes;

public class FullScreenQuad extends VertexBounds {

    @Deprecated
    public static final float[] QUAD_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public FloatBuffer vertices;
    public static final DefaultsMarker marker = new DefaultsMarker(null);

    public FullScreenQuad() {
        super();
        // The buffer is sized to exactly 8 floats, one per coordinate.
        this.vertices = DirectBuffers.allocateFloatBuffer(QUAD_COORDS.length);
        // clear() resets the position to 0 after put(), so reads and getVertexCount() see all 8
        // floats.
        this.vertices.put(QUAD_COORDS).clear();
    }

    @Override
    public void draw() {
        GlSupport.checkError("glDrawArrays start");
        // Draws from vertex 0 through getVertexCount(), which is 4 for this quad.
        GLES20.glDrawArrays(GlModes.drawMode(), 0, getVertexCount());
        GlSupport.checkError("glDrawArrays end");
    }

    @Override
    public FloatBuffer getBuffer() {
        return this.vertices;
    }

    public static final class DefaultsMarker {
        public DefaultsMarker() {
        }

        public DefaultsMarker(j_2 constructorMarker) {
            this();
        }
    }
}
