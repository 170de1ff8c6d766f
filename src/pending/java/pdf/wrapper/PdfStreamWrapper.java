package pdf.wrapper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import mg.g_2;
import mg.i_2;
import mg.o_2;
import pdf.wrapper.a_2;

/**
 * Wraps a PDF stream object.
 *
 */
public class PdfStreamWrapper implements PdfObjectHolder {
    public final o_2 stream;

    /**
     * Each call adds a new stream to the given document.
     */
    public PdfStreamWrapper(rg.b_2 document) {
        this.stream = document.k().p();
    }

    /**
     * A single name and an array of names both come back as a list. Any other value, null
     * included, gives null.
     */
    public List<i_2> getContentList() {
        final mg.b_2 value = this.stream.a2();
        List<i_2> out = null;
        if (value instanceof i_2) {
            out = new a_2<>((i_2) value, (i_2) value, stream, i_2.O4);
        } else if (value instanceof mg.a_2) {
            out = ((mg.a_2) value).f1();
        }
        return out;
    }

    public PdfStreamWrapper(o_2 stream) {
        this.stream = stream;
    }

    public g_2 getStreamData() throws IOException {
        return stream.T1();
    }

    public OutputStream createOutputStream(i_2 name) throws IOException {
        return this.stream.V1(name);
    }

    @Override
    public o_2 getCosObject() {
        return stream;
    }
}
