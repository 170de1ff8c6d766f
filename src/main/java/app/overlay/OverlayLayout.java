/*
 * Lays out overlay views keyed by integer id: setOverlayView swaps the child for an id with one
 * built by a ViewFactory, and moveView recenters a stored view on a touch point.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * <p>
 *      Responsible of drawing and laying out the overlay UI elements.
 * </p>
 */
public class OverlayLayout extends FrameLayout {

    /***
     * Created views by their ID.
     */
    public final HashMap<Integer, View> views = new HashMap<>();

    public OverlayLayout(@NonNull Context context) {
        super(context);
    }

    public void moveView(int viewId, @NonNull PointF[] points) {
        View view = views.get(viewId);
        if(view == null) {
            return;
        }

        view.clearAnimation();
        // Only id 1 is moved, and only by the first point; views under other ids keep their
        // position.
        if(viewId == 1)
            moveSingleButton(points[0], view);
    }

    public void setOverlayView(int id, @Nullable ViewFactory factory) {
        View previousView = views.get(id);
        if(previousView != null) {
            this.removeView(previousView);
        }

        // With no factory, the old child is detached from the layout and nothing replaces it.
        if(factory == null) {
            return;
        }

        View view = factory.createView(this.getContext(), this);
        if(view != null) {
            views.put(id, view);
            this.addView(view);
        }
    }

    private void moveSingleButton(@NonNull android.graphics.PointF point, @NonNull View view) {
        // Width is halved in integer math first, so a 100×40 view at (300, 200) gets a translation
        // of (250, 180).
        int xPoint = (int) (point.x - (view.getWidth() / 2));
        int yPoint = (int) (point.y - (view.getHeight() / 2));

        view.setTranslationX(xPoint);
        view.setTranslationY(yPoint);
    }
}
