package app.sign;

import edit.EditableView;
import edit.EditableView.OperationListener;

import org.jetbrains.annotations.Nullable;

// Forwards editor callbacks and takes a removed view off the page.
public final class SignaturePageView$SignListener implements OperationListener {
    public final OperationListener listener;
    public final SignaturePageView outer;

    public SignaturePageView$SignListener(OperationListener listener, SignaturePageView outer) {
        this.listener = listener;
        this.outer = outer;
    }

    @Override
    public void onSelected(@Nullable EditableView view, boolean state) {
        this.listener.onSelected(view, state);
    }

    @Override
    public void onMoveStart(@Nullable EditableView view) {
        this.listener.onMoveStart(view);
    }

    @Override
    public void onMoveEnd(@Nullable EditableView view) {
        this.listener.onMoveEnd(view);
    }

    @Override
    public void onRemoved(@Nullable EditableView view) {
        // A null view is still forwarded, so the listener is told even when there is nothing to
        // detach.
        if (view != null) {
            // The view is detached before the listener runs, so the listener already sees it off
            // the page.
            this.outer.removeView(view);
        }

        this.listener.onRemoved(view);
    }
}
