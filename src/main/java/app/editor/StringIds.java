/*
 * A single string id alias; the private constructor keeps the class from being instantiated.
 */
package app.editor;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * String ids of the spreadsheet editor.
 */
public final class StringIds
{
    public static final int editTextActionLabel = R.string.sodk_editor_edit_text_action_label;

    private StringIds() {
    }
}
