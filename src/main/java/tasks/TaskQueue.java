/*
 * Runs tasks one at a time in the order they were enqueued. Each task gets this queue as its
 * callback, and when one finishes, the next pending task starts on a single-thread executor.
 * current is null only while no task is running.
 */
package tasks;

import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskQueue implements ExecutableTask.TaskCallback
{
    public final ArrayDeque<ExecutableTask> pending = new ArrayDeque<>();
    public ExecutableTask current = null;
    public final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);

    @Override
    public void onFinished(ExecutableTask task) {
        current = null;
        runNext();
    }

    public final void runNext() {
        current = pending.poll();
        if (current != null) {
            current.runOn(executor);
        }
    }

    public void enqueue(@NonNull ExecutableTask task) {
        task.setCallback(this);
        pending.add(task);
        // A task starts at once only when the queue is idle; otherwise it is started by onFinished
        // once the running task ends.
        if (current == null) {
            runNext();
        }
    }
}
