// Stand-in for the document UI's cloud storage entries (Google Drive, Box, Dropbox: storage types
// 2, 3 and 4). No cloud service is reachable from the stand-in, so these are never available or
// signed in: connecting is denied and folders list no files.
package com.artifex.sonui;

import android.content.Context;

import java.util.ArrayList;

public class RemoteStorage extends CloudStorage {
    private final String kind;
    private final String serviceName;

    public RemoteStorage(int type, String kind, String serviceName) {
        this.type = type;
        this.kind = kind;
        this.serviceName = serviceName;
    }

    public String getKind() {
        return kind;
    }

    @Override
    public boolean isSignedIn() {
        return false;
    }

    @Override
    public void connect(Context context, StatusCallback callback) {
        if (callback != null)
            callback.onStatus(Status.DENIED);
    }

    @Override
    public void signOut(Action callback) {
        if (callback != null)
            callback.run();
    }

    @Override
    public void refresh(Context context, StatusCallback callback) {
        if (callback != null)
            callback.onStatus(Status.DENIED);
    }

    @Override
    public CloudStorage fetchFiles(FilesCallback callback) {
        if (callback != null)
            callback.onFilesLoaded(new ArrayList<CloudStorage>());
        return this;
    }

    @Override
    public void checkConnection(ConnectCallback callback) {
        if (callback != null)
            callback.onDone(false);
    }

    @Override
    public void download(String id, Context context, StatusCallback callback) {
        if (callback != null)
            callback.onStatus(Status.DENIED);
    }

    @Override
    public void sync(Context context, StatusCallback callback) {
        if (callback != null)
            callback.onStatus(Status.DENIED);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public CloudStorage fromRemoteId(String id) {
        RemoteStorage s = new RemoteStorage(type, kind, serviceName);
        s.remoteId = id;
        s.title = id;
        return s;
    }

    @Override
    public int getServiceId() {
        return type;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public CloudStorage clone() {
        RemoteStorage s = new RemoteStorage(type, kind, serviceName);
        s.remoteId = remoteId;
        s.title = title;
        s.localPath = localPath;
        s.modifiedTime = modifiedTime;
        s.size = size;
        s.selected = selected;
        return s;
    }

    @Override
    public boolean isSameAs(CloudStorage other) {
        return other instanceof RemoteStorage && ((RemoteStorage) other).kind.equals(kind)
                && remoteId != null && remoteId.equals(other.remoteId);
    }

    @Override
    public CloudStorage resolve(String key) {
        return this;
    }

    @Override
    public String toString() {
        return serviceName + ":" + remoteId;
    }
}
