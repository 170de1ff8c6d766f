/*
 * On the first onStart that gets a view from getInsetsView, marks that view to fit system windows.
 * The flag is set only then, so while getInsetsView returns null, as it does unless overridden,
 * each onStart tries again.
 */
package app.editor;

import android.view.View;

import app.ui2.BaseActivity;

public class InsetsActivity extends BaseActivity
{
    public boolean appliedFitsSystemWindows = false;

    public View getInsetsView()
    {
        return null;
    }

    @Override public void onStart()
    {
        super.onStart();

        if (!appliedFitsSystemWindows)
        {
            View view = getInsetsView();
            if (view != null)
            {
                // let the view account for the system window insets, once
                view.setFitsSystemWindows(true);

                appliedFitsSystemWindows = true;
            }
        }
    }
}
