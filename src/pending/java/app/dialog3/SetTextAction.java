package app.dialog3;

import android.widget.TextView;

import jm.l_2;

import xl.c0_2;

/**
 * Writes each emitted string into the held TextView; returns the unit value required by the
 * function interface.
 */
public final class SetTextAction extends km.s_2
        implements l_2 {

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
        this.setText((String) value);
        return c0_2.a;
    }
}
