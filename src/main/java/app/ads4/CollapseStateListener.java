/*
 * Single callback taking one boolean, so a lambda can implement it.
 */
package app.ads4;

public interface CollapseStateListener {
    void onCollapsedChanged(boolean expanded);
}
