/*
 * Bottom-anchored, full-width dialog base. The constructor inflates the subclass layout and styles
 * the window. onCreate then runs the subclass hooks initData and setupViews, in that order.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documenteditor.R;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // getLayoutId runs inside the superclass constructor, before subclass field initialisers,
        // so it must not rely on subclass instance fields.
        setContentView(getLayoutId());

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.BOTTOM);
            // Subclasses can override this hook to change window flags; by default it keeps the
            // soft keyboard hidden.
            configureWindow(window);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // setLayout runs after the hook, so the dialog always spans the display width with
            // content height.
            window.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data is prepared before views are set up, so setupViews can use it.
        initData();
        setupViews();
    }

    public abstract int getLayoutId();

    public abstract void setupViews();

    public void configureWindow(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    public abstract void initData();
}
