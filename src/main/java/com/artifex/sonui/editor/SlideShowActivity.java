/*
 * Full-screen slide show for the document of a controller handed over through a static field
 * before launch. onCreate takes the pending controller and passes its document and the library to
 * SlideShowView. It then inflates the layout and sends touches on a touch area through a gesture
 * detector. A horizontal fling moves back or forward, a tap advances and a long press ends the
 * show. finish detaches the touch listener, drops the controller and releases the view, and the
 * view's dismiss callback also ends the activity.
 */
package com.artifex.sonui.editor;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.editor.DocViewListener;
import app.editor.EditorViewIds;
import app.editor.LayoutIds;
import app.editor.ResultActivity;
import com.artifex.solib.SoLibraryProvider;

public class SlideShowActivity extends ResultActivity implements DocViewListener
{
	/**
	 * Set by setPendingController before the activity starts; onCreate finishes at once if it is
	 * still null. Nothing here clears it, so a later launch sees the last value set.
	 */
	public static DocumentController pendingController;
	public DocumentController controller;
    public SlideShowView slideShowView = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (pendingController == null)
		{
			finish();
			return;
		}
		
		controller = pendingController;
		
		// These are set before setContentView, so they are already in place when the layout
		// creates the view.
		SlideShowView.setDoc(controller.getDocument());
		SlideShowView.setLib(SoLibraryProvider.getLibrary(this));
		
		setContentView(LayoutIds.layoutSodkEditorSlideShow);
		
		if (controller == null || controller.getDocument() == null)
		{
			// Calls super.finish directly; at this point neither the touch listener nor
			// slideShowView has been set up.
			super.finish();
			return;
		}
		
		View touchView = findViewById(EditorViewIds.slideShowTouchArea);
		touchView.setOnTouchListener(new View.OnTouchListener()
		{
			public final GestureDetector detector = new GestureDetector(getBaseContext(), new GestureListener());
			public boolean onTouch(View v, MotionEvent event)
			{
				detector.onTouchEvent(event);
				// Returning true consumes every event, so the detector receives the whole sequence
				// it needs for flings and long presses.
				return true;
			}
		});

	    slideShowView = (SlideShowView)findViewById(EditorViewIds.slideShowViewId);
	    slideShowView.setListener(this);
	}
	
	@Override
	public void finish()
	{
		// Detaching the touch listener first keeps gestures from reaching the view while it is
		// being released.
		View touchView = findViewById(EditorViewIds.slideShowTouchArea);
		if (touchView != null)
			touchView.setOnTouchListener(null);
		
		controller = null;

		if (slideShowView != null)
		{
			slideShowView.release();
			slideShowView = null;
		}
		
		super.finish();
	}
	
	public static void setPendingController(DocumentController controller)
	{	
		pendingController = controller;
	}
	
	public class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	    {
	    	float diffY = e2.getY() - e1.getY();
	        float diffX = e2.getX() - e1.getX();
	        // Only mostly horizontal flings count. For example, dx -150 px, dy 40 px at velocity
	        // -800 px/s passes both 100 thresholds and, being leftward, goes to the next slide.
	        if (Math.abs(diffX) > Math.abs(diffY))
	        {
	            if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100)
	            {
	                if (diffX > 0)
	                	getSlideShowView(SlideShowActivity.this).previousSlide();
	                else
	                	getSlideShowView(SlideShowActivity.this).nextSlide();
	            }
	        }
	    	return true;
	    }
	    
	    public void onLongPress(MotionEvent e)
	    {
	    	finish();
	    }

	    public boolean onSingleTapUp(MotionEvent e)
	    {
    		getSlideShowView(SlideShowActivity.this).nextSlide();
	    	return false;
	    }

	}

	@Override
	public View getInsetsView()
	{
		return findViewById(EditorViewIds.insetsViewId);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onSizeChanged(int height)
	{
	}
	
	@Override
	public void onPageSelected(int index)
	{
	}
	
	@Override
	public void onZoomChanged(int newZoom)
	{
	}

	@Override
	public void onVisibilityChanged(int visibility)
	{
	}

	@Override
	public void onScrollTo(int y)
	{
	}

	@Override
	public void onDismiss()
	{
		finish();
	}

	@Override
	public void onRotationChanged(int degrees)
	{
		
	}

	public static SlideShowView getSlideShowView(SlideShowActivity ssa)
	{
		return ssa.slideShowView;
	}	
}
