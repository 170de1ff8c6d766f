/*
 * Stand-in for Google Mobile Ads' AdValue: the revenue of one paid impression (micros of a
 * currency), passed to OnPaidEventListener. Test ads earn nothing, so this ad network reports
 * no paid events.
 */
package com.google.android.gms.ads;

public final class AdValue {
    private final String currencyCode;
    private final long valueMicros;

    private AdValue(String currencyCode, long valueMicros) {
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
