/*
 * Collects the editor's R.string ids under readable constant names, grouped as tab titles, errors
 * met when opening a file, and the texts of one confirmation prompt.
 */
package app.editor;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * String ids of the document editor screens (tab titles, open errors, tracked-change prompts).
 */
public final class EditorStringIds
{
    public static final int editTabTitle = R.string.sodk_editor_tab_edit;
    public static final int insertTabTitle = R.string.sodk_editor_tab_insert;
    public static final int formatTabTitle = R.string.sodk_editor_tab_format;
    public static final int slidesTabTitle = R.string.sodk_editor_tab_slides;
    /**
     * Texts for opening a file that fails: missing file, error title, fatal error, missing
     * permission and a general failure.
     */
    public static final int error_file_not_found = R.string.sodk_editor_error_file_not_found;
    public static final int error_title = R.string.sodk_editor_error_title;
    public static final int fatal_error = R.string.sodk_editor_fatal_error;
    public static final int fileOpenPermissionNeeded = R.string.sodk_editor_file_open_permission_needed;
    public static final int s_CouldNotOpenFile = R.string.sodk_editor_could_not_open_file;
    /**
     * Title, message and the confirm and cancel labels of one prompt, kept together.
     */
    public static final int noMoreChangesTitle = R.string.sodk_editor_no_more_changes_title;
    public static final int noMoreChangesMessage = R.string.sodk_editor_no_more_changes_message;
    public static final int noMoreChangesConfirm = R.string.sodk_editor_no_more_changes_confirm;
    public static final int noMoreChangesCancel = R.string.sodk_editor_no_more_changes_cancel;

    private EditorStringIds() {
    }
}
