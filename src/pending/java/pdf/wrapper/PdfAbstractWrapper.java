package pdf.wrapper;

import mg.d_2;

/**
 * Subclasses share the dictionary given at construction. This class never uses the type parameter
 * T.
 */
public abstract class PdfAbstractWrapper<T extends PdfObjectHolder> implements PdfObjectHolder {
    public PdfAbstractWrapper(d_2 dictionary) {
        this.dictionary = dictionary;
    }
    public final d_2 dictionary;

    @Override
    public d_2 getCosObject() {
        return dictionary;
    }
}
