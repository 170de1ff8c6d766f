/*
 * Declares the reading side of an HTTP/2 connection. Each nextFrame call reads one frame and
 * reports it through the matching FrameHandler callback, from DATA and HEADERS through GOAWAY and
 * PUSH_PROMISE, with onSettingsAck for an acknowledged SETTINGS frame.
 */
package http2;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import okio.BufferedSource;

public interface FrameReader extends Closeable {
  interface FrameHandler {
    void data(boolean inFinished, int streamId, BufferedSource source, int length)
        throws IOException;

    void headers(boolean inFinished, boolean reset,
        int streamId, int associatedStreamId, List<Header> headerBlock,
        HeadersMode headersMode);

    void rstStream(int streamId, ErrorCode errorCode);

    void settings(boolean clearPrevious, Settings settings);

    /**
     * An HTTP/2 PING frame carries 8 opaque bytes, which arrive here split into two 32-bit halves.
     */
    void ping(boolean ack, int payload1, int payload2);

    void goAway(int lastGoodStreamId, ErrorCode errorCode,
        okio.ByteString debugData);

    void windowUpdate(int streamId, long windowSizeIncrement);

    void priority(int streamId, int streamDependency,
        int weight, boolean exclusive);

    void pushPromise(
        int streamId, int promisedStreamId, List<Header> requestHeaders)
        throws IOException;

    void onSettingsAck();
  }

  boolean nextFrame(FrameHandler handler) throws IOException;
}
