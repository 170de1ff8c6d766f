/*
 * Draws one bitmap sticker on a page-sized view and lets the user move, scale, rotate or delete it
 * by touch. The pose lives in translate, scale and rotate. getStickerMatrix turns them into the
 * one matrix that drawing, corner lookup and hit testing all use. A bitmap set before the view has
 * a size waits behind needsPlacement and is placed in onSizeChanged; until then nothing is drawn
 * and touches are refused. Edit changes reach the page through OperationListener, and its Listener
 * sub-interface turns them into the container's sticker events.
 */
package edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A signature sticker on a page: the bitmap placed by its top-left corner (translate), scaled and
 * rotated about its centre. In edit mode a frame is drawn with a delete handle on the top-left
 * corner and a scale-and-rotate handle on the bottom-right corner; dragging the body moves it.
 * It fills its page, and a touch outside the sticker passes through to what lies below.
 */
public class EditableView extends View {

    /**
     * What a page hears from its stickers.
     */
    public interface OperationListener {
        /**
         * state is true when the sticker enters edit mode and false when it leaves it; a touch on
         * the body or the scale handle reports true even when the sticker was already in edit.
         */
        void onSelected(EditableView view, boolean state);

        void onMoveStart(EditableView view);

        void onMoveEnd(EditableView view);

        void onRemoved(EditableView view);
    }

    /**
     * The container's view of the same events.
     */
    public interface Listener extends OperationListener {
        void onStickerSelected(EditableView sticker);

        void onStickerEditChanged(EditableView sticker, boolean isInEdit);

        void onStickerRemoved(EditableView sticker);

        void onStickerReleased(EditableView sticker);

        @Override
        default void onSelected(EditableView view, boolean state) {
            // Edit changes always reach onStickerEditChanged first; onStickerSelected follows only
            // on entering edit, so leaving edit raises no selection event.
            onStickerEditChanged(view, state);
            if (state) {
                onStickerSelected(view);
            }
        }

        @Override
        default void onMoveStart(EditableView view) {
        }

        @Override
        default void onMoveEnd(EditableView view) {
            // Called on finger up and on cancel alike, so a release is reported even when the
            // gesture was taken away.
            onStickerReleased(view);
        }

        @Override
        default void onRemoved(EditableView view) {
            onStickerRemoved(view);
        }
    }

    /**
     * mode is chosen on ACTION_DOWN and decides what ACTION_MOVE does; MODE_NONE means no drag is
     * under way.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_TRANSFORM = 2;

    public Bitmap bitmap;
    public int page;
    /** Top-left corner of the scaled, unrotated bitmap, in this view's pixels. */
    public final PointF translate = new PointF();
    public float scale = 1f;
    /** Degrees, clockwise, about the centre of the scaled bitmap. */
    public float rotate = 0f;
    /**
     * Zero means no tint; setTintColor turns any other value into a colour filter.
     */
    public int tintColor = 0;
    public boolean inEdit = false;
    /**
     * When false, onTouchEvent refuses every touch and no frame or handles are drawn, so the
     * sticker only shows.
     */
    public boolean editable = true;
    public OperationListener operationListener;

    /**
     * Held until the view has a size, then read once by place and cleared.
     */
    private Matrix pendingMatrix;
    /** When edit mode last ended; a touch that ends it (the container deselects first) still hits the handles. */
    private long editEndedAt = 0L;
    /**
     * While true, onDraw draws nothing and onTouchEvent refuses touches, because translate and
     * scale are not yet valid for this bitmap.
     */
    private boolean needsPlacement = false;
    private int mode = MODE_NONE;
    private float lastX;
    private float lastY;
    private final float handleRadius;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EditableView(Context context) {
        super(context);
        // The radius is 12 dp; at a density of 3 it is 36 px, the frame stroke is 6 px and a
        // handle takes touches up to 54 px away.
        handleRadius = 12f * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleRadius / 6f);
        framePaint.setColor(Color.parseColor("#1E88E5"));
        handlePaint.setColor(Color.parseColor("#1E88E5"));
        // Filling the page lets the view see every touch on it; onTouchEvent returns false for
        // touches that miss the sticker, so they reach the views below.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A sticker that only shows a placed signature, as on the confirm screen.
     */
    public static EditableView create(Context context, Bitmap bitmap, float rotation, float x, float y, float scale) {
        EditableView view = new EditableView(context);
        view.bitmap = bitmap;
        view.rotate = rotation;
        view.translate.set(x, y);
        view.scale = scale;
        // needsPlacement stays false here, so the given pose is drawn as it stands, and with
        // editable false the sticker never enters edit by touch.
        view.editable = false;
        return view;
    }

