// Stand-in for the document engine's SODoc: an open document with its pages' sizes. The
// stand-in engine changes no content: tracked-change and annotation calls change nothing and
// find nothing. A shape inserted (a(page, type, properties)) is kept with its style and becomes
// the selection, which clearSelection() ends; the selection listener (the document controller)
// is told of each change, the edit listener (the document view) of each edit done, and fill,
// line colour, width and type set are kept on the selected shape. The show-changes and
// track-changes switches, the text put at the selection, the cell format and the text format
// (alignment, list style, indentation, font, colour) keep the value set. The fonts are the
// platform's families; search counts the text's occurrences in the document's text (a text
// file's, or the text of a word, presentation or spreadsheet file).
package com.artifex.solib;

import java.util.ArrayList;
import java.util.List;

public class SODoc {
    protected final String path;
    protected final float[] pageWidths;
    protected final float[] pageHeights;
    /** Whether the document is a presentation (its pages are slides). */
    boolean presentation;

    SODoc(String path, float[] pageWidths, float[] pageHeights) {
        this.path = path;
        this.pageWidths = pageWidths;
        this.pageHeights = pageHeights;
    }

    public int getNumPages() {
        return pageWidths.length;
    }

    /** A new page object for the page; release it with SOPage.m(). */
    public SOPage getPage(int pageNumber, SOPageListener listener) {
        if (pageNumber < 0 || pageNumber >= pageWidths.length)
            throw new IndexOutOfBoundsException("page " + pageNumber + " of " + pageWidths.length);
        return new SOPage(this, pageNumber, pageWidths[pageNumber], pageHeights[pageNumber]);
    }

    // selection

    /** Told when the selection changes. */
    public interface SelectionListener {
        void selectionChanged();
    }

    /** A shape inserted on a page, with the style set on it. */
    public static class Shape {
        public final int page;
        public final String type;
        public final String properties;
        public String fillColor;
        public String lineColor;
        public float lineWidth = 1;
        public int lineType;

        Shape(int page, String type, String properties) {
            this.page = page;
            this.type = type;
            this.properties = properties;
        }
    }

    private final List<Shape> shapes = new ArrayList<>();
    private Shape selectedShape;
    private SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    private Runnable editListener;

    /** Told when an edit carried out on the document (shape insert, arrange, fill or line change) is done. */
    public void setEditListener(Runnable listener) {
        editListener = listener;
    }

    private void edited() {
        if (editListener != null)
            editListener.run();
    }

    /** The shapes inserted, in order. */
    public List<Shape> getShapes() {
        return shapes;
    }

    private void select(Shape shape) {
        boolean changed = shape != selectedShape;
        selectedShape = shape;
        if (changed && selectionListener != null)
            selectionListener.selectionChanged();
    }

    public void clearSelection() {
        select(null);
    }

    // the text put at the selection (a spreadsheet's cell): kept, and given back as its text
    private String selectionText;

    public String getSelectionAsText() {
        return selectionText;
    }

    public void setSelectionText(String text, int cursorOffset, boolean commit) {
        selectionText = text;
    }

    public SOSelectionTableRange selectionTableRange() {
        return null;
    }

    public boolean getSelectionCanHaveTextAltered() {
        return false;
    }

    public boolean selectionIsAutoshapeOrImage() {
        return selectedShape != null;
    }

    public boolean getSelectionCanBeAbsolutelyPositioned() {
        return false;
    }

    // spreadsheet

    public void deleteRows() {
    }

    public void deleteColumns() {
    }

    private String cellFormat;

    public String getSelectedCellFormat() {
        return cellFormat;
    }

    public void setSelectedCellFormat(String format) {
        cellFormat = format;
    }

    // search

    private volatile boolean searchCancelled;

    /**
     * How often text occurs in the document's text, case ignored (reading it can take a while, so
     * this is called off the main thread); -1 when cancelSearch() ended it.
     */
    public int search(String text) {
        searchCancelled = false;
        String all = DocumentText.read(path).toLowerCase(java.util.Locale.ROOT);
        String needle = text.toLowerCase(java.util.Locale.ROOT);
        int hits = 0;
        for (int i = needle.isEmpty() ? -1 : all.indexOf(needle); i >= 0 && !searchCancelled; i = all.indexOf(needle, i + needle.length()))
            hits++;
        return searchCancelled ? -1 : hits;
    }

