/*
 * Node of a tree of PDF marked content. It keeps a tag name, the property dictionary of the
 * marked-content sequence, and an ordered list that mixes child elements, text positions and
 * XObjects. Each accessor reads a single key of that dictionary and gives null, or -1 for the
 * index, when no dictionary was given.
 */
package pdfmodel;

import java.util.ArrayList;
import java.util.List;

import com.tom_roush.pdfbox.cos.COSDictionary;
import com.tom_roush.pdfbox.cos.COSName;

import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;

public class PdfElement {
    private final String tag;
    private final COSDictionary properties;
    private final List<Object> contents;

    public PdfElement(COSName tag, COSDictionary properties) {
        // Only the name string is kept, so a null COSName leaves the tag null.
        this.tag = tag == null ? null : tag.getName();
        this.properties = properties;
        this.contents = new ArrayList();
    }

    public static PdfElement create(COSName tag, COSDictionary dict) {
        // Tags equal to COSName.ARTIFACT produce a PdfElement keeping the artifact tag; every other tag, null included,
        // gives a plain PdfElement.
        if (COSName.ARTIFACT.equals(tag)) {
            return new PdfElement(tag, dict);
        } else {
            return new PdfElement(tag, dict);
        }
    }

    public String getTitle() {
        return this.getProperties() == null ? null : this.getProperties().getString(COSName.ACTUAL_TEXT);
    }

    public String getAuthor() {
        return this.getProperties() == null ? null : this.getProperties().getString(COSName.ALT);
    }

    public String getCreator() {
        return this.getProperties() == null ? null : this.getProperties().getString(COSName.E);
    }

    public String getModificationDate() {
        return this.getProperties() == null ? null : this.getProperties().getNameAsString(COSName.LANG);
    }

    /**
     * Returns the MCID (marked-content id) entry; with no dictionary, the fallback is -1.
     */
    public int getPageIndex() {
        return this.getProperties() == null ? -1 : this.getProperties().getInt(COSName.MCID);
    }

    /**
     * Children keep their insertion order, and the same object may be added more than once.
     */
    public void addElement(PdfElement content) {
        this.getContents().add(content);
    }

    public void addReference(com.tom_roush.pdfbox.text.TextPosition ref) {
        this.getContents().add(ref);
    }

    public void addMarkedContent(PDXObject mc) {
        this.getContents().add(mc);
    }

    /**
     * The live list is returned, so callers can change the children directly.
     */
    public List<Object> getContents() {
        return this.contents;
    }

    public COSDictionary getProperties() {
        return this.properties;
    }

    public String getTag() {
        return this.tag;
    }

    public String toString() {
        return "tag=" + this.tag + ", properties=" + this.properties + ", contents=" + this.contents;
    }
}
