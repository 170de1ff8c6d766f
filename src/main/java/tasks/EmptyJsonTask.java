/*
 * Passes null to the provider's consumeJson on the background thread and produces no result.
 */
package tasks;

import androidx.annotation.NonNull;

public class EmptyJsonTask extends ExecutableTask {

    public EmptyJsonTask(@NonNull JsonProvider provider) {
        super(provider);
    }

    @Override
    public String doInBackground(Object... params) {
        provider.consumeJson(null);
        return null;
    }
}
