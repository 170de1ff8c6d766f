// Stand-in for the document engine's SOSelectionTableRange: the selected block of spreadsheet
// cells (first row and column, and how many of each).
package com.artifex.solib;

public class SOSelectionTableRange {
    private final int firstRow;
    private final int firstColumn;
    private final int rowCount;
    private final int columnCount;

    public SOSelectionTableRange(int firstRow, int firstColumn, int rowCount, int columnCount) {
        this.firstRow = firstRow;
        this.firstColumn = firstColumn;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    public int firstRow() {
        return firstRow;
    }

    public int firstColumn() {
        return firstColumn;
    }

    public int rowCount() {
        return rowCount;
    }

    public int columnCount() {
        return columnCount;
    }
}
