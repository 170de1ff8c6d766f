package tasks;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * An AsyncTask that notifies its callback once it has finished
 * and can be started on a given executor.
 */
public abstract class ExecutableTask extends AsyncTask<Object, Void, String>
{
    /**
     * Callback notified when a task has finished.
     */
    public interface TaskCallback
    {
        void onFinished(ExecutableTask task);
    }

    public interface JsonProvider {
        JSONObject provideJson();
        void consumeJson(JSONObject json);
    }

    /**
     * Fixed at construction; subclasses call provideJson and consumeJson from doInBackground, so
     * off the main thread.
     */
    public final JsonProvider provider;
    public TaskCallback callback;

    public ExecutableTask(@NonNull JsonProvider provider) {
        this.provider = provider;
    }

    public void setCallback(@Nullable TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on the main thread once doInBackground returns; subclasses call this last so their own
     * result handling happens before the callback.
     */
    @Override
    public void onPostExecute(String response) {
        if (callback != null) {
            callback.onFinished(this);
        }
    }

    /**
     * An AsyncTask runs only once; calling this twice on the same task throws.
     */
    public void runOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }
}
