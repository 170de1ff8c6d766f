package callback;

/**
 * Told when the "tired of ads" counter in ReceivePrefs reaches its limit.
 */
public interface AdListener {
    void onAdTriggered();
}
