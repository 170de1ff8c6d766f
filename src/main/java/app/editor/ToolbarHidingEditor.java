package app.editor;

import android.content.Context;
import android.view.View;

import com.artifex.sonui.editor.j_2;

// Editor view that hides several items after the standard views are created.
public class ToolbarHidingEditor extends j_2 {

    public ToolbarHidingEditor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void f4() {
        super.f4();
        // Hides these views once the base class has built them; running it before super.f4 would
        // leave nothing to hide.
        H4(C0, View.GONE);
        H4(B0, View.GONE);
        H4(u0, View.GONE);
        H4(D0, View.GONE);
        H4(E0, View.GONE);

        H4(t0, View.GONE);

    }

    // initView is called from the constructor; it does nothing.
    private void initView(Context context) {
    }

    @Override
    public void W4() { }       // intentionally empty override

}
