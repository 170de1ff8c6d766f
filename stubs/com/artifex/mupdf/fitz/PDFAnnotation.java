// Stand-in for MuPDF's fitz PDFAnnotation: one annotation of a PDF page (type, rectangle,
// colour, quad points, ink list, border, author, date). Values are held in memory only.
package com.artifex.mupdf.fitz;

import java.util.Date;

public class PDFAnnotation {
    private final int type;
    private Rect rect = new Rect(0, 0, 0, 0);
    private float[] color;
    private float[][] quadPoints;
    private float[][] inkList;
    private float border;
    private String author;
    private Date modificationDate;

    public PDFAnnotation(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public Rect getRect() {
        return new Rect(rect.x0, rect.y0, rect.x1, rect.y1);
    }

    /** The area the annotation covers: its rectangle widened to its quad points and ink. */
    public Rect getBounds() {
        Rect r = getRect();
        unionPoints(r, quadPoints);
        unionPoints(r, inkList);
        return r;
    }

    private static void unionPoints(Rect r, float[][] lists) {
        if (lists == null)
            return;
        for (float[] list : lists) {
            if (list == null)
                continue;
            for (int i = 0; i + 1 < list.length; i += 2)
                r.union(new Rect(list[i], list[i + 1], list[i], list[i + 1]));
        }
    }

    /**
     * Draws nothing, unlike MuPDF, where running an annotation draws its appearance.
     */
    public void run(Device dev, Matrix ctm, Cookie cookie) {
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    /**
     * These setters store any value for any annotation type; MuPDF throws when the type lacks that
     * property, such as quad points on an ink annotation.
     */
    public void setQuadPoints(float[][] quadPoints) {
        this.quadPoints = quadPoints;
    }

    public void setInkList(float[][] inkList) {
        this.inkList = inkList;
    }

    public void setRect(Rect rect) {
        this.rect = new Rect(rect.x0, rect.y0, rect.x1, rect.y1);
    }

    public void setBorder(float border) {
        this.border = border;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setModificationDate(Date date) {
        this.modificationDate = date;
    }

    /**
     * Always false, since no appearance is regenerated here.
     */
    public boolean update() {
        return false;
    }
}
