/*
 * Two callbacks: one with no arguments, one taking an int code and a message.
 */
package app.ads4;

public interface AdLoadCallback {
    void onAdLoaded();
    void onAdLoadFailed(int errorCode, String message);
}
