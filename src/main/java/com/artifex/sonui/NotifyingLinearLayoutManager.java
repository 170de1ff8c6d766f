/*
 * Makes a horizontal, non-reversed linear layout manager that notifies an optional listener each
 * time it finishes laying out its children.
 */
package com.artifex.sonui;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class NotifyingLinearLayoutManager extends LinearLayoutManager {

    /**
     * Null means layouts happen without any notification.
     */
    public OnLayoutCompleteListener layoutListener = null;

    public NotifyingLinearLayoutManager(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
                   RecyclerView.State state) {
        // The listener runs only after the normal layout, so child views are already positioned
        // when it is called.
        super.onLayoutChildren(recycler, state);
        if (layoutListener != null)
            layoutListener.onLayoutComplete();
    }

    public OnLayoutCompleteListener getLayoutListener() {
        return layoutListener;
    }

    public void setLayoutListener(OnLayoutCompleteListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public interface OnLayoutCompleteListener {
        void onLayoutComplete();
    }
}
