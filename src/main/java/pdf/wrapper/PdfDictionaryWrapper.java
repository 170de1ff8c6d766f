package pdf.wrapper;

import com.tom_roush.pdfbox.cos.COSDictionary;

/**
 * This is a dictionary that merely wraps another dictionary.
 *
 */
public class PdfDictionaryWrapper implements PdfObjectHolder
{
    private final COSDictionary dictionary;

    /**
     * Constructor for brand new dictionary.
     */
    public PdfDictionaryWrapper()
    {
        // A wrapper made this way owns a new, empty dictionary.
        dictionary = new COSDictionary();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        // Equality and hashCode both follow the wrapped dictionary, so two wrappers around equal
        // dictionaries are equal.
        if (obj instanceof PdfDictionaryWrapper) {
            return dictionary.equals(((PdfDictionaryWrapper) obj).dictionary);
        }

        return false;
    }

    /**
     * Constructor.
     *
     * @param dict The dictionary to wrap.
     */
    public PdfDictionaryWrapper(COSDictionary dict)
    {
        dictionary = dict;
    }

    @Override
    public COSDictionary getCosObject()
    {
        return dictionary;
    }

    @Override
    public int hashCode()
    {
        return dictionary.hashCode();
    }

}
