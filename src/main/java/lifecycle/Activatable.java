/*
 * Contract for objects that can be started and stopped and that supply an Android Context.
 */
package lifecycle;

import android.content.Context;

public interface Activatable {
    void start();
    void stop();
    Context getContext();
}