    public final int getPage() {
        return page;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final PointF getTranslatePointF() {
        // A copy, so changing the returned point does not move the sticker.
        return new PointF(translate.x, translate.y);
    }

    public final float getScale() {
        return scale;
    }

    public final float getRotate() {
        return rotate;
    }

    public final int getTintColor() {
        return tintColor;
    }

    public final void setTintColor(int color) {
        this.tintColor = color;
        // SRC_IN keeps the bitmap's alpha and replaces its colours with the tint, so the signature
        // strokes take the colour and transparent areas stay clear.
        bitmapPaint.setColorFilter(color == 0 ? null : new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        invalidate();
    }

    public final void setOperationListener(OperationListener listener) {
        this.operationListener = listener;
    }

    /**
     * Sets the bitmap and, from m, its placement (as returned by getStickerMatrix); without m the
     * sticker is centred on the page at a third of its width, once the page has a size.
     */
    public final void setSignatureBitmap(Bitmap bitmap, Matrix m) {
        this.bitmap = bitmap;
        this.pendingMatrix = m;
        // Placement needs a size; if the view is already laid out it happens now, otherwise
        // onSizeChanged does it.
        this.needsPlacement = true;
        if (getWidth() > 0 && getHeight() > 0) {
            place(getWidth(), getHeight());
        }
        // Reports onSelected(true) only if the sticker was not already in edit.
        setInEdit(true);
    }

    /**
     * The bitmap-to-view transform: scale, then rotate about the centre, then move to translate.
     */
    public final Matrix getStickerMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap == null) {
            return matrix;
        }
        matrix.postScale(scale, scale);
        // The pivot is the centre of the scaled bitmap; for a 300 by 100 bitmap at scale 0.5 it is
        // (75, 25), and translate then moves it with the rest.
        matrix.postRotate(rotate, bitmap.getWidth() * scale / 2f, bitmap.getHeight() * scale / 2f);
        matrix.postTranslate(translate.x, translate.y);
        return matrix;
    }

    public final boolean isInEdit() {
        return inEdit;
    }

