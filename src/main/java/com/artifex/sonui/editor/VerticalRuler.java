/*
 * Vertical ruler that sizes itself and its container to the screen and paints one labelled band
 * per segment between marks. resizeToScreen caps the width at 7% of the screen diagonal and
 * derives a matching effective scale, which getEffectiveScale reports. onDraw draws each segment
 * scaled and shifted by the offset, and stops once painting has started and a segment falls
 * outside the clip.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.editor.DimenResIds;
import app.editor.EditorViewIds;
import app.editor.RulerView;

public class VerticalRuler extends RulerView
{
	public float effectiveScale;
    public Rect visibleRect = new Rect();
	
	public VerticalRuler(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	}

@Override
    public void resizeToScreen()
    {
    	// set our width, then the parent's.
    	
    	// limit the width to 7% of the screen diagonal
    	
    	Point p = DocumentUtils.getScreenSize(getContext());
		// For example, a 1080 x 1920 screen has a diagonal of about 2202 px, so the cap w is 154
		// px.
		int r = (int)Math.sqrt(p.x*p.x + p.y*p.y);
    	int w = r * 7 / 100;  // as percent of screen dimension

    	int bw = (int)getResources().getDimension(DimenResIds.rulerBaseWidth);
    	int scaledWidth = (int)(bw * scale);
    	int target = Math.min(scaledWidth,w);
    	
    	// effective scale is bw * effScale = target
    	effectiveScale = scale * target / scaledWidth;
 
    	ViewGroup.LayoutParams lp = getLayoutParams();
    	lp.width = target;
    	requestLayout();
    	invalidate();
    	
    	// size the parent
    	Activity act = (Activity)this.getContext();
    	LinearLayout rulerParent = (LinearLayout)act.findViewById(EditorViewIds.rulerContainer);
    	lp = rulerParent.getLayoutParams();
    	lp.width = target;
    	rulerParent.requestLayout();
    	rulerParent.invalidate();
    	
    }

    @Override
    public float getEffectiveScale()
    {
    	return effectiveScale;
    }
    
    @Override
    public void onDraw(Canvas canvas)
    {
    	super.onDraw(canvas);
    	
    	if (marks == null)
    		return;

    	if (marks.length == 0)
    		return;
    	
    	getLocalVisibleRect(visibleRect);
    	    	    	
    	// draw the ruler
    	
    	float last = 0;
    	boolean drawingStarted = false;
    	
    	for (int i=0; i<marks.length; ++i)
    	{
	    	// Each segment runs from the previous mark (the first from 0) to this one, rounded,
	    	// multiplied by scale and shifted up by offset.
	    	float next = Math.round(marks[i]);
	        int y1 = (int)(last * scale) - offset;
	        int y2 = (int)(next * scale) - offset;
	
	        // paint section [y1..y2]
	
	        Rect r = tempRect;
	        r.set(0,y1,getWidth(),y2);
		    boolean doesPaint = canvas.getClipBounds().intersect(r);
		    
		    // After the first segment that meets the clip, the first one that misses it ends
		    // drawing and skips the rest.
		    if (drawingStarted && !doesPaint)
		    	return;
		    
		    if (doesPaint)
		    	drawingStarted = true;
		    
	        canvas.drawRect(r, paint);
	        
	        // labels
	        if (i > 0) // skip first segment
	        {
		        int pos = (y1 + y2)/2;
		        String label = String.valueOf(i);
		        drawLabel(canvas,paint,label,getWidth()/2,pos);
	        }
	        
	        last = next;
    	}
    }    
}
