/*
 * Maps readable names onto the editor's colour resource ids, so code reads them through one class;
 * each value is the generated R id, not a colour.
 */
package app.editor;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * Colour ids of the document editor screens (borders, tabs, tool bars).
 */
public final class EditorColorIds
{
    public static final int border_color = R.color.sodk_editor_border_color;
    public static final int primaryColor = R.color.sodk_editor_primary_color;
    public static final int selectedTabColor = R.color.sodk_editor_selected_tab_color;
    public static final int tab_unselected_color = R.color.sodk_editor_tab_unselected_color;
    public static final int toolbarBorderColor = R.color.sodk_editor_toolbar_border_color;
    public static final int unselectedTabColor = R.color.sodk_editor_unselected_tab_color;

    /**
     * Private: the class only holds constants.
     */
    private EditorColorIds() {
    }
}
