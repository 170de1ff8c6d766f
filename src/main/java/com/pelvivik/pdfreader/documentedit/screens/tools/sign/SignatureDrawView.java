/*
 * A touch pad that gathers every finger stroke into one Path and draws it in black with round caps
 * and joins. isEmpty and clear track whether anything was drawn since the last reset. toBitmap
 * crops the strokes to their bounds, plus a margin, into a transparent ARGB_8888 bitmap.
 */
package com.pelvivik.pdfreader.documentedit.screens.tools.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad the finger draws a signature on, in black strokes on a transparent background.
 */
public final class SignatureDrawView extends View {
    /**
     * All strokes since the last clear; each ACTION_DOWN starts a new contour in the same path.
     */
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by the first touch and reset by clear; toBitmap relies on it rather than on the path's
     * bounds.
     */
    public boolean empty = true;

    public SignatureDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Four density-independent pixels; at a density of 2.0 the stroke is 8 px wide.
        paint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(event.getX(), event.getY());
                // A zero-length segment at the touch point, so a tap with no move still leaves a
                // round dot.
                path.lineTo(event.getX(), event.getY());
                empty = false;
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(event.getX(), event.getY());
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the later MOVE events are delivered here.
        return true;
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final void clear() {
        path.reset();
        empty = true;
        invalidate();
    }

    /**
     * The strokes cropped to their bounds, or null when nothing was drawn.
     */
    public final Bitmap toBitmap() {
        if (empty) {
            return null;
        }
        RectF bounds = new RectF();
        // true asks for exact bounds of the path geometry; the stroke width is not included.
        path.computeBounds(bounds, true);
        // A margin of one full stroke width on each side keeps the strokes, which reach half a
        // width past the path, from being cut off.
        float pad = paint.getStrokeWidth();
        // For example, bounds 100 by 40 with an 8 px stroke give a 116 by 56 bitmap. Math.max
        // keeps the size at least 1, which createBitmap requires.
        int width = Math.max(1, Math.round(bounds.width() + 2 * pad));
        int height = Math.max(1, Math.round(bounds.height() + 2 * pad));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Moves the path's top-left bound to (pad, pad), so the drawing sits inside the margin.
        canvas.translate(pad - bounds.left, pad - bounds.top);
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
