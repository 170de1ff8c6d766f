// Stand-in for the document UI's local storage entry (storage type 1): a file or folder on the
// device. It is always reachable and needs no sign-in; fetching a folder lists its files and
// sub-folders (hidden ones left out).
package com.artifex.sonui;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class TypeOneStorage extends CloudStorage {

    public TypeOneStorage() {
        type = 1;
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void connect(Context context, StatusCallback callback) {
        if (callback != null)
            callback.onStatus(Status.ALLOWED);
    }

    @Override
    public void signOut(Action callback) {
        if (callback != null)
            callback.run();
    }

    @Override
    public void refresh(Context context, StatusCallback callback) {
        File f = new File(getLocalPath());
        modifiedTime = f.lastModified();
        size = f.isFile() ? f.length() : 0;
        if (callback != null)
            callback.onStatus(Status.ALLOWED);
    }

    @Override
    public CloudStorage fetchFiles(FilesCallback callback) {
        ArrayList<CloudStorage> docs = new ArrayList<>();
        File[] files = new File(getLocalPath()).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith("."))
                    continue;
                docs.add(fromRemoteId(f.getName()));
            }
        }
        if (callback != null)
            callback.onFilesLoaded(docs);
        return this;
    }

    @Override
    public void checkConnection(ConnectCallback callback) {
        if (callback != null)
            callback.onDone(true);
    }

    @Override
    public void download(String id, Context context, StatusCallback callback) {
        if (callback != null)
            callback.onStatus(new File(getLocalPath()).exists() ? Status.ALLOWED : Status.DENIED);
    }

    @Override
    public void sync(Context context, StatusCallback callback) {
        if (callback != null)
            callback.onStatus(Status.ALLOWED);
    }

    @Override
    public boolean isAvailable() {
        return localPath != null && new File(localPath).exists();
    }

    /** The entry called id inside this folder. */
    @Override
    public CloudStorage fromRemoteId(String id) {
        File f = new File(getLocalPath(), id);
        TypeOneStorage s = new TypeOneStorage();
        s.remoteId = f.getAbsolutePath();
        s.localPath = f.getAbsolutePath();
        s.title = f.getName();
        s.modifiedTime = f.lastModified();
        s.size = f.isFile() ? f.length() : 0;
        // A folder is marked selected: that is how the explorer tells folders from files.
        s.selected = f.isDirectory();
        return s;
    }

    @Override
    public int getServiceId() {
        return type;
    }

    @Override
    public String getServiceName() {
        return "Local";
    }

    @Override
    public CloudStorage clone() {
        return copyOf(this);
    }

    @Override
    public boolean isSameAs(CloudStorage other) {
        return other instanceof TypeOneStorage && localPath != null && localPath.equals(other.localPath);
    }

    @Override
    public CloudStorage resolve(String key) {
        return this;
    }

    @Override
    public String toString() {
        return title != null ? title : String.valueOf(localPath);
    }
}
