/*
 * Keeps a single process-wide flag, written through a synchronized setter.
 */
package common;

/**
 * Whether the screen lock of the document screens is held. Screens that need it take it while
 * they are shown and let it go when they leave the front.
 */
public final class ScreenLock {

    /**
     * Changed only through setHeld.
     */
    private static boolean held = false;

    private ScreenLock() {
    }

    public static synchronized void setHeld(boolean isHeld) {
        held = isHeld;
    }
}
