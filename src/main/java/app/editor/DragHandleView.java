/*
 * A touch-draggable handle: it inflates a given layout into itself, follows the finger by shifting
 * its own offsets, and tells a DragHandleListener when a drag starts, moves and ends. Its position
 * lives in handleX/handleY, which moveTo changes and onLayout reapplies, so the handle keeps its
 * place across relayouts. An integer kind, fixed at construction, groups handles for the isKind
 * predicates and sets the signs of the anchor offset computed from the handle image.
 */
package app.editor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A draggable handle view. Touch drags move the handle; once a drag passes the
 * touch slop it is reported to the {@link DragHandleListener}.
 */
public class DragHandleView extends FrameLayout implements View.OnTouchListener
{
    /**
     * Kinds 1 to 8 are the values the predicates and getAnchorOffset test; any other value matches
     * no predicate and gets positive anchor offsets.
     */
    public int handleKind;
    /**
     * Set once movement passes touchSlop and cleared on up or cancel, so onDragStarted fires at
     * most once per touch.
     */
    public boolean dragging = false;
    /**
     * Distance from the finger to the handle position at touch down, keeping the grabbed point
     * under the finger while moving.
     */
    public int touchOffsetX, touchOffsetY;
    public int downRawX, downRawY;
    public int touchSlop = 0;
    /**
     * Offsets from the laid-out position, applied through offsetLeftAndRight/offsetTopAndBottom
     * rather than layout params.
     */
    public int handleX = 0, handleY = 0;

    public DragHandleListener dragListener = null;

    public DragHandleView( Context context, int layoutRes, int kind )
    {
        super( context );
        handleKind = kind;
        View.inflate( context, layoutRes, this );
        setOnTouchListener( this );
        Resources res = context.getResources();
        touchSlop = (int)res.getDimension( DimenResIds.dragHandleTouchSlop );
    }

    public boolean isKindSeven()
    {
        return handleKind == 7;
    }

    public boolean isKindThreeToSix()
    {
        return handleKind == 3 || handleKind == 4 || handleKind == 5 || handleKind == 6;
    }

    public boolean isKindEight()
    {
        return handleKind == 8;
    }

    public boolean isKindOneOrTwo()
    {
        return handleKind == 1 || handleKind == 2;
    }

    /**
     * Shifts only by the difference from the stored position: at (10,20), moveTo(15,18) offsets by
     * +5 and -2, then records (15,18).
     */
    public void moveTo( int x, int y )
    {
        offsetLeftAndRight( x - handleX );
        offsetTopAndBottom( y - handleY );
        handleX = x;
        handleY = y;
        invalidate();
    }

    /**
     * Compute the anchor offset for this handle's image view.
     * Returns (offsetX, offsetY).
     */
    public Point getAnchorOffset()
    {
        int imgOffsetX = 0, imgOffsetY = 0;
        ImageView grabImg = (ImageView)findViewById( EditorViewIds.dragHandleImage );
        if ( grabImg != null )
        {
            Drawable bg = grabImg.getDrawable();
            double dragHeight = (double)bg.getIntrinsicHeight();
            double scale = (double)grabImg.getScaleY();

            // Worked example: an intrinsic height of 40 at scale 1.0 gives (int)(40*1*0.707/2) =
            // 14, so kind 1 or 3 yields (-14,-14), kind 4 (14,-14), kind 5 (-14,14) and kinds 2,
            // 6, 7 and 8 (14,14).
            imgOffsetX = imgOffsetY = (int)(dragHeight * scale * 0.707 / 2);
            if ( handleKind == 1 || handleKind == 3 || handleKind == 4 )
                imgOffsetY = -imgOffsetY;

            if ( handleKind == 1 || handleKind == 3 || handleKind == 5 )
                imgOffsetX = -imgOffsetX;
        }
        // If the layout has no view with EditorViewIds.dragHandleImage, the offset stays (0,0).
        return new Point( imgOffsetX, imgOffsetY );
    }

    /**
     * A hidden handle uses GONE, so it takes no layout space; a relayout is requested only when
     * the visibility actually changes.
     */
    public void setHandleShown( boolean shown )
    {
        int visibility = getVisibility();
        int newVisibility = ( shown ? View.VISIBLE : View.GONE );
        setVisibility( newVisibility );
        if ( newVisibility != visibility )
            requestLayout();
    }

    public int getKind()
    {
        return handleKind;
    }

    public Point getPosition()
    {
        // A new Point is returned each call, so callers can change it without moving the handle.
        return new Point( handleX, handleY );
    }

    //---------------------------------------------------------------------
    // Overrides
    //---------------------------------------------------------------------

    @Override
    public void onLayout( boolean changed, int left, int top, int right, int bottom )
    {
        super.onLayout( changed, left, top, right, bottom );

        // Restore position after layout
        offsetLeftAndRight( handleX );
        // The offsets are added to the bounds the parent has just assigned, so handleX/handleY
        // always count from the laid-out origin.
        offsetTopAndBottom( handleY );
    }

    //---------------------------------------------------------------------
    // View.OnTouchListener
    //---------------------------------------------------------------------

    @Override
    public boolean onTouch( View view, MotionEvent evt )
    {
        // Raw screen coordinates are used because the view moves under the finger, which would
        // shift view-relative coordinates.
        final int x = (int)evt.getRawX();
        final int y = (int)evt.getRawY();

        switch ( evt.getAction() & MotionEvent.ACTION_MASK )
        {
            case MotionEvent.ACTION_DOWN:
                Point position = getPosition();
                // Example: handle at (100,50) and touch down at (130,70) gives an offset of
                // (30,20); a move to (160,90) then calls moveTo(130,70).
                touchOffsetX = x - position.x;
                touchOffsetY = y - position.y;
                downRawX = x;
                downRawY = y;
                break;

            case MotionEvent.ACTION_MOVE:
            {
                if ( !dragging )
                {
                    int dx = Math.abs( x - downRawX );
                    int dy = Math.abs( y - downRawY );
                    // Passing the slop on either axis alone is enough to start the drag.
                    if ( dx > touchSlop || dy > touchSlop )
                    {
                        dragging = true;
                        if ( dragListener != null )
                            dragListener.onDragStarted( this );
                    }
                }

                // The handle follows the finger even before the slop is passed; only the listener
                // calls wait for it.
                int newX = x - touchOffsetX;
                int newY = y - touchOffsetY;
                moveTo( newX, newY );

                if ( dragging && dragListener != null )
                    dragListener.onDragMoved( this );
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onDragEnded fires on every up or cancel event, even when no drag started.
                dragging = false;
                if ( dragListener != null )
                    dragListener.onDragEnded( this );
                break;
        }
        // Returning true for every event, including ACTION_DOWN, is what makes Android deliver the
        // later move and up events to this view.
        return true;
    }

    //---------------------------------------------------------------------
    // Listener
    //---------------------------------------------------------------------

    public void setDragHandleListener( DragHandleListener listener )
    {
        dragListener = listener;
    }
}
