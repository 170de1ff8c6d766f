/*
 * Declares the three view calls a slide transition makes on what it animates: set a clip, redraw,
 * start an animation.
 */
package app.editor;

import android.graphics.Path;
import android.view.animation.Animation;

/**
 * Something a slide transition can clip and animate: the page container and the overlays drawn
 * over a page. A null clip path shows the whole of it again.
 */
public interface AutoScrollView {

    public void setClipPath(Path clipPath);
    public void postInvalidate();
    public void startAnimation(Animation animation);

}
