// Stand-in for the document UI's storage factory: makes the cloud storage entries of types 2, 3
// and 4 and tells an entry's kind.
package com.artifex.sonui;

public class StorageFactory {

    public static CloudStorage createTypeTwo() {
        return new RemoteStorage(2, "AppFileGoogleDrive", "Google Drive");
    }

    public static CloudStorage createTypeThree() {
        return new RemoteStorage(3, "AppFileBox", "Box");
    }

    public static CloudStorage createTypeFour() {
        return new RemoteStorage(4, "AppFileDropbox", "Dropbox");
    }

    public static boolean isOfType(String kind, CloudStorage storage) {
        return storage instanceof RemoteStorage && ((RemoteStorage) storage).getKind().equals(kind);
    }
}
