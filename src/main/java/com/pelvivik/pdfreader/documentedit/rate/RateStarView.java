/*
 * Builds a row of five star views, inflated from item_rate_star, that records a rating from 0 to 5
 * and reports each change through onStarChanged. A tap goes to selectStar, which stores the rating
 * and asks playStarAnimation to animate and activate the unactivated stars up to it. selectStar
 * then clears the stars above the rating at once and runs the callback. All animations, including
 * the entry animation started on attach, go through one shared ViewAnimator that is cancelled on
 * detach; raised stars get their activated state from the animator's callback, not directly.
 */
package com.pelvivik.pdfreader.documentedit.rate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewGroupKt;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.ui.ViewAnimator;

public final class RateStarView extends LinearLayout {

    /**
     * Shared by the entry and selection animations, so detaching the view can cancel both with one
     * call.
     */
    public final ViewAnimator animator = new ViewAnimator();

    /**
     * Current rating, 0 before any tap; it is also the count of leading children meant to end up
     * activated.
     */
    public int star;

    /**
     * Optional listener, invoked with the new rating only when the rating actually changes.
     */
    public Function1<? super Integer, Unit> onStarChanged;

    public RateStarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Each child gets layout weight 1, so the five stars share the row's space equally.
        for (int i = 0; i < 5; i++) {
            addView(
                    LayoutInflater.from(context).inflate(R.layout.item_rate_star, null),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
            );
        }

