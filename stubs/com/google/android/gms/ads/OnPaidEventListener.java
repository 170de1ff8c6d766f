/*
 * Stand-in for Google Mobile Ads' OnPaidEventListener: called when an ad's impression earns
 * revenue.
 */
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue value);
}
