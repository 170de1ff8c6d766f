/*
 * Wraps one crypt filter dictionary of a PDF encryption dictionary. It reads and writes the CFM
 * method, Length and EncryptMetadata entries directly on the wrapped COSDictionary, so any change
 * shows up in the document that holds it.
 */
package xg;

import com.tom_roush.pdfbox.cos.COSBoolean;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSDictionary;
import pdf.wrapper.PdfObjectHolder;

public class CryptFilter implements PdfObjectHolder {
    public COSDictionary dictionary=null;

    public CryptFilter() {
        dictionary = new COSDictionary();
    }

    public CryptFilter(COSDictionary d) {
        dictionary = d;
    }

    public void setFilter(COSName v) {
        dictionary.setItem(COSName.CFM, v);
    }

    public COSName getFilter() {
        return (COSName) dictionary.getItem(COSName.CFM);
    }

    public int getKeyLength() {
        // Length falls back to 40 when the entry is absent.
        return dictionary.getInt(COSName.LENGTH, 40);
    }

    public boolean isEncryptMetadata() {
        COSBase value=getCosObject().getItem(COSName.ENCRYPT_META_DATA);
        if (value instanceof COSBoolean) {
            COSBoolean bvalue = (COSBoolean) value;

            return bvalue.getValue();
        } else {
            // A missing or non-boolean EncryptMetadata entry counts as true, so metadata is
            // encrypted by default.
            return true;
        }
    }

    public void setKeyLength(int keyLength) {
        dictionary.setInt(COSName.LENGTH, keyLength);
    }

    @Override
    public COSDictionary getCosObject() {
        return dictionary;
    }
}
