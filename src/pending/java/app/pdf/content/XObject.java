package app.pdf.content;

import java.io.IOException;

import image.PdfImage;
import values.StringValue;
import values.Value;
import values.ValueDictionary;
import values.ValueStore;
import panel.DefaultPanelItem;
import panel.PanelItem;
import pdf.wrapper.PdfObjectHolder;
import pdf.wrapper.PdfStreamWrapper;
import resources.ResourceCache;
import resources.Resources;

/**
 * Wraps an XObject stream. Both constructors overwrite Type and Subtype in the underlying
 * dictionary.
 */
public class XObject implements PdfObjectHolder {
    public final PdfStreamWrapper stream;

    public XObject(ValueDictionary dictionary, StringValue subtype)
    {
        stream = new PdfStreamWrapper(dictionary);
        dictionary.put(StringValue.TYPE, StringValue.XOBJECT.getString());
        dictionary.put(StringValue.SUBTYPE, subtype.getString());
    }

    public XObject(PdfStreamWrapper stream, StringValue subtype)
    {
        this.stream = stream;
        stream.getCosObject().put(StringValue.TYPE, StringValue.XOBJECT.getString());
        stream.getCosObject().put(StringValue.SUBTYPE, subtype.getString());
    }

    /**
     * Builds the XObject type matching the dictionary's Subtype. Returns null for null input and
     * throws IOException for anything that is not a dictionary.
     */
    public static XObject create(Value base, ResourceCache resourceCache) throws IOException
    {
        if (base == null)
        {
            return null;
        }
        if (!(base instanceof ValueDictionary))
        {
            throw new IOException("Unexpected object type: " + base.getClass().getName());
        }
        ValueDictionary xobj = (ValueDictionary) base;
        String subtype = xobj.getName(StringValue.SUBTYPE);
        if (StringValue.IMAGE.getString().equals(subtype))
        {
            return new PdfImage(new PdfStreamWrapper(xobj), resourceCache);
        }
        else if (StringValue.PS.getString().equals(subtype))
        {
            // Resources stay null when no cache is given.
            Resources resources = null;
            if(resourceCache != null)
                resources = resourceCache.getResources();
            ValueStore store = xobj.getStore(StringValue.GROUP);
            // A Group entry whose S is Transparency selects DefaultPanelItem. Otherwise, including
            // when there is no Group, the result is PanelItem.
            if (store != null
                    && StringValue.TRANSPARENCY.equals(store.get(StringValue.S)))
                return new DefaultPanelItem(xobj, resources);
            return new PanelItem(xobj, resources);
        }
        else if (StringValue.FORM.getString().equals(subtype))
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
    public final ValueDictionary getCosObject()
    {
        return stream.getCosObject();
    }
}
