/*
 * Load callback whose default onAdFailed passes both arguments unchanged to onAdLoadFailed.
 * LoadListenerDefaults fills omitted arguments from a bitmask, and Companion.notifyFailed$default
 * forwards to it.
 */
package app.ads4;

public interface AdLoadListener {
    void onAdLoaded();
    void onAdLoadFailed(int errorCode, String message);

    default void onAdFailed(int errorCode, String message) {
        onAdLoadFailed(errorCode, message);
    }

    /**
     * Holder of the default-argument form under the name the ad manager calls.
     */
    final class Companion {
        public static void notifyFailed$default(AdLoadListener adLoadListener, int errorCode, String message, int mask, Object handler) {
            LoadListenerDefaults.onAdLoadFailed$default(adLoadListener, errorCode, message, mask, handler);
        }
    }

    final class LoadListenerDefaults {
        public static void onAdLoadFailed$default(AdLoadListener adLoadListener, int errorCode, String message, int mask, Object handler) {
            // A non-null last argument is refused before any default is applied or the listener is
            // reached.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onAdLoadFailed");
            }
            // Bit 1 replaces errorCode with -1 and bit 2 replaces message with an empty string, so
            // mask 3 calls onAdLoadFailed(-1, "") and mask 0 passes both arguments through.
            if ((mask & 1) != 0) {
                errorCode = -1;
            }
            if ((mask & 2) != 0) {
                message = "";
            }
            adLoadListener.onAdLoadFailed(errorCode, message);
        }
    }
}
