/*
 * Keeps one shared bus, created lazily on first request, with a public listener list that callers
 * add to and remove from.
 */
package app.events;

import java.util.ArrayList;

public class EventBus {

    public interface Listener {
    }

    public static EventBus instance;

    public static EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public ArrayList<Listener> listeners = new ArrayList<>();

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        // ArrayList removes only the first equal entry, so a listener added twice stays registered
        // once.
        this.listeners.remove(listener);
    }
}
