// Stand-in for the document UI's storage location on the device: a folder with a display title
// (for example "My Documents" or "Download").
package com.artifex.sonui;

public class LocalStorage extends TypeOneStorage {

    public LocalStorage(String path, String title) {
        this.remoteId = path;
        this.localPath = path;
        this.title = title;
        // A storage location is a folder (see TypeOneStorage.fromRemoteId).
        this.selected = true;
    }
}
