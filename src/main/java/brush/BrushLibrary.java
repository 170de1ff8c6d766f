/*
 * Builds five brushes from resource dimensions and drawables at fixed indices: 0 pen, 1 blotch, 2
 * marker, 3 brick and 4 eraser. It starts each one at half of its size range in black, then
 * creates the controller that addresses brushes by these indices.
 */
package brush;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.pelvivik.pdfreader.documenteditor.R;
import app.drawing.Eraser;
import app.drawing.Pen;

import effects.BlotchBrush;
import effects.BrickBrush;
import effects.MarkerBrush;

/**
 * A librairy for holding statues of brushes
 */

public class BrushLibrary {

    public Brush[] brushes;
    public BrushController controller;

    public BrushLibrary(Resources res) {
        // The slots are filled below in no index order, but all five must be set before the loop
        // calls methods on each element.
        brushes = new Brush[5];
        brushes[0] = new Pen(res.getDimensionPixelSize(R.dimen.pen_min_size), res.getDimensionPixelSize(R.dimen.pen_max_size));
        brushes[1] = new BlotchBrush(BitmapFactory.decodeResource(res, R.drawable.blotch), res.getDimensionPixelSize(R.dimen.mucus_min_size), res.getDimensionPixelSize(R.dimen.mucus_max_size), 6);
        brushes[4] = new Eraser(res.getDimensionPixelSize(R.dimen.eraser_min_size), res.getDimensionPixelSize(R.dimen.eraser_max_size));
        brushes[3] = new BrickBrush(BitmapFactory.decodeResource(res, R.drawable.brick), res.getDimensionPixelSize(R.dimen.brick_min_size), res.getDimensionPixelSize(R.dimen.brick_max_size), 6);
        brushes[2] = new MarkerBrush(res.getDimensionPixelSize(R.dimen.marker_min_size), res.getDimensionPixelSize(R.dimen.marker_max_size), 20);

        for (Brush brush : brushes) {
            // Progress 0.5 places each brush's size halfway between its own bounds.
            brush.setProgress(0.5f);
            brush.setColor(Color.BLACK);
        }
        // Created only after every brush is configured, with a reference back to this library.
        controller = new BrushController(this);
    }

    public BrushController getController() {
        return controller;
    }

    /**
     * Valid ids are 0 through 4; any other id throws IllegalArgumentException naming the id,
     * instead of an array index error.
     */
    public Brush getBrush(int id) {
        if (id < brushes.length && id >= 0) {
            return brushes[id];
        } else {
            throw new IllegalArgumentException("There is no brush with id = " + id + " in " + getClass());
        }
    }
}
