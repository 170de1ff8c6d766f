package com.pelvivik.pdfreader.documentedit.service;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Recursive watcher built from one FileObserver per directory; the outer observer's own watch is
 * never started because startWatching is overridden, so every event arrives through a
 * SubtreeObserver in the watchers map.
 */
public class DirectoryWatcher
        extends FileObserver {

    /**
     * <code>FileObserver</code>s watching subtrees of the directory.
     */
    public final Map<String, FileObserver> watchers = new HashMap<String, FileObserver>();

    /**
     * Path of the directory watched; events are reported relative to it.
     */
    public String rootPath;

    /**
     * Flags passed to the subtree <code>FileObserver</code> constructors used to define events to report.
     */
    public int eventMask;

    /**
     * Listener to receive events that occurred on the directory or it's subtree.
     */
    public FileEventListener listener;

    /**
     * Listener receiving all events from the directory and its subdirectories describing those
     * events and including the affected file or directory.
     */
    public static interface FileEventListener {

        /**
         * Called when an event occurred with a file in the directory being watched or in one of
         * its subdirectories.
         *
         * @param event One of FileObserver's events (e.g. <code>FileObserver.MODIFY</code> or
         *              <code>FileObserver.CLOSE_WRITE | FileObserver.CLOSE_NOWRITE</code>).
         *
         * @param file  File or directory the event refers to.
         */
        void onFileEvent(int event, File file);
    }

    /**
     * Initializes the watcher to be notified of specific events.
     *
     *
     * @param watchPath Absolute path of the directory to watch.
     *
     * @param mask      Bitmask of events to watch. Consult {@link FileObserver} constructors to
     *                  understand which events you can watch for.
     *
     * @param listener  <code>FileEventListener</code> instance that should receive the events.
     */
    public DirectoryWatcher(String watchPath, int mask, FileEventListener listener) {
        super(watchPath, mask);

        rootPath = watchPath;

        // Need to notify when a file or directory is created or deleted under any subtree of the
        // path being watched so we can create FileObservers on every subdirectory to provide
        // recursive support
        eventMask = mask | FileObserver.CREATE | FileObserver.DELETE_SELF;

        this.listener = listener;
    }

    /**
     * Notifies the listener of a new event.
     *
     *
     * @param event Event as defined by the {@link FileObserver} constants.
     *
     * @param file  File/directory associated with the event.
     */
    public final void dispatchEvent(int event, File file) {

        FileEventListener currListener = listener;

        if (currListener != null) {
            // Masking with ALL_EVENTS strips flag bits such as the is-directory bit, so listeners
            // can compare against single event constants.
            currListener.onFileEvent(event & FileObserver.ALL_EVENTS, file);
        }
    }

    /**
     * Stops watching a given subtree and adds another subtree to the list.
     *
     *
     * @param path  Absolute path of a directory.
     */
    public final void addWatch(String path) {

        // Guarded because addWatch runs both from startWatching and from observer callbacks on the
        // FileObserver thread.
        synchronized (watchers) {

            // Removes any previous subtree being watched at the same directory
            FileObserver observer = watchers.remove(path);

            if (observer != null) {
                observer.stopWatching();
            }

            // Adds a FileObserver at the directory specified
            observer = new SubtreeObserver(path, eventMask);
            observer.startWatching();

            watchers.put(path, observer);
        }
    }

    /**
     * Stops watching a directory.
     *
     *
     * @param path  Absolute path of a directory.
     */
    public final void removeWatch(String path) {

        synchronized (watchers) {

            FileObserver observer = watchers.remove(path);

            if (observer != null) {
                observer.stopWatching();
            }
        }
    }

    @Override
    public void onEvent(int event, String path) {
        // A null path means the event concerns the root directory itself.
        dispatchEvent(event, path == null ? new File(rootPath) : new File(rootPath, path));
    }

    @Override
    public void startWatching() {

        // Depth-first walk with an explicit stack, so deep trees cannot overflow the call stack;
        // each directory is watched before its children are listed.
        Stack<String> traversalStack = new Stack<String>();
        traversalStack.push(rootPath);

        while (!traversalStack.empty()) {

            // Creates a FileObserver on every directory from the rootPath to the leaves of the tree
            String parent = traversalStack.pop();
            addWatch(parent);

            File[] files = new File(parent).listFiles();

            // listFiles returns null for unreadable or vanished directories; those subtrees are
            // skipped without watching their children.
            if (files != null) {
                for (File file : files) {
                    if (isWatchableDirectory(file)) {
                        traversalStack.push(file.getAbsolutePath());
                    }
                }
            }
        }
    }

    @Override
    public void stopWatching() {

        // Stops every subtree observer and empties the map, so a later startWatching rebuilds the
        // whole tree.
        synchronized (watchers) {

            for (FileObserver observer : watchers.values()) {
                observer.stopWatching();
            }

            watchers.clear();
        }
    }

    /**
     * Checks whether the file refers to a directory and is not the "." or ".." entry.
     *
     *
     * @param file  File to be analyzed.
     *
     * @return <code>true</code> if <code>file</code> represents a directory other than "." and "..".
     */
    public final boolean isWatchableDirectory(File file) {
        // The name checks exclude "." and "..", which would otherwise loop the traversal back up
        // the tree.
        return file.isDirectory() && !file.getName().equals(".") && !file.getName().equals("..");
    }

    public class SubtreeObserver
            extends FileObserver {

        /**
         * Path of the directory watched.
         */
        public String path;

        /**
         * Initializes the watcher to be notified of specific events.
         *
         *
         * @param watchPath Absolute path of the directory to observe.
         *
         * @param mask      Bitmask of events to watch. Consult {@link FileObserver} constructors to
         *                  understand which events you can watch for.
         */
        public SubtreeObserver(String watchPath, int mask) {
            super(watchPath, mask);
            this.path = watchPath;
        }

        /**
         * Adds a {@link FileObserver} per subdirectory of the watched directory to support
         * recursive watching and notifies listener of new events.
         *
         *
         * @param event <code>FileObserver</code> event originated from the watched directory.
         *
         * @param path  File path relative to the watched directory.
         */
        @Override
        public void onEvent(int event, String path) {

            // Resolve relative to this subtree's directory, not rootPath, so nested events get the
            // right absolute file.
            File file = (path == null) ? new File(this.path) : new File(this.path, path);

            switch (event & FileObserver.ALL_EVENTS) {

                case FileObserver.CREATE:

                    // Only directories need their own observer; plain files are already covered by
                    // their parent's watch.
                    if (isWatchableDirectory(file)) {
                        addWatch(file.getAbsolutePath());
                    }

                    break;

                case FileObserver.DELETE_SELF:
                    // Drops the observer of a directory that was itself deleted, so the map does
                    // not keep dead watches.
                    removeWatch(this.path);
                    break;
            }

            // Every event is forwarded, including the CREATE and DELETE_SELF bits the caller did
            // not request.
            dispatchEvent(event, file);
        }
    }
}
