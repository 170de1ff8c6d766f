/*
 * ItemTouchHelper callback that allows only vertical dragging, with swiping and long-press
 * dragging both off. A drag therefore has to be started explicitly through
 * ItemTouchHelper.startDrag. Each step is forwarded to the listener: the start of an interaction,
 * each position change during the drag, and the end once the item is released.
 */
package app.selection.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class SwipeDragCallback extends ItemTouchHelper.Callback {
    public interface SwipeAdapterCallback {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction);
        void onItemMoved(int fromPosition, int toPosition);  // Called during drag
        void onDragFinished(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Not null-checked; every forwarded event dereferences it, so a null listener throws on the
     * first drag.
     */
    private final SwipeAdapterCallback listener;

    public SwipeDragCallback(SwipeAdapterCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;  // Disable long-press drag
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;  // Disable swipe
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        // UP|DOWN for drag and 0 for swipe; sideways movement is never reported.
        return makeMovementFlags(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN,  // Dragging
                0  // No swipe
        );
    }

    // ItemTouchHelper.Callback override for dragging
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Just notify the adapter of move
        listener.onItemMoved(
                viewHolder.getAbsoluteAdapterPosition(),
                target.getAbsoluteAdapterPosition()
        );
        // Returning true accepts the move, so ItemTouchHelper keeps dragging the holder from its
        // new position; the adapter must actually reorder its items in onItemMoved.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // Do nothing
    }

    // Notifies the listener when an item leaves the idle state
    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // The action state (for example ACTION_STATE_DRAG) is passed as the direction
            // argument.
            listener.onItemSwiped(viewHolder, actionState);
        }
        // Super runs after the listener so ItemTouchHelper still performs its own selection
        // handling.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // clearView runs once the interaction and any drop animation end, so this fires a single
        // time per drag.
        listener.onDragFinished(viewHolder);  // Called when drop completes
    }
}
