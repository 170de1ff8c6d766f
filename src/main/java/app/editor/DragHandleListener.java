/*
 * Receives the drag start, each move and the end of a DragHandleView touch.
 */
package app.editor;

public interface DragHandleListener
{
    void onDragStarted( DragHandleView handle );

    void onDragEnded(DragHandleView handle);

    void onDragMoved( DragHandleView handle );
}
