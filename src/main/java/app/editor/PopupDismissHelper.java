/*
 * PopupWindow dismiss listener whose callback and static reset both have empty bodies.
 */
package app.editor;

import android.widget.PopupWindow;

public class PopupDismissHelper implements PopupWindow.OnDismissListener
{
    public static void resetDismissState()
    {
    }

    @Override
    public void onDismiss()
    {
    }
}