    public void cancelSearch() {
        searchCancelled = true;
    }

    // shapes

    public void setSelectionArrangeBack() {
        edited();
    }

    public void setSelectionArrangeBackwards() {
        edited();
    }

    public void setSelectionArrangeForwards() {
        edited();
    }

    public void setSelectionArrangeFront() {
        edited();
    }

    public void setSelectionFillColor(String color) {
        if (selectedShape != null)
            selectedShape.fillColor = color;
        edited();
    }

    public void setSelectionLineColor(String color) {
        if (selectedShape != null)
            selectedShape.lineColor = color;
        edited();
    }

    public float getSelectionLineWidth() {
        return selectedShape != null ? selectedShape.lineWidth : 0;
    }

    public void setSelectionLineWidth(float width) {
        if (selectedShape != null)
            selectedShape.lineWidth = width;
        edited();
    }

    public int getSelectionLineType() {
        return selectedShape != null ? selectedShape.lineType : 0;
    }

    public void setSelectionLineType(int type) {
        if (selectedShape != null)
            selectedShape.lineType = type;
        edited();
    }

    /** Inserts a shape of the given type and properties on the page; it becomes the selection. */
    public void a(int page, String shapeType, String properties) {
        Shape shape = new Shape(page, shapeType, properties);
        shapes.add(shape);
        select(shape);
        edited();
    }

    /** Inserts a page made from the text after the given page. */
    public void a(int page, String text) {
    }

    /** Ends any editing in progress (before a slide show). */
    public void o() {
    }

    /** The date format that note dates are shown in. */
    public String z() {
        return "yyyy-MM-dd HH:mm";
    }

    // tracked changes

    public boolean nextTrackedChange() {
        return false;
    }

    public boolean previousTrackedChange() {
        return false;
    }

    public void acceptTrackedChange() {
    }

    public void rejectTrackedChange() {
    }

    // whether tracked changes are shown and new edits tracked: kept as set (plain switches)
    private boolean showingTrackedChanges = true;
    private boolean trackingChanges;

    public boolean getShowingTrackedChanges() {
        return showingTrackedChanges;
    }

    public void setShowingTrackedChanges(boolean showing) {
        showingTrackedChanges = showing;
    }

    public boolean getTrackingChanges() {
        return trackingChanges;
    }

    public void setTrackingChanges(boolean tracking) {
        trackingChanges = tracking;
    }

    public void deleteHighlightAnnotation() {
    }

    // text formatting

    // alignment: 0 left, 1 centre, 2 right, 3 justified; vertical: 0 top, 1 middle, 2 bottom
    private int alignment;
    private int alignmentV;
    private String listStyle = "";
    private int indentation;
    private String fontName;
    private String fontColor = "#000000";

    public int getSelectionAlignment() {
        return alignment;
    }

    public void setSelectionAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getSelectionAlignmentV() {
        return alignmentV;
    }

    public void setSelectionAlignmentV(int alignment) {
        alignmentV = alignment;
    }

    public boolean getSelectionIsAlignLeft() {
        return alignment == 0;
    }

    public boolean getSelectionIsAlignCenter() {
        return alignment == 1;
    }

    public boolean getSelectionIsAlignRight() {
        return alignment == 2;
    }

    public boolean getSelectionIsAlignJustify() {
        return alignment == 3;
    }

    /** The list style of the selection: "disc", "decimal" or "" for none. */
    public void setSelectionListStyle(String style) {
        listStyle = style;
    }

    public boolean getSelectionListStyleIsDisc() {
        return listStyle.equals("disc");
    }

    public boolean getSelectionListStyleIsDecimal() {
        return listStyle.equals("decimal");
    }

    /** The current and the highest indentation level of the selection. */
    public int[] getIndentationLevel() {
        return new int[]{indentation, 8};
    }

    public void setIndentationLevel(int level) {
        indentation = Math.max(0, Math.min(level, 8));
    }

    /** The document's font names, comma separated: the platform's font families. */
    public String getFontList() {
        return "sans-serif,serif,monospace";
    }

    public String getSelectionFontName() {
        return fontName;
    }

    public void setSelectionFontName(String name) {
        fontName = name;
    }

    public String getSelectionFontColor() {
        return fontColor;
    }

    public void setSelectionFontColor(String color) {
        fontColor = color;
    }
}
