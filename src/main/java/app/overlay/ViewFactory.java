package app.overlay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>
 *     Overlay UI element.
 * </p>
 */
public interface ViewFactory {

    /**
     * Creates the view shown in the overlay, or null for none.
     */
    @Nullable
    View createView(@NonNull Context context, @NonNull ViewGroup parent);
}
