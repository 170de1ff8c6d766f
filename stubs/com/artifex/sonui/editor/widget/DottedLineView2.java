// Stand-in for the document UI's dotted line view: draws a horizontal line across its middle
// with the given dash pattern (lengths of dashes and gaps, in dp; null or empty for a solid line).
package com.artifex.sonui.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DottedLineView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] pattern;

    public DottedLineView2(Context context) {
        this(context, null);
    }

    public DottedLineView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPattern(float[] pattern) {
        this.pattern = pattern;
        if (pattern != null && pattern.length >= 2) {
            float density = getResources().getDisplayMetrics().density;
            float[] px = new float[pattern.length - pattern.length % 2];
            for (int i = 0; i < px.length; i++)
                px[i] = Math.max(1f, pattern[i] * density);
            paint.setPathEffect(new DashPathEffect(px, 0));
        } else {
            paint.setPathEffect(null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
    }
}
