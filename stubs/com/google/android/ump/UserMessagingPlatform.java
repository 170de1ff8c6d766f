/*
 * Stand-in for Google's User Messaging Platform (UMP) entry point: hands out the app's consent
 * information and loads the consent form. With this stand-in consent is never required: the
 * consent information answers NOT_REQUIRED once updated, and the form that loads (reported on
 * the main looper, with no error) closes as soon as it is shown.
 */
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new NotRequiredConsentInformation();
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
            OnConsentFormLoadFailureListener onFailure) {
        final ConsentForm form = new ClosingConsentForm();
        new Handler(Looper.getMainLooper()).post(() -> onSuccess.onConsentFormLoadSuccess(form));
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    /** Consent information of a user from whom no consent is required. */
    private static final class NotRequiredConsentInformation implements ConsentInformation {
        private int consentStatus = ConsentStatus.UNKNOWN;

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public void requestConsentInfoUpdate(android.app.Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            // The params and their debug geography are ignored in this stub: every update ends
            // NOT_REQUIRED and onFailure is never called, whereas UMP asks its server and can
            // answer REQUIRED, for example under DEBUG_GEOGRAPHY_EEA on a test device.
            new Handler(Looper.getMainLooper()).post(() -> {
                consentStatus = ConsentStatus.NOT_REQUIRED;
                onSuccess.onConsentInfoUpdateSuccess();
            });
        }
    }

    /** A form with nothing to ask: showing it closes it at once, without error. */
    private static final class ClosingConsentForm implements ConsentForm {
        @Override
        public void show(android.app.Activity activity, OnConsentFormDismissedListener listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
        }
    }
}
