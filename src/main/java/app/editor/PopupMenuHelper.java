/*
 * Shows a small popup menu above an anchor view with a primary and a secondary action button, and
 * reports the chosen one to a PopupListener. show inflates and wires the menu and optionally hides
 * its extra view. It also keeps this helper in the static current field until dismiss clears it.
 * dismiss must only follow show, since popup is created there.
 */
package app.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

public class PopupMenuHelper implements PopupWindow.OnDismissListener
{
    public interface PopupListener
    {
        void onPrimaryAction();
        void onSecondaryAction();
    }

    public final Context context;
    public final View anchor;
    public PopupListener listener;
    public boolean showExtra;
    public MenuPopupWindow popup;

    public static PopupMenuHelper current;

    public void show()
    {
        current = this;

        LayoutInflater inflater = LayoutInflater.from(context);
        View menuView = inflater.inflate(LayoutIds.layoutSodkEditorPageMenu, null);

        Button primaryButton = menuView.findViewById(EditorViewIds.primaryActionButton);
        Button secondaryButton = menuView.findViewById(EditorViewIds.secondaryActionButton);

        primaryButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The popup is dismissed and current cleared before the listener runs.
                dismiss();
                listener.onPrimaryAction();
            }
        });

        secondaryButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                dismiss();
                listener.onSecondaryAction();
            }
        });

        if (showExtra == false)
        {
            View view = menuView.findViewById(EditorViewIds.extraActionView);
            if (view != null)
                view.setVisibility(View.GONE);
        }

        popup = new MenuPopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOnDismissListener(this);

        // Passing the UNSPECIFIED constant works as a measure spec because its value is 0, meaning
        // size 0 with no limit.
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // use negative to pop up above the view
        int yoff = -(anchor.getHeight() + menuView.getMeasuredHeight());
        // Example: an anchor 48 px tall and a menu 200 px tall give yoff = -248, which puts the
        // menu's top 200 px above the anchor's top so its bottom meets the anchor.
        popup.showAsDropDown(anchor, 0, yoff);
    }

    @Override
    public void onDismiss() { dismiss(); }

    public PopupMenuHelper(Context context, View anchor, boolean showExtra, PopupListener listener)
    {
        this.context = context;
        this.anchor = anchor;
        this.listener = listener;
        this.showExtra = showExtra;
    }

    public final void dismiss()
    {
        popup.dismiss();
        current = null;
    }
}
