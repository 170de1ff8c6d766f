/*
 * Stand-in for Google UMP's ConsentForm: a loaded consent form, shown over an activity; the
 * listener hears when it closes (with the error, or null).
 */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
