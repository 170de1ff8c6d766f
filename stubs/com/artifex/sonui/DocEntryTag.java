// Stand-in for the document UI's file-list entry tag: the storage entry shown in a row of the file
// explorer (storage and doc are the same entry), how the row's controls behave (entry) and the
// row's position in the list.
package com.artifex.sonui;

import java.io.File;

public class DocEntryTag {

    /** How a row's controls behave. */
    public static class Entry {
        private final CloudStorage storage;

        Entry(CloudStorage storage) {
            this.storage = storage;
        }

        /** Storage locations and folders get no copy, delete, rename or share controls. */
        public boolean hidesControls() {
            if (storage instanceof LocalStorage)
                return true;
            String path = storage.getLocalPath();
            return storage instanceof TypeOneStorage && path != null && new File(path).isDirectory();
        }

        /** A cloud location the user is signed in to only offers signing out. */
        public boolean isLogoutOnly() {
            return storage instanceof RemoteStorage && storage.isSignedIn();
        }
    }

    public final CloudStorage storage;
    public final CloudStorage doc;
    public final Entry entry;
    public int position;

    public DocEntryTag(CloudStorage storage) {
        this.storage = storage;
        this.doc = storage;
        this.entry = new Entry(storage);
    }
}
