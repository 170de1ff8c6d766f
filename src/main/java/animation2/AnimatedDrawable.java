/*
 * Base for drawables that run their own ValueAnimators and paint through one shared Paint.
 * Subclasses supply animators in createAnimators, which ensureAnimators calls at most once, on the
 * first start. start then launches them unless the first one already reports started.
 * stopAnimators strips every update listener before ending each running animator, so a listener
 * that must survive a restart has to be registered through putListener, which startAnimators
 * re-attaches on each start. Bounds changes are copied into a new Rect before drawContent reads
 * them.
 */
package animation2;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A drawable that has an independent set of animators from other drawables.
 */
public abstract class AnimatedDrawable extends Drawable implements Animatable {

    /**
     * Shared by all instances as their initial bounds. updateBounds replaces the reference rather
     * than writing into it, so this Rect stays empty.
     */
    public static final Rect EMPTY_BOUNDS = new Rect();
    public ArrayList<ValueAnimator> animators;
    /**
     * Set even when createAnimators returns null, so a null result is never retried and start
     * stays a no-op.
     */
    public boolean animatorsInitialized;

    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners;
    public int alpha;
    public Rect bounds;
    public Paint paint;

    public AnimatedDrawable() {
        listeners = new HashMap<>();
        alpha = 255;
        bounds = EMPTY_BOUNDS;
        // Starts as opaque white, filled and anti-aliased, and drawContent receives this same
        // Paint on every draw.
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * Subclasses must add any animators they want represented into the array returned.
     *
     * @return The animators that will be used to run this Drawable
     */
    public abstract ArrayList<ValueAnimator> createAnimators();

    public final void ensureAnimators() {
        if (!animatorsInitialized) {
            animators = createAnimators();
            animatorsInitialized = true;
        }
    }

    /**
     * Returns the state of the first animator only, and false for an empty list. Callers must
     * already have checked animators for null.
     */
    public final boolean isAnimatorStarted() {
        for (ValueAnimator animator : animators) {
            return animator.isStarted();
        }
        return false;
    }

    @Override
    public void start() {
        ensureAnimators();
        if (animators == null) {
            return;
        }

        // If the animators have been started, no need to start again.
        if (isAnimatorStarted()) {
            return;
        }

        startAnimators();
        invalidateSelf();
    }

    public final void startAnimators() {
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            ValueAnimator anim = animators.get(i);
            // Just in case end() was called.
            ValueAnimator.AnimatorUpdateListener listener = listeners.get(anim);
            if (listener != null) {
                anim.addUpdateListener(listener);
            }
            anim.start();
        }
    }

    public void putListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        listeners.put(animator, listener);
    }

    public final void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                // Only started animators are touched. Their listeners are removed before end()
                // jumps them to their final value, so no final update callback reaches them.
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    public void refresh() {
        invalidateSelf();
    }

    @Override
    public void stop() {
        stopAnimators();
    }

    @Override
    public boolean isRunning() {
        // Like isAnimatorStarted, this reports only the first animator, and it gives false before
        // the first start because animators is still null.
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }
        return false;
    }





    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;

    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        updateBounds(bounds);
    }

    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public int getBoundsWidth() {
        return bounds.width();
    }

    public int getBoundsHeight() {
        return bounds.height();
    }

    public void setBoundsRect(int left, int top, int right, int bottom) {
        // Allocates a new Rect, so the Rect passed to onBoundsChange is never kept or modified
        // here.
        bounds = new Rect(left, top, right, bottom);
    }

    public void updateBounds(Rect bounds) {
        setBoundsRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        drawContent(canvas, paint);
    }

    public abstract void drawContent(Canvas canvas, Paint paint);


}
