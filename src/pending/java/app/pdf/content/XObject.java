/*
 * Wraps a PDF stream as an XObject. Every constructor writes Type /XObject and the given Subtype
 * into the stream dictionary, overwriting any existing values. create turns a raw COS object into
 * the matching wrapper by reading its Subtype. Image gets a plain XObject, Form gets a
 * FormXObject, and PS gets a plain XObject; any other subtype is an error.
 */
package app.pdf.content;

import java.io.IOException;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSStream;
import pdf.wrapper.PdfObjectHolder;
import pdf.wrapper.PdfStreamWrapper;
import com.tom_roush.pdfbox.pdmodel.PDResources;

public class XObject implements PdfObjectHolder {
    public final PdfStreamWrapper stream;

    public XObject(COSStream dictionary, COSName subtype)
    {
        stream = new PdfStreamWrapper(dictionary);
        // This changes the caller's COSStream in place, so the stream keeps these entries after it
        // is wrapped.
        dictionary.setName(COSName.TYPE, COSName.XOBJECT.getName());
        dictionary.setName(COSName.SUBTYPE, subtype.getName());
    }

    public XObject(PdfStreamWrapper stream, COSName subtype)
    {
        this.stream = stream;
        stream.getCosObject().setName(COSName.TYPE, COSName.XOBJECT.getName());
        stream.getCosObject().setName(COSName.SUBTYPE, subtype.getName());
    }

    public static XObject create(COSBase base, PDResources resourceCache) throws IOException
    {
        // A missing entry is not an error: the caller gets null and must check for it.
        if (base == null)
        {
            return null;
        }
        if (!(base instanceof COSStream))
        {
            // XObjects must be streams, so a dictionary or any other object type is rejected here.
            throw new IOException("Unexpected object type: " + base.getClass().getName());
        }
        COSStream xobj = (COSStream) base;
        String subtype = xobj.getNameAsString(COSName.SUBTYPE);
        if (COSName.IMAGE.getName().equals(subtype))
        {
            return new XObject(new PdfStreamWrapper(xobj), COSName.IMAGE);
        }
        else if (COSName.FORM.getName().equals(subtype))
        {
            // Forms, transparency groups among them, are this copy's FormXObject; their Group and
            // Resources entries stay in the stream.
            return new FormXObject(xobj);
        }
        else if (COSName.PS.getName().equals(subtype))
        {
            return new XObject(xobj, COSName.PS);
        }
        else
        {
            // A stream with no Subtype entry also ends here, and the message shows null.
            throw new IOException("Invalid XObject Subtype: " + subtype);
        }
    }

    @Override
    public final COSStream getCosObject()
    {
        return stream.getCosObject();
    }
}
