/*
 * Dialog base that keeps its context and, during onCreate, has subclasses initialise views first
 * and then attach listeners, so the listeners can use those views.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

public abstract class SimpleDialog extends Dialog {

    public Context context;

    public SimpleDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        initViews();
        bindListeners();
    }

    public abstract void bindListeners();

    public abstract void initViews();
}
