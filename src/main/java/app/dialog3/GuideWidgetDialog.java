/*
 * Shows a full-screen, transparent, undimmed dialog that guides the user to add the widget by
 * hand; AddWidgetDialog opens it when pinning is unsupported. The close and continue buttons both
 * just dismiss it, and each listener is attached only if that view exists in the layout.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.pelvivik.pdfreader.documenteditor.R;

public final class GuideWidgetDialog extends Dialog implements View.OnClickListener {
    public GuideWidgetDialog(Context context) {
        super(context, R.style.style_dialog_limit);
        setContentView(R.layout.dialog_guide_add_widget);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
        }
        View closeButton = findViewById(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        View continueButton = findViewById(R.id.btn_continue);
        if (continueButton != null) {
            continueButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses the dialog, whichever button was pressed.
        dismiss();
    }
}
