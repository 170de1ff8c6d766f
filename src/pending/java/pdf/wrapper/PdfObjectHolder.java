package pdf.wrapper;

import mg.b_2;

/**
 * An interface for objects that give access to the underlying PDF object they wrap.
 *
 */
public interface PdfObjectHolder
{

    /**
     * Get the object that is being wrapped.
     *
     * @return the wrapped object.
     */
    b_2 getCosObject();

}
