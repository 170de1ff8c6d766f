package pdf.wrapper;

import mg.d_2;

/**
 * wrapperClass is not final and can be reassigned after construction.
 */
public class PdfTypedWrapper implements PdfObjectHolder {
    public final d_2 dictionary;
    public Class<? extends PdfObjectHolder> wrapperClass;
    public PdfTypedWrapper(d_2 dictionary, Class<? extends PdfObjectHolder> wrapperClass) {
        this.dictionary = dictionary;
        this.wrapperClass = wrapperClass;
    }

    @Override
    public d_2 getCosObject() {
        return dictionary;
    }
}
