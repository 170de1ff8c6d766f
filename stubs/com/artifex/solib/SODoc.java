// Stand-in for the document engine's SODoc: an open document with its pages' sizes. The
// stand-in engine edits nothing: selection, formatting, shape, tracked-change, annotation and
// search calls change nothing and find nothing (no selection, nothing tracked, no fonts); the
// show-changes and track-changes switches keep the value set, and so does the text put at the
// selection.
package com.artifex.solib;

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

    public void clearSelection() {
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
        return false;
    }

    public boolean getSelectionCanBeAbsolutelyPositioned() {
        return false;
    }

    // spreadsheet

    public void deleteRows() {
    }

    public void deleteColumns() {
    }

    public String getSelectedCellFormat() {
        return null;
    }

    public void setSelectedCellFormat(String format) {
    }

    // search

    public void cancelSearch() {
    }

    // shapes

    public void setSelectionArrangeBack() {
    }

    public void setSelectionArrangeBackwards() {
    }

    public void setSelectionArrangeForwards() {
    }

    public void setSelectionArrangeFront() {
    }

    public void setSelectionFillColor(String color) {
    }

    public void setSelectionLineColor(String color) {
    }

    public float getSelectionLineWidth() {
        return 0;
    }

    public void setSelectionLineWidth(float width) {
    }

    public int getSelectionLineType() {
        return 0;
    }

    public void setSelectionLineType(int type) {
    }

    /** Inserts a shape of the given type and properties on the page. */
    public void a(int page, String shapeType, String properties) {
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

    public int getSelectionAlignment() {
        return 0;
    }

    public void setSelectionAlignment(int alignment) {
    }

    public int getSelectionAlignmentV() {
        return 0;
    }

    public void setSelectionAlignmentV(int alignment) {
    }

    public boolean getSelectionIsAlignLeft() {
        return false;
    }

    public boolean getSelectionIsAlignCenter() {
        return false;
    }

    public boolean getSelectionIsAlignRight() {
        return false;
    }

    public boolean getSelectionIsAlignJustify() {
        return false;
    }

    public boolean getSelectionListStyleIsDisc() {
        return false;
    }

    public boolean getSelectionListStyleIsDecimal() {
        return false;
    }

    /** The current and the highest indentation level of the selection, or null without one. */
    public int[] getIndentationLevel() {
        return null;
    }

    /** The document's font names, comma separated. */
    public String getFontList() {
        return "";
    }

    public String getSelectionFontName() {
        return null;
    }

    public void setSelectionFontName(String name) {
    }
}
