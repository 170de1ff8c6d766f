package app.pdf.content;

import java.io.IOException;

import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSStream;
import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDTransparencyGroup;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import pdf.wrapper.PdfObjectHolder;
import pdf.wrapper.PdfStreamWrapper;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.ResourceCache;

/**
 * Wraps an XObject stream. Both constructors overwrite Type and Subtype in the underlying
 * dictionary.
 */
public class XObject implements PdfObjectHolder {
    public final PdfStreamWrapper stream;

    public XObject(COSStream dictionary, COSName subtype)
    {
        stream = new PdfStreamWrapper(dictionary);
        dictionary.setName(COSName.TYPE, COSName.XOBJECT.getName());
        dictionary.setName(COSName.SUBTYPE, subtype.getName());
    }

    public XObject(PdfStreamWrapper stream, COSName subtype)
    {
        this.stream = stream;
        stream.getCosObject().setName(COSName.TYPE, COSName.XOBJECT.getName());
        stream.getCosObject().setName(COSName.SUBTYPE, subtype.getName());
    }

    /**
     * Builds the XObject type matching the dictionary's Subtype. Returns null for null input and
     * throws IOException for anything that is not a dictionary.
     */
    public static XObject create(COSBase base, PDResources resourceCache) throws IOException
    {
        if (base == null)
        {
            return null;
        }
        if (!(base instanceof COSStream))
        {
            throw new IOException("Unexpected object type: " + base.getClass().getName());
        }
        COSStream xobj = (COSStream) base;
        String subtype = xobj.getNameAsString(COSName.SUBTYPE);
        if (COSName.IMAGE.getName().equals(subtype))
        {
            return new PDImageXObject(new PdfStreamWrapper(xobj), resourceCache);
        }
        else if (COSName.PS.getName().equals(subtype))
        {
            // Resources stay null when no cache is given.
            ResourceCache resources = null;
            if(resourceCache != null)
                resources = resourceCache.getResourceCache();
            COSDictionary store = xobj.getCOSDictionary(COSName.GROUP);
            // A Group entry whose S is Transparency selects PDTransparencyGroup. Otherwise, including
            // when there is no Group, the result is PDFormXObject.
            if (store != null
                    && COSName.TRANSPARENCY.equals(store.getDictionaryObject(COSName.S)))
                return new PDTransparencyGroup(xobj, resources);
            return new PDFormXObject(xobj, resources);
        }
        else if (COSName.FORM.getName().equals(subtype))
        {
            return new FormXObject(xobj);
        }
        else
        {
            // A missing Subtype also ends here, reported as "null".
            throw new IOException("Invalid XObject Subtype: " + subtype);
        }
    }

    @Override
    public final COSStream getCosObject()
    {
        return stream.getCosObject();
    }
}
