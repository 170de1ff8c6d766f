/*
 * Does no background work beyond turning its payload into a string. On the main thread it then
 * delivers that string through onResult, with the request id, to each registered dialog whose tag
 * is in the task's tags. It never uses the provider and notifies on every run.
 */
package tasks;

import androidx.annotation.NonNull;

import java.util.HashSet;

import org.json.JSONObject;

import dialogs.PrintDialog;
import registry.DialogRegistry;

public class ListenerNotifyTask extends TaggedJsonTask {

    public ListenerNotifyTask(@NonNull JsonProvider provider, @NonNull HashSet<String> tags, @NonNull JSONObject payload, long requestId) {
        super(provider, tags, payload, requestId);
    }

    @Override
    public void onPostExecute(String response) {
        notifyListeners(response);
        super.onPostExecute(response);
    }

    @Override
    public String doInBackground(Object... params) {
        return payload.toString();
    }

    public final void notifyListeners(String response) {
        DialogRegistry registry = DialogRegistry.getInstance();
        if (registry != null) {
            for (PrintDialog dialog : registry.getDialogs()) {
                if (tags.contains(dialog. getTag())) {
                    dialog.getListener().onResult(response, requestId);
                }
            }
        }
    }
}
