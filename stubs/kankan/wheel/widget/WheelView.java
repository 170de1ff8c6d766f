/*
 * Stand-in for the kankan android-wheel WheelView (kankan.wheel.widget.WheelView): a plain
 * vertical picker. It shows `visibleItems` rows of its adapter's texts with the current item in
 * the middle between two lines; dragging up or down moves the current item, and on release the
 * wheel settles on the nearest item and tells its scrolling listeners.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import adapters.WheelTextAdapter;
import listeners.WheelScrollListener;

public class WheelView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<WheelScrollListener> scrollingListeners = new ArrayList<>();
    private WheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    /** Pixels dragged past the current item, towards later items when positive. */
    private float scrollOffset;
    private float lastTouchY;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        linePaint.setColor(0x33000000);
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        this.viewAdapter = adapter;
        invalidateWheel(true);
    }

    public WheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        this.visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // No listener hears this change in this stub, which keeps no changing listeners; the
        // kankan WheelView tells its changing listeners through onChanged when the current item is
        // set.
        currentItem = Math.max(0, Math.min(count - 1, index));
        scrollOffset = 0;
        invalidate();
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Redraws the wheel after its adapter's items changed; the current item is kept in range. */
    public void invalidateWheel(boolean clearCaches) {
        // clearCaches is ignored in this stub, which draws text and caches no item views; the
        // kankan WheelView drops its cached item views when it is true.
        int count = getItemsCount();
        currentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, currentItem));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    private int getItemsCount() {
        return viewAdapter != null ? viewAdapter.getItemsCount() : 0;
    }

    private void applyTextStyle() {
        if (viewAdapter != null) {
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    viewAdapter.getTextSize(), getResources().getDisplayMetrics()));
            textPaint.setColor(viewAdapter.getTextColor());
        }
    }

    private float getItemHeight() {
        applyTextStyle();
        return textPaint.getFontSpacing() * 1.8f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(getItemHeight() * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        int textColor = textPaint.getColor();
        int half = visibleItems / 2 + 1;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            if (i < 0 || i >= count) {
                continue;
            }
            float y = centerY + (i - currentItem) * itemHeight - scrollOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            textPaint.setAlpha((int) (Math.max(0.25f, 1f - distance) * (textColor >>> 24)));
            canvas.drawText(viewAdapter.getItemText(i).toString(), centerX, y + baselineShift, textPaint);
        }
        textPaint.setColor(textColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollBy(lastTouchY - event.getY());
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollBy(float dy) {
        float itemHeight = getItemHeight();
        int count = getItemsCount();
        scrollOffset += dy;
        while (scrollOffset >= itemHeight && currentItem < count - 1) {
            currentItem++;
            scrollOffset -= itemHeight;
        }
        while (scrollOffset <= -itemHeight && currentItem > 0) {
            currentItem--;
            scrollOffset += itemHeight;
        }
        // The drag stops at the first and last items; the kankan WheelView can instead wrap round
        // after setCyclic(true), which this stub lacks.
        if ((currentItem == 0 && scrollOffset < 0) || (currentItem == count - 1 && scrollOffset > 0)) {
            scrollOffset = 0;
        }
        invalidate();
    }

    /**
     * The wheel snaps at once with no fling or settling animation, so onScrollingFinished runs on
     * release; the kankan WheelView flings and animates to the nearest item first.
     */
    private void settle() {
        float itemHeight = getItemHeight();
        int count = getItemsCount();
        if (scrollOffset > itemHeight / 2 && currentItem < count - 1) {
            currentItem++;
        } else if (scrollOffset < -itemHeight / 2 && currentItem > 0) {
            currentItem--;
        }
        scrollOffset = 0;
        invalidate();
        if (scrolling) {
            scrolling = false;
            for (WheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }
}
