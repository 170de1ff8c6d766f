/*
 * Stores a JSON payload through the provider, but only when JsonChecker does not flag it as a
 * duplicate of the provider's current JSON. Afterwards, on the main thread, it sends the payload
 * string through onUpdate to each registered dialog whose tag is in the task's tag set. For a
 * duplicate, the result is null and no listener is notified, though the queue callback still runs.
 */
package tasks;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashSet;

import org.json.JSONObject;

import json.JsonChecker;
import dialogs.PrintDialog;
import registry.DialogRegistry;

public class ConditionalNotifyTask extends TaggedJsonTask {
    public ConditionalNotifyTask(@NonNull JsonProvider provider, @NonNull HashSet<String> tags, @NonNull JSONObject payload, long requestId) {
        super(provider, tags, payload, requestId);
    }

    @Override
    public void onPostExecute(String response) {
        // TextUtils.isEmpty is true for null, which is what doInBackground returns for a
        // duplicate.
        if (!TextUtils.isEmpty(response)) {
            notifyListeners(response);
        }
        super.onPostExecute(response);
    }

    @Override
    public String doInBackground(Object... params) {
        if (JsonChecker.isDuplicate(payload, provider.provideJson()))
        {
            return null;
        }

        provider.consumeJson(payload);
        return payload.toString();
    }

    public final void notifyListeners(String response) {
        DialogRegistry registry = DialogRegistry.getInstance();
        if (registry != null) {
            for (PrintDialog dialog : registry.getDialogs()) {
                if (tags.contains(dialog.getTag())) {
                    dialog.getListener().onUpdate(response, requestId);
                }
            }
        }
    }
}
