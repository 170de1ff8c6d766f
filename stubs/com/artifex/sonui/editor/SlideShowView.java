// Stand-in for the document UI's SlideShowView: shows the slides of the document set with
// setDoc() one at a time, each in a slide page layout (the app's app.editor.PageContainer), fitted
// to the view; when the library animates slides, the page layout runs the slide's animation
// commands (SlideShowConductor). nextSlide() after the last slide ends the show (onDismiss); each
// change of slide is reported with onPageSelected. getPageContainer() is the slide shown.
package com.artifex.sonui.editor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.artifex.solib.SODoc;
import com.artifex.solib.SOLib;

import app.editor.DocViewListener;
import app.editor.EditorSettings;
import app.editor.PageContainer;
import app.editor.PageListener;

public class SlideShowView extends RelativeLayout implements PageListener {
    private static SODoc doc;
    private static SOLib lib;

    private DocViewListener listener;
    private int slide;
    private PageContainer container;
    private boolean begun;
    private boolean released;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        if (doc != null)
            show(0);
    }

    public static void setDoc(SODoc document) {
        doc = document;
    }

    public static void setLib(SOLib library) {
        lib = library;
    }

    public void setListener(DocViewListener listener) {
        this.listener = listener;
    }

    /** The page layout of the slide shown. */
    public PageContainer getPageContainer() {
        return container;
    }

    public void nextSlide() {
        if (released || doc == null)
            return;
        if (slide + 1 >= doc.getNumPages()) {
            if (listener != null)
                listener.onDismiss();
            return;
        }
        show(slide + 1);
    }

    public void previousSlide() {
        if (released || doc == null || slide == 0)
            return;
        show(slide - 1);
    }

    private void show(int index) {
        dropContainer();
        slide = index;
        container = new PageContainer(doc, new EditorSettings(), getContext(), lib);
        container.setListener(this);
        addView(container);
        begun = false;
        if (getWidth() > 0 && getHeight() > 0)
            begin();
        if (listener != null)
            listener.onPageSelected(index);
    }

    private void begin() {
        begun = true;
        container.beginTransition(slide, getWidth(), getHeight());
        container.applyLayout(getWidth(), getHeight(), true);
    }

    private void dropContainer() {
        if (container != null) {
            container.release();
            removeView(container);
            container = null;
        }
    }

    public void release() {
        released = true;
        dropContainer();
        listener = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (container != null && w > 0 && h > 0) {
            if (!begun)
                begin();
            else
                container.applyLayout(w, h, true);
        }
        if (listener != null)
            listener.onSizeChanged(h);
    }

    // the slide's animation

    @Override
    public void onBegin(int pageNum) {
    }

    @Override
    public void onEnd(int pageNum) {
    }

    @Override
    public void onCancel(int pageNum) {
    }

    @Override
    public void onClear(int pageNum) {
    }
}
