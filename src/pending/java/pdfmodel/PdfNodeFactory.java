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

    /**
     * Starts with a new, empty dictionary.
     */
    public PdfNodeFactory() {
        this.dict = new COSDictionary();
    }

    public static PdfNodeFactory create(COSDictionary dict) {
        // The subclass is chosen from the entry under COSName.TYPE; any other value gives a plain
        // PdfNodeFactory.
        com.tom_roush.pdfbox.cos.COSBase type = dict.getItem(COSName.TYPE);
        if (COSName.OCG.equals(type)) {
            return new com.tom_roush.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentGroup(dict);
        } else if (COSName.OCMD.equals(type)) {
            return new com.tom_roush.pdfbox.pdmodel.graphics.optionalcontent.PDOptionalContentMembershipDictionary(dict);
        } else {
            return new PdfNodeFactory(dict);
        }
    }

    public PdfNodeFactory(COSDictionary dict) {
        this.dict = dict;
    }
}
