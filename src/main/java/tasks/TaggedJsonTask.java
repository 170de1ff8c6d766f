/*
 * Base for tasks carrying a payload, a request id passed on to listeners, and tags that select
 * which registered dialogs the subclasses notify.
 */
package tasks;

import androidx.annotation.NonNull;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class TaggedJsonTask extends ExecutableTask
{
    public final HashSet<String> tags;
    public final JSONObject payload;
    public final long requestId;

    public TaggedJsonTask(@NonNull JsonProvider provider, @NonNull HashSet<String> tags, @NonNull JSONObject payload, long requestId) {
        super(provider);

        // The tag set is copied, so later changes to the caller's set do not affect this task.
        this.tags = new HashSet<>(tags);
        this.payload = payload;
        this.requestId = requestId;
    }
}
