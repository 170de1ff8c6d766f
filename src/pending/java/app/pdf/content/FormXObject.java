/*
 * An XObject whose stream dictionary is marked with subtype Form.
 */
package app.pdf.content;

import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSStream;

public class FormXObject extends XObject {
    public FormXObject(COSStream cosObject)
    {
        super(cosObject, COSName.FORM);
    }
}
