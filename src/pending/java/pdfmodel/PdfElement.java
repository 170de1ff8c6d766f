package pdfmodel;

import java.util.ArrayList;
import java.util.List;

import mg.d_2;
import mg.i_2;

import app.pdf.content.c_2;

/**
 * Node holding a tag name, its property dictionary and an ordered mixed list of child elements,
 * references and marked content.
 */
public class PdfElement {
    private final String tag;
    private final d_2 properties;
    private final List<Object> contents;

    public PdfElement(i_2 tag, d_2 properties) {
        // A null tag leaves the tag name null.
        this.tag = tag == null ? null : tag.p();
        this.properties = properties;
        this.contents = new ArrayList();
    }

    public static PdfElement create(i_2 tag, d_2 dict) {
        // Tags equal to i_2.I produce wg.a_2; every other tag, null included, gives a plain
        // PdfElement.
        if (i_2.I.equals(tag)) {
            return new wg.a_2(dict);
        } else {
            return new PdfElement(tag, dict);
        }
    }

    public String getTitle() {
        return this.getProperties() == null ? null : this.getProperties().x1(i_2.k);
    }

    public String getAuthor() {
        return this.getProperties() == null ? null : this.getProperties().x1(i_2.w);
    }

    public String getCreator() {
        return this.getProperties() == null ? null : this.getProperties().x1(i_2.l4);
    }

    public String getModificationDate() {
        return this.getProperties() == null ? null : this.getProperties().u1(i_2.j6);
    }

    /**
     * Returns -1 when there are no properties.
     */
    public int getPageIndex() {
        return this.getProperties() == null ? -1 : this.getProperties().j1(i_2.P6);
    }

    public void addElement(PdfElement content) {
        this.getContents().add(content);
    }

    public void addReference(gh.a_2 ref) {
        this.getContents().add(ref);
    }

    public void addMarkedContent(c_2 mc) {
        this.getContents().add(mc);
    }

    /**
     * Returns the live list, so changes made by callers show in this element.
     */
    public List<Object> getContents() {
        return this.contents;
    }

    public d_2 getProperties() {
        return this.properties;
    }

    public String getTag() {
        return this.tag;
    }

    public String toString() {
        return "tag=" + this.tag + ", properties=" + this.properties + ", contents=" + this.contents;
    }
}
