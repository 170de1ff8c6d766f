/*
 * A stroke brush whose paint uses the CLEAR transfer mode, so drawn strokes erase pixels to
 * transparent. Under CLEAR the white color has no effect, and setColor only logs a warning,
 * leaving the paint unchanged.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

public class Eraser extends StrokeBrush {

    public Eraser(int initSize, int maxSize) {
        super(initSize, maxSize);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setColor(Color.WHITE);
    }

    @Override
    public void setColor(int color) {
        Log.w("Eraser", "Eraser does not has a color");
    }
}
