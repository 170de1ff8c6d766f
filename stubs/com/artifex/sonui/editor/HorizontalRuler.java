// Stand-in for the document UI's horizontal ruler: draws a tick at each graduation (page units,
// times the scale, shifted by the horizontal scroll offset) with its number. d() redraws it.
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class HorizontalRuler extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1.0f;
    private int offsetX;
    private float[] graduations;

    public HorizontalRuler(Context context) {
        this(context, null);
    }

    public HorizontalRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(DocumentUtils.dpToPx(10));
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setGraduations(float[] graduations) {
        this.graduations = graduations;
    }

    /** Redraws the ruler with the current scale, offset and graduations. */
    public void d() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (graduations == null)
            return;
        int h = getHeight();
        for (int i = 0; i < graduations.length; i++) {
            float x = graduations[i] * scale - offsetX;
            if (x < 0 || x > getWidth())
                continue;
            canvas.drawLine(x, h * 0.5f, x, h, paint);
            if (i + 1 < graduations.length) {
                float next = graduations[i + 1] * scale - offsetX;
                canvas.drawText(String.valueOf(i + 1), (x + next) / 2f, h * 0.45f, paint);
            }
        }
    }
}
