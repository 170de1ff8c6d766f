/*
 * A grid item view for the document list that turns touch gestures into actions. A tap sends an
 * item click to the parent list after a 100 ms delay. A leftward swipe of more than 50 pixels
 * slides this row's controls panel in from the right edge. A rightward swipe, or a tap while any
 * row shows its controls, hides every row's controls instead. The gesture flags are shared between
 * onTouchEvent and the delayed runnables it posts. The parent must be a GridView whose children
 * each contain a "controls" view.
 */
package com.artifex.sonui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;

import com.artifex.solib.ConfigOptions;

import resources.ResourceLookup;

public class ChooseDocListItemView2 extends ChooseDocListItemView {
    /**
     * X position recorded at ACTION_DOWN; each ACTION_MOVE measures its horizontal distance from
     * this point.
     */
    public float touchStartX2;
    public boolean isSwiping = false;
    public boolean isTouchDown = false;
    public boolean isHighlighted = false;
    /**
     * Cleared when the press timer fires or when controls open, so one gesture opens the controls
     * at most once; ACTION_UP and ACTION_CANCEL restore it.
     */
    public boolean canSwipe2 = true;
    /**
     * When false, a leftward drag still sets isSwiping but never opens the controls panel.
     */
    public boolean useControls2 = true;

    public ChooseDocListItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
    }

    private void showControls2(View v, final ViewGroup parent)
    {
        // Hides the controls of every row first, so at most this row's panel ends up visible.
        ChooseDocListItemView2.hideControls(parent);

        final View controls = v.findViewById(ResourceLookup.getId("controls"));

        DocEntryTag tag = (DocEntryTag) getTag();
        // The panel is shown only for entries that do not hide their controls, or for logout-only
        // entries, which get just the logout button.
        if (!tag.entry.hidesControls() || tag.entry.isLogoutOnly()) {

            if (tag.entry.isLogoutOnly()) {
                // enable just the logout button
                findViewById(ResourceLookup.getId("control_copy")).setVisibility(View.GONE);
                findViewById(ResourceLookup.getId("control_delete")).setVisibility(View.GONE);
                findViewById(ResourceLookup.getId("control_rename")).setVisibility(View.GONE);
                findViewById(ResourceLookup.getId("control_share")).setVisibility(View.GONE);
                findViewById(ResourceLookup.getId("control_logout")).setVisibility(View.VISIBLE);
            } else {

                // otherwise, show or hide the share button as configured
                ConfigOptions cfgOpts = ConfigOptions.getInstance();

                // enable the other buttons, hide logout
                findViewById(ResourceLookup.getId("control_copy")).setVisibility(View.VISIBLE);
                findViewById(ResourceLookup.getId("control_delete")).setVisibility(View.VISIBLE);
                findViewById(ResourceLookup.getId("control_rename")).setVisibility(View.VISIBLE);
                findViewById(ResourceLookup.getId("control_share")).setVisibility(cfgOpts.isShareEnabled() ? View.VISIBLE : View.GONE);
                findViewById(ResourceLookup.getId("control_logout")).setVisibility(View.GONE);
            }

            // ready the view for animation to animate with an instant change at first
            controls.setTranslationX(parent.getWidth());

            // animate it in
            controls.animate()
                    .translationXBy(-parent.getWidth())
                    .setDuration(getContext().getResources().getInteger(ResourceLookup.getInteger("sodk_editor_explorer_swipe_controls_duration")))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    // include the callback for when the animation starts
                    .setListener(new AnimatorListenerAdapter()
                    {
                        @Override
                        public void onAnimationStart(Animator animation)
                        {
                            // hideControls left the panel GONE, so it becomes visible only once
                            // the slide actually begins.
                            controls.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    public static void hideControls(ViewGroup parent)
    {
        // The cast throws if the parent is not a GridView, and any child without a "controls" view
        // makes setVisibility fail on a null result.
        GridView gridView = (GridView)parent;
        int count = gridView.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = gridView.getChildAt(i);
            View controls = child.findViewById(ResourceLookup.getId("controls"));
            controls.setVisibility(View.GONE);
        }
    }

    private void resetState() {
        touchStartX2 = 0;
        isSwiping = false;
        isTouchDown = false;
        canSwipe2 = true;
        setHighlight(false);
    }

    /**
     * Returns true at the first visible child row whose controls are visible; ACTION_UP uses this
     * to turn a tap into a dismiss.
     */
    private boolean hasVisibleControls(ViewGroup parent)
    {
        AbsListView gridView = (AbsListView)parent;
        int count = gridView.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View child = gridView.getChildAt(i);
            View controls = child.findViewById(ResourceLookup.getId("controls"));
            if ( controls.getVisibility() == View.VISIBLE )
                return true;
        }
        return false;
    }

    private void clickAfterHighlight() {
        final DocEntryTag tag = (DocEntryTag) getTag();
        final AbsListView listView = (AbsListView) getParent();
        if (isHighlighted) {
            // we won't wait for highlight because we're already set
            setHighlight( false );
            // tag.position supplies the adapter position, and the item id is passed as 0.
            listView.performItemClick(this, tag.position, 0);
        } else {
            // Set highlight, wait, remove it and deliver the click
            setHighlight(true);
            // The click is delivered 100 ms later on a Handler tied to the current thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setHighlight(false);
                    listView.performItemClick(ChooseDocListItemView2.this, tag.position, 0);
                }
            }, 100);
        }
    }

    private void setHighlight(boolean b) {
        isHighlighted = false;
        if (b)
            getContext();
        else
            getContext();
    }

    @Override
    public void hideControlsNow() {
        // Unlike hideControls, this clears the gesture state and hides only this row's panel.
        resetState();
        View controls = findViewById(ResourceLookup.getId("controls"));
        controls.setVisibility(View.GONE);
    }

    // onTouch handler managing the swipe events,
    // as well as getting control back after the controls were displayed

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // grab the parent
        final View v = this;
        final ViewGroup parent = (ViewGroup)v.getParent();

        // The action is not masked, so multi-touch pointer actions fall through to the default
        // branch and are only logged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX2 = event.getX();
                isSwiping = false;
                isTouchDown = true;
                canSwipe2 = true;
                // A short time later, we will highlight
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isTouchDown && !isSwiping) {
                            setHighlight(true);
                            canSwipe2 = false;
                        }
                    }
                }, 100);

                break;
            case MotionEvent.ACTION_UP:
            {
                if (isSwiping) {
                    // Don't dispatch events from parents to children in this case
                    // Otherwise, we'll get an onItemClick()
                    setHighlight(false);
                } else if (isTouchDown) {
                    // A tap clicks the item only when no row has open controls; otherwise it just
                    // closes them.
                    if (!hasVisibleControls(parent))
                        clickAfterHighlight();
                    else {
                        hideControls(parent);
                        setHighlight(false);
                    }
                }

                // Both flags are reset for the next gesture whichever branch ran.
                isTouchDown = false;
                canSwipe2 = true;
            }

            break;
            case MotionEvent.ACTION_MOVE:
                float dX = event.getX() - touchStartX2;
                // For example, a start of 300 and a current X of 240 give dX = -60, which passes
                // the 50-pixel threshold, and the negative sign opens the controls.
                if (canSwipe2 && !isSwiping && Math.abs(dX) > 50)
                    isSwiping = true;
                if (isSwiping && canSwipe2 && dX < 0 && useControls2) {
                    canSwipe2 = false;
                    // Show controls, stop listening
                    showControls2(v, (GridView)getParent());
                    return true;
                }
                else if (isSwiping && dX > 0) {
                    hideControls(parent);
                    setHighlight(false);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                isSwiping = false;
                isTouchDown = false;
                canSwipe2 = true;
                setHighlight(false);

            break;
            default:
                Log.i("ChooseDocListItemView", "DEFAULT: " + event.getAction());
        }

        // Every event is consumed, so this view keeps receiving the move and up events of a
        // gesture it started.
        return true;
    }

    @Override
    public void setUseControls(boolean useControls) {
        // Only stores the flag; ACTION_MOVE reads it when deciding whether to open the controls.
        useControls2 = useControls;
    }
}
