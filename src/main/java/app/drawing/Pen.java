/*
 * A stroke brush that applies any requested color straight to its paint.
 */
package app.drawing;

public class Pen extends StrokeBrush {

    public Pen(int initSize, int maxSize) {
        super(initSize, maxSize);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }
}
