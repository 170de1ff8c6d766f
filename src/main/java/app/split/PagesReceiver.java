/*
 * Adapts a Kotlin one-argument function to hand the generated page bitmaps to
 * ConfirmSplitFragment.setPages. invoke casts its argument to List and returns Unit. A non-List
 * argument throws ClassCastException.
 */
package app.split;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class PagesReceiver extends Lambda implements Function1 {

    public final ConfirmSplitFragment fragment;

    public PagesReceiver(final ConfirmSplitFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final void onPagesReceived(List<Bitmap> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        ConfirmSplitFragment.setPagesFor(this.fragment, items);
    }

    @Override
    public Object invoke(final Object p1) {
        this.onPagesReceived((List<Bitmap>) p1);
        return Unit.INSTANCE;
    }
}
