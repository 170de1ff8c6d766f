/*
 * Reads a class name from the view's attributes and, when one is present, instantiates that class
 * by reflection as the touch listener; any failure leaves the listener null.
 */
package app.overlay;

import android.content.res.TypedArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.R;

/**
 * <p>
 *     Reads the overlay attributes.
 * </p>
 */
public class OverlayConfig {

    /**
     * User Defined Listener.
     */
    @Nullable
    public TouchListener listener;

    public OverlayConfig(@NonNull TypedArray attributes) {
        this.listener = null;

        String listenerName = attributes.getString(R.styleable.CameraView_cameraAutoFocusMarker);
        if(listenerName != null) {
            try {
                Class<?> clazz = Class.forName(listenerName);
                // The class needs an accessible no-argument constructor, and a class that is not a
                // TouchListener fails this cast, which the empty catch also swallows.
                listener = (TouchListener) clazz.newInstance();
            } catch (Exception ignore) {}
        }
    }

    @Nullable
    public TouchListener getListener() {
        return listener;
    }
}
