/*
 * A card-shaped control bar for auto scrolling. The constructor styles the card, inflates its
 * layout and wires five buttons (direction, play, minus, plus and close) to one Callback. Each
 * click is forwarded only while a listener is set, so clicks are ignored until setCallback is
 * called. Going the other way, setPlaying pushes the host's state back into the bar by turning the
 * direction arrow and swapping the play or pause icon.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AutoScrollView extends CardView {
    public Callback listener;
    public final ImageView btnDirection;
    public final ImageView btnPlay;
    public final ImageView btnMinus;
    public final ImageView btnPlus;

    public interface Callback {

        final class DefaultImpls {
            public static void setPlaying(Callback callback, boolean playing) {
            }
        }

        void onClose();

        void onChangeSpeed(int step);

        void setPlaying(boolean playing);

        void onChangeDirection();

        void onPlayPause();
    }

    /**
     * When bit 2 of mask is set, the passed attrs is dropped and null is used, so callers can
     * leave attributes out. The marker argument is never read.
     */
    public AutoScrollView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public final void setPlaying(boolean playing, boolean isReversed) {
        // Reversed points the arrow at 0 degrees and forward at 180. The comparison below skips
        // starting a new animation when the arrow already rests at the target angle.
        float degree = isReversed ? 0.0f : 180.0f;
        if (this.btnDirection.getRotation() != degree) {
            this.btnDirection.animate().rotation(degree).start();
        }
        this.btnPlay.setImageResource(playing ? R.drawable.ic_auto_scroll_pause : R.drawable.ic_auto_scroll_play);
    }

    public AutoScrollView(Context context) {
        this(context, null);
    }

    public AutoScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_auto_scroll_bg));
        setRadius(context.getResources().getDimension(R.dimen._5sdp));
        // The layout is inflated with attachToRoot true, so this must happen before the
        // findViewById lookups below, which search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_auto_scroll, this, true);
        this.btnDirection = (ImageView) findViewById(R.id.btnAutoScrollDirection);
        this.btnPlay = (ImageView) findViewById(R.id.btnAutoScrollPlay);
        this.btnMinus = (ImageView) findViewById(R.id.btnAutoScrollMinus);
        this.btnPlus = (ImageView) findViewById(R.id.btnAutoScrollPlus);
        this.btnDirection.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChangeDirection();
            }
        });
        this.btnPlay.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPlayPause();
            }
        });
        // Speed steps are relative: minus sends -1 and plus sends +1, and the callback decides
        // what a step means.
        this.btnMinus.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChangeSpeed(-1);
            }
        });
        this.btnPlus.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChangeSpeed(1);
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    /**
     * This replaces any earlier listener. Passing null makes every button click a no-op.
     */
    public final void setCallback(Callback callback) {
        this.listener = callback;
    }
}