        int i = 0;
        for (Iterator<View> iterator = ViewGroupKt.getChildren(this).iterator(); iterator.hasNext(); ) {
            View view = iterator.next();
            // Copied into a per-iteration local so each click listener keeps its own zero-based
            // position.
            int index = i;
            // Tapping the currently selected star again lowers the rating by one
            view.setOnClickListener(clickedView -> {
                // Example: with a rating of 3, tapping the activated third star (index 2) calls
                // selectStar(2), while tapping the fifth star calls selectStar(5).
                if (view.isActivated() && star == index + 1) {
                    selectStar(index);
                } else {
                    selectStar(index + 1);
                }
            });
            i++;
        }
    }

    public final void selectStar(int star) {
        // Returning early skips both the animation and the callback, so listeners never hear the
        // same value twice in a row.
        if (this.star == star) {
            return;
        }
        this.star = star;
        // Stars below the new rating are activated by the animation callbacks, not here; the
        // rating must not exceed the child count, since children up to index star - 1 are read.
        playStarAnimation(0, star);

        // Any rating from 0 to 5 passes this test; the loop then clears stars from index star
        // upward, e.g. a rating of 2 clears indices 2 to 4 and a rating of 5 clears none.
        if (this.star - 1 != getChildCount()) {
            int i = this.star;
            int childCount = getChildCount();
            for (; i < childCount; i++) {
                getChildAt(i).setActivated(false);
            }
        }

        Function1<? super Integer, Unit> onStarChanged = this.onStarChanged;
        if (onStarChanged != null) {
            onStarChanged.invoke(this.star);
        }
    }


    /**
     * Collects three parallel lists with one item per star: the image going from 0 to 1, the
     * background view going from 0 to 1, and the background going back from 1 to 0. It plays them
     * as three groups whose offsets and spacing the animator interprets.
     */
    public final void playEntryAnimation() {
        List<ViewAnimator.AnimatorInfo> animatorStarList = new ArrayList<>();
        List<ViewAnimator.AnimatorInfo> animatorBgViewList = new ArrayList<>();
        List<ViewAnimator.AnimatorInfo> animatorOut = new ArrayList<>();
        int i = 0;
        int childCount = getChildCount();
        while (i < childCount) {
            int next = i + 1;
            View childAt = getChildAt(i);
            View viewBg = childAt.findViewById(R.id.viewBg);
            View image = childAt.findViewById(R.id.image);

            animatorStarList.add(ViewAnimator.AnimatorInfo.Companion.create(
                    300L,
                    1,
                    0,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    new ViewAnimator.ViewInfo[]{
                            ViewAnimator.ViewInfo.Companion.create(0.0f, 1.0f, 3, image),
                    }
            ));
            // Only the last star gets an extra item with keyframes 0, -20, 0, 20; its start value
            // is built from the same 150 and 300 figures, e.g. i = 4 gives 4*150 + 3*300 = 1500.
            if (i == getChildCount() - 1) {
                animatorStarList.add(ViewAnimator.AnimatorInfo.Companion.create(
                        1000,
                        2,
                        5,
                        null,
                        null,
                        null,
                        (i * 150L) + ((i - 1) * 300L),
                        new float[]{0.0f, -20.0f, 0.0f, 20.0f},
                        null,
                        new ViewAnimator.ViewInfo[]{
                                ViewAnimator.ViewInfo.Companion.create(0.0f, 0.0f, 8, image),
                        }
                ));
            }
            animatorBgViewList.add(ViewAnimator.AnimatorInfo.Companion.create(
                    300L,
                    1,
                    0,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    new ViewAnimator.ViewInfo[]{
                            ViewAnimator.ViewInfo.Companion.create(0.0f, 1.0f, 3, viewBg),
                    }
            ));
            animatorOut.add(ViewAnimator.AnimatorInfo.Companion.create(
                    300L,
                    1,
                    0,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    new ViewAnimator.ViewInfo[]{
                            ViewAnimator.ViewInfo.Companion.create(1.0f, 0.0f, 4, viewBg),
                    }
            ));
            i = next;
        }
        animator.playGroups(
                new ViewAnimator.Group(
                        animatorStarList.toArray(new ViewAnimator.AnimatorInfo[0]),
                        0,
                        150,
                        null
                ),
                new ViewAnimator.Group(
                        animatorBgViewList.toArray(new ViewAnimator.AnimatorInfo[0]),
                        150,
                        150,
                        null
                ),
                new ViewAnimator.Group(
                        animatorOut.toArray(new ViewAnimator.AnimatorInfo[0]),
                        450,
                        150,
                        null
                )
        );
    }

    /**
     * Covers the half-open range [from, to) and skips stars that are already activated, so
     * lowering the rating adds no star item; each new item activates its star through the callback
     * it carries.
     */
    public final void playStarAnimation(int from, int to) {
        List<ViewAnimator.AnimatorInfo> animatorStarList = new ArrayList<>();
        while (from < to) {
            View childAt = getChildAt(from);
            View image = childAt.findViewById(R.id.image);
            if (!childAt.isActivated()) {
                animatorStarList.add(ViewAnimator.AnimatorInfo.Companion.create(
                        300L,
                        2,
                        1,
                        () -> activateView(childAt),
                        null,
                        null,
                        0L,
                        null,
                        null,
                        new ViewAnimator.ViewInfo[]{
                                ViewAnimator.ViewInfo.Companion.create(1.0f, 1.2f, 3, image),
                        }
                ));
            }
            from++;
        }

        int index = 0;
        int childCount = getChildCount();
        // Every background view still visible, for instance after the entry animation, is faded
        // from its current alpha to 0 in the same batch.
        while (index < childCount){
            int next = index + 1;
            View videViewBg = getChildAt(index).findViewById(R.id.viewBg);
            boolean isHidden = true;
            if (videViewBg.getAlpha() != 0.0f) {
                isHidden = false;
            }
            if (!isHidden) {
                animatorStarList.add(ViewAnimator.AnimatorInfo.Companion.create(
                        300L,
                        1,
                        0,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        new ViewAnimator.ViewInfo[]{
                                ViewAnimator.ViewInfo.Companion.create(videViewBg.getAlpha(), 0.0f, 4, videViewBg),
                        }
                ));
            }
            index = next;
        }
        animator.play(100L, (ViewAnimator.AnimatorInfo[]) Arrays.copyOf(animatorStarList.toArray(new ViewAnimator.AnimatorInfo[0]), animatorStarList.toArray(new ViewAnimator.AnimatorInfo[0]).length));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        playEntryAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels whatever the shared animator is running once the view leaves the window.
        animator.cancel();
    }

    /**
     * Static helper used as the animation callback that marks a star as selected.
     */
    public static final void activateView(View view) {
        view.setActivated(true);
    }

    public final int getStar() {
        return star;
    }

    public final void setOnStarChanged(Function1<? super Integer, Unit> action) {
        this.onStarChanged = action;
    }

}
