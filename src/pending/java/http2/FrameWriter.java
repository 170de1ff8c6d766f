/*
 * Declares the writing side of an HTTP/2 connection, with one method per outgoing frame kind, plus
 * flush to push out buffered output and close to release it.
 */
package http2;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface FrameWriter extends Closeable {

  /**
   * HTTP/2 requires the client connection preface before any other frame is sent.
   */
  void connectionPreface() throws IOException;

  void ackSettings(Settings peerSettings) throws IOException;

  void flush() throws IOException;

  void synStream(boolean outFinished, boolean inFinished, int streamId,
                     int associatedStreamId, List<Header> headerBlock) throws IOException;

  void rstStream(int streamId, ErrorCode errorCode) throws IOException;

  int maxDataLength();

  void data(boolean outFinished, int streamId, okio.Buffer source, int byteCount) throws IOException;

  void settings(Settings settings) throws IOException;

  void goAway(int lastGoodStreamId, ErrorCode errorCode, byte[] debugData) throws IOException;

  void ping(boolean ack, int payload1, int payload2) throws IOException;

  void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;
}
