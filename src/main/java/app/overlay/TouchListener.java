package app.overlay;

import android.graphics.PointF;

import androidx.annotation.NonNull;

/**
 * <p>
 *     Touch callbacks for the overlay.
 * </p>
 */
public interface TouchListener extends ViewFactory {

    /**
     * Callback when a gesture is detected.
     */
    void onGestureDetected(@NonNull TriggerType type, @NonNull PointF point);

    /**
     * Callback when a trigger changes its state.
     */
    void onMethodTriggered(@NonNull TriggerType type, boolean isTriggered, @NonNull PointF point);
}
