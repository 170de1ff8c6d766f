/*
 * Lazily created singleton that keeps the application context from init and answers premium
 * queries by asking PremiumChecker.
 */
package app.prefs;

import android.content.Context;

import premium.PremiumChecker;

/**
 * The premium state the screens read. The purchase check itself is PremiumChecker's; this holder
 * is set up with the application when it starts.
 */
public final class FileRepository2 {

    public static FileRepository2 instance;
    public Context appContext;

    /**
     * Synchronized, so two threads that call this first at the same time still share one instance.
     */
    public static synchronized FileRepository2 getInstance() {
        if (instance == null) {
            instance = new FileRepository2();
        }
        return instance;
    }

    public void init(Context context) {
        // Storing the application context rather than the given one keeps no activity alive.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Whether the user owns premium (an unpaid user gets false).
     */
    public boolean isPremium(Context context) {
        return PremiumChecker.isPremium();
    }
}
