/*
 * Keeps one shared list of PrintDialog instances, and getDialogs hands out the live list itself.
 * Because the list is copy-on-write, threads can add or remove dialogs while others iterate,
 * without a ConcurrentModificationException.
 */
package registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dialogs.PrintDialog;

/** The dialogs that are open and listen for task results. */
public final class DialogRegistry {

    private static final DialogRegistry INSTANCE = new DialogRegistry();

    private final List<PrintDialog> dialogs = new CopyOnWriteArrayList<>();

    public static DialogRegistry getInstance() {
        return INSTANCE;
    }

    public List<PrintDialog> getDialogs() {
        return dialogs;
    }
}
