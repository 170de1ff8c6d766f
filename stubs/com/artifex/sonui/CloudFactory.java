// Stand-in for the document UI's cloud location factory: the root entries of Google Drive, Box
// and Dropbox with their id and title (the two flags are the caller's folder settings).
package com.artifex.sonui;

public class CloudFactory {

    public static CloudStorage createDrive(String id, String title, boolean folder, boolean root) {
        return make(StorageFactory.createTypeTwo(), id, title);
    }

    public static CloudStorage createBox(String id, String title, boolean folder, boolean root) {
        return make(StorageFactory.createTypeThree(), id, title);
    }

    public static CloudStorage createDropbox(String id, String title, boolean folder, boolean root) {
        return make(StorageFactory.createTypeFour(), id, title);
    }

    private static CloudStorage make(CloudStorage s, String id, String title) {
        s.remoteId = id;
        s.title = title;
        return s;
    }
}
