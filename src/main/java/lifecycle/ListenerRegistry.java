/*
 * Keeps a list of Activatable listeners. getListeners creates an empty ArrayList on its first call
 * and returns that same list afterward.
 */
package lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class ListenerRegistry {
    public List<Activatable> listeners;

    public List<Activatable> getListeners() {
        if(listeners == null) {
            listeners = new ArrayList<>();
        }
        return listeners;
    }


    public void removeListener(Activatable listener) {
        listeners.remove(listener);
    }

}
