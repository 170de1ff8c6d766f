// Stand-in for the document engine's render queue: runs each render's work() on one background
// thread, in order, then its run() on the main thread.
package com.artifex.solib;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RenderQueue {

    public interface RenderCallback {
        void work();

        void run();
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean active = true;

    public void submit(final RenderCallback callback) {
        if (!active)
            return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.work();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.run();
                    }
                });
            }
        });
    }

    public boolean isActive() {
        return active;
    }

    public void shutdown() {
        active = false;
        executor.shutdown();
    }
}
