package pdf.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts bytes passed to the wrapped stream and tracks whether the output sits at the start of a
 * line.
 */
public class CountingLineOutputStream extends FilterOutputStream {
    public static final byte[] LF = { (byte) '\n' };
    public static final byte[] CRLF = { (byte) '\r', (byte) '\n' };
    public static final byte[] NEWLINE = { (byte) '\n' };

    public long count = 0;
    /**
     * Starts false, so calling ensureLineStart on a fresh stream writes a newline first.
     */
    public boolean atLineStart = false;

    public CountingLineOutputStream(final OutputStream out) {
        super(out);
    }

    /**
     * Ensures line start
     * 
     * @throws IOException
     *             I/O error
     */
    public void ensureLineStart() throws IOException {
        if (!this.isAtLineStart()) {
            // FilterOutputStream routes write(byte[]) to the overridden write(b, off, len), which
            // clears the flag. Because of that, the flag has to be set after the write, not
            // before.
            this.write(NEWLINE);
            this.setAtLineStart(true);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.FilterOutputStream#write(byte[], int, int)
     */
    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        this.setAtLineStart(false);
        // Passes the whole range to the wrapped stream in one call. The count grows only if that
        // call returns without throwing, so a failed write is not counted.
        out.write(b, off, len);
        this.count += len;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.io.FilterOutputStream#write(int)
     */
    @Override
    public void write(final int b) throws IOException {
        this.setAtLineStart(false);
        out.write(b);
        this.count++;
    }

    /**
     * Returns the number of written bytes
     * 
     * @return Returns the number of written bytes
     */
    public long getCount() {
        return this.count;
    }

    /**
     * @return the atLineStart
     */
    public boolean isAtLineStart() {
        return this.atLineStart;
    }

    /**
     * @param atLineStart
     *            the atLineStart to set
     */
    public void setAtLineStart(final boolean atLineStart) {
        this.atLineStart = atLineStart;
    }

    /**
     * Writes CRLF
     * 
     * @throws IOException
     *             I/O error
     */
    public void writeCrlf() throws IOException {
        // This goes through write, so afterwards isAtLineStart() is false. Use ensureLineStart
        // where the line-start state matters.
        this.write(CRLF);
    }
}
