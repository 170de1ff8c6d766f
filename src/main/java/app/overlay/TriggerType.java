/*
 * Distinguishes the two trigger sources passed to TouchListener callbacks: gestures and methods.
 */
package app.overlay;

public enum TriggerType {

    GESTURE,

    METHOD
}
