package pdf.wrapper;

import com.tom_roush.pdfbox.cos.COSBase;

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
    COSBase getCosObject();

}
