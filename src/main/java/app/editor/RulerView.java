/*
 * Keeps the state a ruler is drawn from in public fields open to subclasses, plus one shared label
 * routine. setScale() stores the scale and calls the subclass's resizeToScreen() straight away.
 * setOffsetY() and setGraduations() only store their value, so d() must follow them to redraw.
 */
package app.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the spreadsheet rulers. It holds the marks (the graduations, in document units), the
 * scale and the scroll offset (pixels) the ruler is drawn with, and the paint subclasses draw its
 * segments with. Setting the scale resizes the ruler to the screen; d() redraws it.
 */
public abstract class RulerView extends View
{
    public float scale = 1.0f;
    public int offset = 0;
    /**
     * Null until setGraduations() is called.
     */
    public float[] marks = null;
    public Rect tempRect = new Rect();
    /**
     * Light grey fill by default; drawLabel() picks the label colour against whatever colour it
     * holds.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        paint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Starting size only; drawLabel() sets the size again on every call.
        labelPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    /** Sizes the ruler (and what holds it) for the current scale. */
    public abstract void resizeToScreen();

    /** The scale the labels are drawn at. */
    public float getEffectiveScale()
    {
        return scale;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
        resizeToScreen();
    }

    public void setOffsetY(int offset)
    {
        this.offset = offset;
    }

    public void setGraduations(float[] marks)
    {
        this.marks = marks;
    }

    /** Redraws the ruler with the current scale, offset and marks. */
    public void d()
    {
        invalidate();
    }

    /**
     * Draws a label centred on x, y, sized by the effective scale. The segment paint is passed in
     * so the label can stand out from it.
     */
    public void drawLabel(Canvas canvas, Paint segmentPaint, String label, int x, int y)
    {
        // E.g. density 2 and an effective scale of 1.5 give 12*2*1.5 = 36 px.
        float size = 12 * getResources().getDisplayMetrics().density * getEffectiveScale();
        // At least 1 px, so a zero or negative scale still gives a valid size.
        labelPaint.setTextSize(Math.max(1, size));
        // White on a dark grey segment, dark grey on anything else.
        labelPaint.setColor(segmentPaint.getColor() == Color.DKGRAY ? Color.WHITE : Color.DKGRAY);
        // Centre vertically: the baseline sits half the text height below the centre.
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        // E.g. ascent -28 and descent 8 put the baseline at y+10, centring the glyphs on y.
        float baseline = y - (fm.ascent + fm.descent) / 2;
        canvas.drawText(label, x, baseline, labelPaint);
    }
}
