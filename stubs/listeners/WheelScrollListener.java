/*
 * Stand-in for the kankan android-wheel scroll listener (imported by the app as
 * listeners.WheelScrollListener): told when the user starts scrolling a WheelView and when the
 * wheel has settled on an item.
 */
package listeners;

import kankan.wheel.widget.WheelView;

public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
