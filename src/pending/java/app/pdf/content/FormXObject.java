package app.pdf.content;

import values.StringValue;
import values.ValueDictionary;

/**
 * Its constructor stamps Type XObject and Subtype Form into the given dictionary.
 */
public class FormXObject extends XObject {
    public FormXObject(ValueDictionary cosObject)
    {
        super(cosObject, StringValue.FORM);
    }
}
