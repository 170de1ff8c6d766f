/*
 * Ad listener bound to one view; a click on its ad disables that view and dims it to half opacity.
 */
package app.ui.merge;

import android.view.View;

import app.ads4.AdListener2;

public final class BannerAdListener  implements AdListener2 {
    public final View view;

    @Override // wi.AdListener2
    public void onAdClicked() {
        this.view.setEnabled(false);
        this.view.setAlpha(0.5f);
    }

    public BannerAdListener(View view) {
        this.view = view;
    }
}
