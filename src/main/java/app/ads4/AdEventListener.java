/*
 * Two no-argument callbacks; implementers must provide both.
 */
package app.ads4;

public interface AdEventListener {
    void onAdShown();
    void onAdClosed();
}
