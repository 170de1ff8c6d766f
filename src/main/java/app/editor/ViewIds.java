/*
 * Aliases the spreadsheet editor's view ids under shorter names in one class that cannot be
 * instantiated.
 */
package app.editor;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * View ids of the spreadsheet editor: the cell edit box and its label, the rulers and their
 * layouts, and the optional layout under the sheet.
 */
public final class ViewIds
{
    /**
     * editText and textView point at the sheetEditText and sheetTextView resources, so these names
     * differ from the ids.
     */
    public static final int editText = R.id.sheetEditText;
    public static final int textView = R.id.sheetTextView;
    public static final int horizontalRuler = R.id.horizontalRuler;
    public static final int verticalRuler = R.id.verticalRuler;
    public static final int optionalLayout = R.id.optionalLayout;
    public static final int horizontalRulerLayout = R.id.horizontalRulerLayout;

    private ViewIds() {
    }
}
