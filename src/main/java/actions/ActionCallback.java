/*
 * Two separate callbacks let the caller branch on whether the changes were kept.
 */
package actions;

/**
 * What to do when a document with changes is left: after saving them, or after dropping them.
 */
public interface ActionCallback {

    void onSave();

    void onDiscard();
}
