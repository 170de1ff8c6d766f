/*
 * Shows a dialog with a title and one text field prefilled with the current text, and passes the
 * edited text to a callback when the user continues. setupViews configures the field from the
 * constructor values, while initData sets the title and wires the continue and cancel buttons.
 * Continue rejects empty input with a toast and keeps the dialog open; cancel only dismisses.
 */
package watermark;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.prefs.ToastUtils;
import app.ui2.BaseDialog;

public final class InputDialog extends BaseDialog {

    /**
     * Resolved once by findViewById and then cached, so it must first be read after the layout is
     * inflated, or null is cached for good.
     */
    public final Lazy edt$delegate;

    public final String currentText;
    public final int hintResId;
    public final int inputType;
    public final Function1<String, Unit> onChanged;
    public final int titleResId;

    public final EditText getEdt() {
        return (EditText) this.edt$delegate.getValue();
    }

    /**
     * Defaulting constructor: bit 8 of mask replaces inputType with -1 and bit 16 replaces
     * hintResId with -1, e.g. mask 24 resets both, so setupViews leaves the field's type and hint
     * unchanged.
     */
    public InputDialog(Context context, int titleResId, String currentText, int inputType, int hintResId, Function1 onChanged, int mask, DefaultConstructorMarker marker) {
        this(context, titleResId, currentText, (mask & 8) != 0 ? -1 : inputType, (mask & 16) != 0 ? -1 : hintResId, onChanged);
    }

    public static final void initData$lambda0(InputDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String postText = this$0.getEdt().getText().toString();
        // Empty text is refused and the dialog stays open; text of only spaces passes, since
        // isEmpty checks length alone.
        if (TextUtils.isEmpty(postText)) {
            ToastUtils.showShortToast(this$0.getContext(), this$0.getContext().getString(R.string.text_text_not_be_null));
            return;
        }
        // The callback runs before dismiss, so it is called while the dialog is still showing.
        this$0.onChanged.invoke(postText);
        this$0.dismiss();
    }

    public static final void initData$lambda1(InputDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    public InputDialog(Context context, int titleResId, String currentText, int inputType, int hintResId, Function1<? super String, Unit> onChanged) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(currentText, "currentText");
        Intrinsics.checkNotNullParameter(onChanged, "onChanged");
        this.titleResId = titleResId;
        this.currentText = currentText;
        this.inputType = inputType;
        this.hintResId = hintResId;
        this.onChanged = (Function1<String, Unit>) onChanged;
        this.edt$delegate = LazyKt.lazy(new Function0<EditText>() {
            @Override
            public final EditText invoke() {
                return (EditText) InputDialog.this.findViewById(R.id.edt);
            }
        });
    }

    @Override
    public void initData() {
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(4);
        }
        View titleView = findViewById(R.id.tvTitle);
        TextView textView = null;
        // The title is applied only when the view found is a TextView; otherwise the title id is
        // ignored.
        if (titleView instanceof TextView) {
            textView = (TextView) titleView;
        }
        if (textView != null) {
            textView.setText(this.titleResId);
        }
        ((Button) findViewById(R.id.btn_continue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InputDialog.initData$lambda0(InputDialog.this, view);
            }
        });
        ((Button) findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                InputDialog.initData$lambda1(InputDialog.this, view);
            }
        });
    }

    @Override
    public void setupViews() {
        // -1 means no value was given, so the layout's own input type and hint are kept.
        if (this.inputType != -1) {
            getEdt().setInputType(this.inputType);
        }
        if (this.hintResId != -1) {
            getEdt().setHint(this.hintResId);
        }
        getEdt().setText(this.currentText);
        // Places the cursor after the prefilled text, e.g. at index 5 for Draft.
        getEdt().setSelection(this.currentText.length());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit_text_watermark;
    }
}
