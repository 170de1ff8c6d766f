package app.buffers;

import java.nio.Buffer;

public final class BufferReleaser {
    /**
     * Only buffers implementing Disposable are released; any other buffer, or null, is ignored.
     */
    public static final void release(Buffer buffer) {
        if (buffer instanceof com.otaliastudios.opengl.types.Disposable) {
            ((com.otaliastudios.opengl.types.Disposable) buffer).dispose();
        }
    }
}
