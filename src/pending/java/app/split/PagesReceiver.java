package app.split;

import android.graphics.Bitmap;

import java.util.List;

import jm.Function1;

import km.Intrinsics;
import km.Lambda;

import xl.Unit;

/**
 * Bridges the tool's thumbnail callback into the fragment's page list.
 */
public final class PagesReceiver extends Lambda implements Function1 {

    public final ConfirmSplitFragment fragment;

    public PagesReceiver(final ConfirmSplitFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    public final void onPagesReceived(List<Bitmap> items) {
        Intrinsics.g(items, "items");
        ConfirmSplitFragment.setPagesFor(this.fragment, items);
    }

    @Override
    public Object invoke(final Object p1) {
        // The cast is unchecked; the tool is expected to deliver a list of bitmaps.
        this.onPagesReceived((List<Bitmap>) p1);
        return Unit.a;
    }
}
