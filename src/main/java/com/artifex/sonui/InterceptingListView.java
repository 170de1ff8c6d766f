/*
 * Makes a list view that gives up touch interception for gestures that move more sideways than up
 * or down, so its children keep those events.
 */
package com.artifex.sonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class InterceptingListView extends ListView
{
    public float x1;
    public float y1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Down records where the gesture began; each move is then measured from that point.
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                break;
            // From (10,10) to (40,15) the move is 30 across and 5 down, so it returns false. An
            // equal or larger vertical distance falls through to the normal list handling.
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // let horizontal drags pass through to the children
                if (Math.abs(y-y1) < Math.abs(x-x1))
                    return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    protected InterceptingListView() {
        super(null);
    }

    public InterceptingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
