/*
 * Immutable apart from its points array, which is kept, not copied, and stays writable through the
 * public field.
 */
package stroke;

/**
 * A piece of a finger stroke: its action (0 the stroke starts, 1 it goes on, 2 it ends) and its
 * points as x,y pairs, of which the first getLength() values are used.
 */
public class StrokeEvent {
    public static final int ACTION_START = 0;
    public static final int ACTION_MOVE = 1;
    public static final int ACTION_END = 2;

    public final float[] points;
    private final int length;
    private final int action;

    public StrokeEvent(int action, float[] points, int length) {
        this.action = action;
        this.points = points;
        // Clamped so that getLength never exceeds the array. For example, length 10 with a 6-float
        // array gives 6, which is three x,y points.
        this.length = Math.min(length, points.length);
    }

    public int getLength() {
        return length;
    }

    public int getAction() {
        return action;
    }
}
