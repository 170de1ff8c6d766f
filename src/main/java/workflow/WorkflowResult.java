/*
 * Wraps one map under the "tasks" key. Its values are typed Object so steps of different builder
 * classes can share it, and toString prints the map.
 */
package workflow;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * The body of a job request: the job's steps keyed by their names, which the steps use to name
 * their inputs.
 */
public final class WorkflowResult {

    @SerializedName("tasks")
    private final Map<String, Object> tasks;

    public WorkflowResult(Map<String, ?> tasks) {
        Intrinsics.checkNotNullParameter(tasks, "tasks");
        // The unchecked cast keeps the caller's map itself, not a copy, so later changes to that
        // map show up in the body.
        this.tasks = (Map<String, Object>) tasks;
    }

    public final Map<String, Object> getTasks() {
        return this.tasks;
    }

    public String toString() {
        return "WorkflowResult(tasks=" + this.tasks + ")";
    }
}
