/*
 * Pairs a COSDictionary with a PdfObjectHolder class chosen to wrap it; only the dictionary is
 * returned as the PDF object, and wrapperClass may be reassigned.
 */
package pdf.wrapper;

import com.tom_roush.pdfbox.cos.COSDictionary;

public class PdfTypedWrapper implements PdfObjectHolder {
    public final COSDictionary dictionary;
    public Class<? extends PdfObjectHolder> wrapperClass;
    public PdfTypedWrapper(COSDictionary dictionary, Class<? extends PdfObjectHolder> wrapperClass) {
        this.dictionary = dictionary;
        this.wrapperClass = wrapperClass;
    }

    @Override
    public COSDictionary getCosObject() {
        return dictionary;
    }
}
