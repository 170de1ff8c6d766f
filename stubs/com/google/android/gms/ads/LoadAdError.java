/*
 * Stand-in for Google Mobile Ads' LoadAdError: the AdError passed to onAdFailedToLoad. This ad
 * network fills every request, so nothing here creates one; the type is what the app's
 * callbacks take.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
