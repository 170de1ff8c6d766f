/*
 * A row in a ListView of documents that handles its own touches. A short tap highlights the row
 * and then fires the list's item click. A left drag slides in a panel of controls: copy, delete,
 * rename and share, or only logout for a locked document. A right drag hides the panels on every
 * row. The flags swiping, pressed, canSwipe and touchStartX are set on ACTION_DOWN and read on
 * MOVE and UP. A runnable posted 100 ms after the press turns a held press into a highlight and
 * blocks swiping for the rest of that gesture. The row's tag must be a DocEntryTag, and every
 * child of the list must contain a view with id "controls".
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
import android.widget.FrameLayout;
import android.widget.ListView;

import com.artifex.solib.ConfigOptions;

import resources.ResourceLookup;

import androidx.core.content.ContextCompat;

public class ChooseDocListItemView extends FrameLayout
{
    /**
     * Becomes true once the horizontal drag in the current gesture passes 50 px.
     */
    public boolean swiping = false;
    public boolean pressed = false;
    public boolean highlighted = false;
    /**
     * Cleared when a press is held for 100 ms or once the controls are shown. It is restored on
     * ACTION_UP and ACTION_CANCEL.
     */
    public boolean canSwipe = true;
    /**
     * X of the ACTION_DOWN event in this view's coordinates. Each move's dx is measured from it.
     */
    public float touchStartX;

    /**
     * When false, a left drag does not open the controls, though a right drag still hides them.
     */
    public boolean useControls = true;

    public ChooseDocListItemView(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        // Resetting here gives the row cleared flags and the unhighlighted background from the
        // start.
        reset();
    }

    /**
     * Walks only the rows the ListView currently has as children. A row without a "controls" view
     * would make findViewById return null and throw NullPointerException.
     */
    public static void hideControls(ViewGroup parent)
    {
        ListView lv = (ListView)parent;
        int count = lv.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View doc = lv.getChildAt(i);
            View controls = doc.findViewById(ResourceLookup.getViewId("controls"));
            controls.setVisibility(GONE);
        }
    }

    /**
     * These static helpers let the delayed runnable in onTouchEvent read and set this row's state.
     */
    public static void applyHighlight(ChooseDocListItemView chooseDocListItemView, boolean z) {
        chooseDocListItemView.setHighlight(z);
    }

    public static boolean isPressed(ChooseDocListItemView chooseDocListItemView) {
        return chooseDocListItemView.pressed;
    }

    public static boolean isSwiping(ChooseDocListItemView chooseDocListItemView) {
        return chooseDocListItemView.swiping;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setCanSwipe(ChooseDocListItemView chooseDocListItemView, boolean z) {
        chooseDocListItemView.canSwipe = z;
        return z;
    }

    /**
     * Only the background colour changes, chosen from the highlight or unhighlight colour
     * resource.
     */
    private void setHighlight(boolean val)
    {
        highlighted = false;

        if (val)
            setBackgroundColor(ContextCompat.getColor(getContext(), ResourceLookup.getColorId("sodk_so_ui_doc_list_highlight")));
        else
            setBackgroundColor(ContextCompat.getColor(getContext(), ResourceLookup.getColorId("sodk_so_ui_doc_list_unhighlight")));
    }

    /**
     * Clears the touch state and hides this row's panel only, leaving the other rows as they are.
     */
    public void hideControlsNow()
    {
        reset();
        View controls = findViewById(ResourceLookup.getViewId("controls"));
        controls.setVisibility(GONE);
    }

    /**
     * Every row's panel is hidden before this one is shown, so at most one panel is open. The
     * buttons are looked up on this view and the panel on doc; onTouchEvent passes this for both.
     */
    public final void showControls(View doc, ViewGroup parent)
    {
        // first, hide controls on all doc entries
        hideControls(parent);

        // next, re-show them on this one
        final View controls = doc.findViewById(ResourceLookup.getViewId("controls"));

        // selected entries that aren't locked get no controls
        DocEntryTag tag = (DocEntryTag)getTag();
        // A selected, unlocked entry ends here with every panel already hidden, so it shows none.
        if (tag.doc.isSelected() == true && !tag.doc.isLocked())
            return;

        // if this doc is locked, show a logout button
        if (tag.doc.isLocked()) {
            findViewById(ResourceLookup.getViewId("control_copy")).setVisibility(View.GONE);
            findViewById(ResourceLookup.getViewId("control_delete")).setVisibility(View.GONE);
            findViewById(ResourceLookup.getViewId("control_rename")).setVisibility(View.GONE);
            findViewById(ResourceLookup.getViewId("control_share")).setVisibility(View.GONE);
            findViewById(ResourceLookup.getViewId("control_logout")).setVisibility(View.VISIBLE);
        }
        else
        {
            // The share button is shown only when opts.h() returns true.
            ConfigOptions opts = ConfigOptions.a();

            findViewById(ResourceLookup.getViewId("control_copy")).setVisibility(View.VISIBLE);
            findViewById(ResourceLookup.getViewId("control_delete")).setVisibility(View.VISIBLE);
            findViewById(ResourceLookup.getViewId("control_rename")).setVisibility(View.VISIBLE);
            findViewById(ResourceLookup.getViewId("control_share")).setVisibility(opts.h() ? View.VISIBLE : View.GONE);
            findViewById(ResourceLookup.getViewId("control_logout")).setVisibility(View.GONE);
        }

        // The panel is placed one parent width to the right and then animated left by the same
        // amount. With a parent 1080 px wide it starts at 1080 and ends at 0.
        controls.setTranslationX(parent.getWidth());

        controls.animate()
            .translationXBy(-parent.getWidth())
            .setDuration(getContext().getResources().getInteger(ResourceLookup.getIntegerId("sodk_editor_explorer_swipe_controls_duration")))
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The panel is made visible only as the slide begins.
                    controls.setVisibility(View.VISIBLE);
                }
            });
    }

    public final void reset()
    {
        touchStartX = 0;
        swiping = false;
        pressed = false;
        canSwipe = true;
        setHighlight(false);
    }

    /**
     * onTouchEvent calls this on ACTION_UP, so a tap while any panel is open closes the panels
     * instead of opening a document.
     */
    public final boolean anyControlsVisible(ViewGroup parent)
    {
        ListView lv = (ListView)parent;
        int count = lv.getChildCount();
        for (int i = 0; i < count; i++)
        {
            View doc = lv.getChildAt(i);
            View controls = doc.findViewById(ResourceLookup.getViewId("controls"));
            if (controls.getVisibility() == View.VISIBLE)
                return true;
        }
        return false;
    }

    public final void handleTap()
    {
        final DocEntryTag tag = (DocEntryTag)getTag();
        final ListView lv = (ListView) getParent();

        if (highlighted) {
            setHighlight(false);
            lv.performItemClick(this, tag.position, 0);
        }
        else
        {
            // The highlight is shown first and is cleared 100 ms later, just before the item
            // click, so the press is visible before the list reacts.
            setHighlight(true);
            final ChooseDocListItemView self = this;
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {
                    applyHighlight(self, false);
                    lv.performItemClick(self, tag.position, 0);
                }
            },100);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final ListView parent = (ListView) getParent();
        int action = event.getAction();
        switch(action)
        {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                swiping = false;
                pressed = true;
                canSwipe = true;
                // If the finger is still down and has not begun a swipe after 100 ms, the row
                // highlights and swiping is blocked, so the gesture can only end as a tap.
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        if (isPressed(ChooseDocListItemView.this) && !isSwiping(ChooseDocListItemView.this)) {
                            applyHighlight(ChooseDocListItemView.this, true);
                            setCanSwipe(ChooseDocListItemView.this, false);
                        }
                    }
                },100);
                break;
            // Restores the same state that ACTION_UP restores, and also drops the highlight.
            case MotionEvent.ACTION_CANCEL:
                canSwipe = true;
                swiping = false;
                pressed = false;
                setHighlight(false);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float dx = x - touchStartX;
                // Only a drag started while canSwipe holds can begin a swipe. For example dx -60
                // starts one, but dx -40 does not.
                if (canSwipe && !swiping && Math.abs(dx) > 50)
                    swiping = true;
                // A left drag shows controls and turns off canSwipe, so further left moves in
                // this gesture leave them as they are.
                if (swiping && canSwipe && dx < 0 && useControls) {
                    canSwipe = false;
                    showControls(this, (ListView) getParent());
                }
                else if (swiping && dx > 0)
                {
                    // This runs on every rightward move after a swipe starts, hiding the panels of
                    // all rows.
                    setHighlight(false);
                    hideControls(parent);
                }
                break;
            case MotionEvent.ACTION_UP:
                // If no swipe happened, the release counts as a tap only when the row was still
                // pressed.
                if (!swiping)
                {
                    if (pressed)
                    {
                        if (!anyControlsVisible(parent))
                            handleTap();
                        else
                        {
                            hideControls(parent);
                            setHighlight(false);
                        }
                    }
                }
                else
                {
                    setHighlight(false);
                }
                // Restored on each release, ready for the next gesture.
                canSwipe = true;
                pressed = false;
                break;
            default:
                Log.i("ChooseDocListItemView","DEFAULT: "+ event.getAction());
                break;
        }

        // Returning true consumes every event, so the rest of the gesture keeps arriving at this
        // view.
        return true;
    }

    public void setUseControls(boolean val)
    {
        useControls = val;
    }
}
