/*
 * Stand-in for AppLovin MAX's MaxError: why an ad failed to load or display, as passed to
 * MaxAdViewAdListener. This ad network fills every request, so nothing here creates one.
 */
package com.applovin.mediation;

/**
 * Has no methods, unlike MAX's MaxError, which gives a code and a message.
 */
public interface MaxError {
}
