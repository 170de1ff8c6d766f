/*
 * Wraps one COSStream, either a new stream created by a document or an existing one, and exposes
 * its data and its filter names.
 */
package pdf.wrapper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import com.tom_roush.pdfbox.cos.COSInputStream;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.pdmodel.common.COSArrayList;

/**
 * Wraps a PDF stream object.
 *
 */
public class PdfStreamWrapper implements PdfObjectHolder {
    public final COSStream stream;

    public PdfStreamWrapper(com.tom_roush.pdfbox.pdmodel.PDDocument document) {
        this.stream = document.getDocument().createCOSStream();
    }

    public List<COSName> getContentList() {
        final com.tom_roush.pdfbox.cos.COSBase value = this.stream.getFilters();
        List<COSName> out = null;
        if (value instanceof COSName) {
            // A single filter name becomes a one-entry list bound to the stream's Filter key, and
            // an array becomes a list of its items; with no filter the result is null.
            out = new COSArrayList<>((COSName) value, (COSName) value, stream, COSName.FILTER);
        } else if (value instanceof com.tom_roush.pdfbox.cos.COSArray) {
            out = (List<COSName>) ((com.tom_roush.pdfbox.cos.COSArray) value).toList();
        }
        return out;
    }

    public PdfStreamWrapper(COSStream stream) {
        this.stream = stream;
    }

    public COSInputStream getStreamData() throws IOException {
        return stream.createInputStream();
    }

    /**
     * name selects the filter that is applied to the data as it is written.
     */
    public OutputStream createOutputStream(COSName name) throws IOException {
        return this.stream.createOutputStream(name);
    }

    @Override
    public COSStream getCosObject() {
        return stream;
    }
}
