/*
 * Sets up a PopupWindow once, in its constructor, so that a touch outside it dismisses it.
 */
package app.editor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup window of the editor menus. A touch outside it closes it; that needs a background, so it
 * gets a transparent one and the menu layout draws its own.
 */
public class MenuPopupWindow extends PopupWindow {

    public MenuPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches now reach the popup, which then dismisses itself.
        setOutsideTouchable(true);
    }
}