    public final void setInEdit(boolean inEdit) {
        // Setting the current state again changes nothing and tells no one.
        if (this.inEdit == inEdit) {
            return;
        }
        this.inEdit = inEdit;
        if (!inEdit) {
            // Read by onTouchEvent to keep the handles live for 100 ms after edit ends.
            editEndedAt = SystemClock.uptimeMillis();
        }
        invalidate();
        if (operationListener != null) {
            operationListener.onSelected(this, inEdit);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change, not just the first, places a bitmap that is still waiting.
        if (needsPlacement && w > 0 && h > 0) {
            place(w, h);
        }
    }

    private void place(int width, int height) {
        // Cleared first, so a null bitmap also ends the wait; onDraw still draws nothing because
        // the bitmap is null.
        needsPlacement = false;
        if (bitmap == null) {
            return;
        }
        Matrix m = pendingMatrix;
        pendingMatrix = null;
        if (m != null) {
            float[] values = new float[9];
            m.getValues(values);
            // For a uniform scale s at angle a, MSCALE_X is s times cos a and MSKEW_Y is s times
            // sin a, so the hypotenuse gives s and atan2 gives a; scale 2 at 90 degrees gives
            // values 0 and 2, hence 2 and 90. Skew or uneven scale in m is lost.
            scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
            rotate = (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
            float[] center = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
            m.mapPoints(center);
            // Rotating about the centre leaves the centre in place, so translate is set to put the
            // scaled bitmap's centre where m maps the bitmap's centre, and getStickerMatrix then
            // gives back m's pose.
            translate.set(center[0] - bitmap.getWidth() * scale / 2f, center[1] - bitmap.getHeight() * scale / 2f);
        } else {
            // The sticker is a third of the page wide and centred; a 600 px wide bitmap on a 1080
            // px page gets scale 0.6, is 360 px wide and has translate.x 360.
            scale = width / 3f / bitmap.getWidth();
            rotate = 0f;
            translate.set((width - bitmap.getWidth() * scale) / 2f, (height - bitmap.getHeight() * scale) / 2f);
        }
        invalidate();
    }

    /**
     * Returns x,y pairs clockwise from the top-left after scale, rotation and translation: indexes
     * 0 and 1 are the top-left (delete handle), 4 and 5 the bottom-right (scale handle). Needs a
     * non-null bitmap.
     */
    private float[] corners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        getStickerMatrix().mapPoints(points);
        return points;
    }

    private PointF center() {
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        getStickerMatrix().mapPoints(c);
        return new PointF(c[0], c[1]);
    }

    private boolean isInside(float x, float y) {
        Matrix inverse = new Matrix();
        // Only a zero scale leaves the matrix without an inverse; the body then takes no touches.
        if (!getStickerMatrix().invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        // Testing in bitmap coordinates makes the hit area follow the rotation rather than the
        // bounding box.
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(p[0], p[1]);
    }

    private static boolean near(float x, float y, float px, float py, float radius) {
        // The touch area is half as wide again as the drawn handle.
        return Math.hypot(x - px, y - py) <= radius * 1.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || needsPlacement) {
            return;
        }
        canvas.drawBitmap(bitmap, getStickerMatrix(), bitmapPaint);
        if (inEdit && editable) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // j wraps to 0 on the last side, so the fourth line closes the frame from the
                // bottom-left back to the top-left.
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A refused touch leaves the gesture to whatever lies below.
        if (!editable || bitmap == null || needsPlacement) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] c = corners();
                // Delete is tested before scale, and both before the body, so a handle that
                // overlaps the bitmap wins.
                boolean handles = inEdit || SystemClock.uptimeMillis() - editEndedAt < 100L;
                if (handles && near(x, y, c[0], c[1], handleRadius)) {
                    remove();
                    return true;
                }
                if (handles && near(x, y, c[4], c[5], handleRadius)) {
                    mode = MODE_TRANSFORM;
                } else if (isInside(x, y)) {
                    mode = MODE_MOVE;
                } else {
                    // Returning false on the down gives up the whole gesture, so its later events
                    // go to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                // Set directly rather than through setInEdit, so the listener hears
                // onSelected(true) on every grab, even of a sticker already in edit, and
                // editEndedAt is left alone.
                inEdit = true;
                invalidate();
                if (operationListener != null) {
                    operationListener.onSelected(this, true);
                    operationListener.onMoveStart(this);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == MODE_MOVE) {
                    // The body follows the finger by the distance moved since the last event.
                    translate.offset(x - lastX, y - lastY);
                } else if (mode == MODE_TRANSFORM) {
                    PointF c = center();
                    float before = (float) Math.hypot(lastX - c.x, lastY - c.y);
                    float after = (float) Math.hypot(x - c.x, y - c.y);
                    // A finger exactly on the centre would divide by zero and give no angle, so
                    // that event changes nothing but still updates lastX and lastY.
                    if (before > 0f && after > 0f) {
                        // Scale grows by the ratio of the finger's distances from the centre, and
                        // rotate by the change in its angle about the centre; a move from 100 px
                        // to 150 px away multiplies scale by 1.5.
                        float newScale = scale * after / before;
                        float angle = (float) Math.toDegrees(Math.atan2(y - c.y, x - c.x) - Math.atan2(lastY - c.y, lastX - c.x));
                        scale = newScale;
                        // The remainder keeps rotate between -360 and 360 degrees.
                        rotate = (rotate + angle) % 360f;
                        // Keep the centre where it was while the size changes.
                        translate.set(c.x - bitmap.getWidth() * scale / 2f, c.y - bitmap.getHeight() * scale / 2f);
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Up and cancel both end the drag and report onMoveEnd.
                mode = MODE_NONE;
                if (operationListener != null) {
                    operationListener.onMoveEnd(this);
                }
                return true;
            }
            default:
                // Other actions, such as a second finger, are consumed while a drag is under way
                // and refused otherwise.
                return mode != MODE_NONE;
        }
    }

    /**
     * Takes the sticker off: the listener is told and removes it from its page.
     */
    public final void remove() {
        // Unlike setInEdit, this neither calls onSelected(false) nor redraws; the listener's
        // onRemoved takes the view off its page.
        mode = MODE_NONE;
        inEdit = false;
        if (operationListener != null) {
            operationListener.onRemoved(this);
        }
    }
}
