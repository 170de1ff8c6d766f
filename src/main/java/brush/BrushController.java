package brush;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A brush controller will help to make requests for changes to the brush.
 *
 * The controller dispatches an event if one of its properties might have changed.
 */
public class BrushController {
    public List<Callback> listeners;
    /**
     * Starts at index 1 with black, matching the color every brush is given in BrushLibrary.
     */
    public int selectedIndex = 1, color = Color.BLACK;
    public BrushLibrary library;

    public BrushController(BrushLibrary library) {
        listeners = new ArrayList<>();
        this.library = library;
    }

    public final void notifyListeners() {
        for (Callback listener : listeners) {
            listener.onChanged();
        }
    }

    /**
     * Sets the size of the brush at the given index.
     * Size should be between 0 and 1.
     */
    public void setSelectedSize(int brushIndex, float progress) {
        // Progress outside [0, 1] is rejected before any brush changes, so listeners are not
        // notified.
        if (progress > 1 || progress < 0) {
            throw new IllegalArgumentException("Size must be between 0 and 1");
        }
        // An index outside the library makes getBrush throw IllegalArgumentException.
        library.getBrush(brushIndex).setProgress(progress);
        notifyListeners();
    }

    public void setColor(int color) {
        this.color = color;
        // Only the selected brush takes the new color; others get it when they are selected.
        library.getBrush(selectedIndex).setColor(color);
        notifyListeners();
    }

    /**
     * Selects the brush with the given index and applies the current color to it.
     *
     * @requires id >= 0
     */
    public void setSelectedIndex(int brushIndex) {
        this.selectedIndex = brushIndex;
        // The selected index is stored before getBrush validates it, so a bad index stays selected
        // even though getBrush throws.
        library.getBrush(brushIndex).setColor(color);
        notifyListeners();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSize(float size) {
        setSelectedSize(selectedIndex, size);
    }

    public interface Callback {
        void onChanged();
    }
}
