/*
 * Builds each slide's view in z0() with a width from slideWidth(), which compares the slide's
 * shape with the view's and narrows tall slides so their height fits.
 */
package app.editor;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.artifex.solib.SOPage;
import com.artifex.sonui.editor.ActivityDocBridge;
import com.artifex.sonui.editor.b_2;

/**
 * Document view of a presentation: each slide is fitted whole into the view (width and height),
 * so one slide fills the screen, and the slides follow one below the other.
 */
public class PresentationEditor extends ActivityDocBridge {

    public PresentationEditor(Activity activity) {
        super(activity);
    }

    @Override
    public View z0(int i) {
        b_2 v = new b_2(getContext(), getDoc());
        v.d0(i, slideWidth(i), 1);
        return v;
    }

    /** The width at which slide i fits the view: the view's width, or less for a tall slide. */
    private int slideWidth(int i) {
        int width = Math.max(1, (int) (getWidth() * F0));
        int height = Math.max(1, (int) (getHeight() * F0));
        // No document, or an index out of range, falls back to the full width.
        if (getDoc() == null || i < 0 || i >= getDoc().getNumPages())
            return width;
        // The page is fetched only to read its size at zoom 1, and m() is called on it at once.
        SOPage page = getDoc().getPage(i, null);
        Point size = page.sizeAtZoom(1.0);
        page.m();
        if (size.x <= 0 || size.y <= 0)
            return width;
        // A slide taller than the view's shape is narrowed until its height fits.
        int fitted = (int) ((long) height * size.x / size.y);
        // E.g. view 1000x600 and slide 400x300: fitted is 800, so the width is 800; an 800x300
        // slide gives 1600, capped at 1000.
        return Math.max(1, Math.min(width, fitted));
    }
}
