package app.buffers;

import java.nio.Buffer;

public final class BufferReleaser {
    /**
     * Only buffers implementing Releasable are released; any other buffer, or null, is ignored.
     */
    public static final void release(Buffer buffer) {
        if (buffer instanceof Releasable) {
            ((Releasable) buffer).release();
        }
    }
}
