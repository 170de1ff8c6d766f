/*
 * Fixed geometry of four 2D vertices spanning clip space from -1 to 1 on both axes. The vertices
 * are copied into a direct float buffer at construction and drawn as a triangle strip, giving two
 * triangles that cover the whole viewport.
 */
package app.gl.geometry;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.buffers.DirectBuffers;

import com.otaliastudios.opengl.core.Egloo;

import com.otaliastudios.opengl.internal.GlKt;

public class FullScreenQuad extends VertexBounds {

    @Deprecated
    public static final float[] QUAD_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public FloatBuffer vertices;
    public static final DefaultsMarker marker = new DefaultsMarker(null);

    public FullScreenQuad() {
        super();
        this.vertices = DirectBuffers.allocateFloatBuffer(QUAD_COORDS.length);
        // put advances the position, so clear() sets position back to 0 and limit to capacity,
        // letting readers start at the first coordinate.
        this.vertices.put(QUAD_COORDS).clear();
    }

    @Override
    public void draw() {
        Egloo.checkGlError("glDrawArrays start");
        // The vertex count is limit 8 divided by 2 components, which gives 4 vertices.
        GLES20.glDrawArrays(GlKt.getGL_TRIANGLE_STRIP(), 0, getVertexCount());
        Egloo.checkGlError("glDrawArrays end");
    }

    @Override
    public FloatBuffer getBuffer() {
        return this.vertices;
    }

    public static final class DefaultsMarker {
        public DefaultsMarker() {
        }

        public DefaultsMarker(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
