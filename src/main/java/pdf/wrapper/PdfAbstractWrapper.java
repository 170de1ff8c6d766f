/*
 * Base class for wrappers backed by one COSDictionary, which it keeps in a public final field and
 * returns as its PDF object.
 */
package pdf.wrapper;

import com.tom_roush.pdfbox.cos.COSDictionary;

public abstract class PdfAbstractWrapper<T extends PdfObjectHolder> implements PdfObjectHolder {
    public PdfAbstractWrapper(COSDictionary dictionary) {
        this.dictionary = dictionary;
    }
    public final COSDictionary dictionary;

    @Override
    public COSDictionary getCosObject() {
        return dictionary;
    }
}
