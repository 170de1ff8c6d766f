/*
 * Single no-argument callback, so a lambda can implement it.
 */
package app.ads4;

public interface AdListener2 {
    void onAdClicked();
}
