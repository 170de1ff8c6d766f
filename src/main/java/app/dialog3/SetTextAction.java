/*
 * A one-argument function that writes the given string into the TextView it was built with and
 * returns Unit. LimitDialogFragment uses it as the countdown's per-tick handler, which runs on the
 * main thread.
 */
package app.dialog3;

import android.widget.TextView;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class SetTextAction extends kotlin.jvm.internal.Lambda
        implements Function1 {

    public SetTextAction(TextView view) {
        super(1);
        this.view = view;
    }

    public final TextView view;

    public final void setText(String string) {
        this.view.setText(string);
    }

    @Override
    public Object invoke(Object value) {
        // The value must be a String; anything else fails the cast.
        this.setText((String) value);
        return Unit.INSTANCE;
    }
}
