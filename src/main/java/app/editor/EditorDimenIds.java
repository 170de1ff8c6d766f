/*
 * Only the R.integer ids live here; the numbers themselves come from resources, so a resource
 * qualifier can change them.
 */
package app.editor;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * Integer resource ids of the document editor screens: the thumbnail scale in percent and the
 * tab styles (0 = plain tab colour, otherwise the primary colour).
 */
public final class EditorDimenIds
{
    public static final int thumbnail_scale = R.integer.sodk_editor_thumbnail_scale;
    public static final int selectedTabStyle = R.integer.sodk_editor_selected_tab_style;
    public static final int unselectedTabStyle = R.integer.sodk_editor_unselected_tab_style;

    /**
     * Private: the class is only read, never instantiated.
     */
    private EditorDimenIds() {
    }
}
