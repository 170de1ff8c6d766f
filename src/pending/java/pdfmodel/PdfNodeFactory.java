/*
 * Wraps a PDF COS dictionary so it can be used as a COSObjectable. The dictionary is either a new
 * empty one or one passed in, and a passed-in dictionary is held as the same object, not copied.
 */
package pdfmodel;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;

import com.tom_roush.pdfbox.pdmodel.common.COSObjectable;

public class PdfNodeFactory implements COSObjectable {
    public final COSDictionary dict;

    @Override
    public COSDictionary getCOSObject() {
        return this.dict;
    }

    public PdfNodeFactory() {
        this.dict = new COSDictionary();
    }

    public static PdfNodeFactory create(COSDictionary dict) {
        // OCG and OCMD entries under COSName.TYPE, like any other value, give a PdfNodeFactory
        // holding the dictionary.
        com.tom_roush.pdfbox.cos.COSBase type = dict.getItem(COSName.TYPE);
        // dict must be non-null, because getItem is called on it before any branch is taken.
        if (COSName.OCG.equals(type)) {
            return new PdfNodeFactory(dict);
        } else if (COSName.OCMD.equals(type)) {
            return new PdfNodeFactory(dict);
        } else {
            return new PdfNodeFactory(dict);
        }
    }

    public PdfNodeFactory(COSDictionary dict) {
        this.dict = dict;
    }
}
