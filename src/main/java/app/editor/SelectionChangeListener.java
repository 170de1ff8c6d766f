/*
 * Callback given the start and end of a changed selection.
 */
package app.editor;

public interface SelectionChangeListener
{
    void onSelectionChanged(int start, int end);
}
