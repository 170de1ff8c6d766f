/*
 * Allocates direct buffers in native byte order with the limit at full capacity; float buffers are
 * views over a byte buffer of four bytes per float, so size 3 takes 12 bytes.
 */
package app.buffers;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class DirectBuffers {
    public static final ByteBuffer allocateByteBuffer(int size) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(size * 1).order(ByteOrder.nativeOrder());
        ((Buffer) buffer).limit(buffer.capacity());
        return buffer;
    }

    public static final FloatBuffer allocateFloatBuffer(int size) {
        FloatBuffer buffer = allocateByteBuffer(size * 4).asFloatBuffer();
        return buffer;
    }
}
