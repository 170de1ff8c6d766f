/*
 * Abstract base for one entry in the document list, backed by a cloud service or a device folder.
 * It holds the entry's type, title, remote id, local path, modified time, size and the selected
 * and locked flags. The integer type picks the concrete subclass through createForType. Entries
 * can be turned into a pipe-separated string and rebuilt from it, which also drives copyOf and
 * restore. Two static fields, permissionGranted and pendingCallback, are shared with
 * AccountPermissionCallback for the account permission flow. isOnline checks connectivity by
 * resolving a host name with a 3 second limit.
 */
package com.artifex.sonui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import app.editor.ResultActivity;

import com.artifex.sonui.editor.DocumentUtils;

import androidx.core.content.ContextCompat;

import androidx.core.app.ActivityCompat;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class CloudStorage
{
    public static FilesCallback sharedFilesCallback = null;

    /**
     * Written by the permission listener set up in requestAccountPermission and read by
     * AccountPermissionCallback when the activity resumes.
     */
    public static boolean permissionGranted;
    /**
     * Holds the caller's callback from the permission request until AccountPermissionCallback
     * reports the result and sets it back to null.
     */
    public static BoolCallback pendingCallback;

    /**
     * The key passed to createForType. It is also the first field of the serialized form.
     */
    public int type;
    public String title;
    public String remoteId;

    public String localPath;
    public long modifiedTime;
    public long size;
    public boolean selected;
    public boolean locked = false;

    public static boolean isOnline() {
        // Blocks the calling thread for up to 3000 ms while the lookup runs on another thread. A
        // timeout, an interruption or an unresolved host leaves ipAddr null, so the method returns
        // false.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        InetAddress ipAddr = null;
        try {
            Future<InetAddress> future = executor.submit(CloudStorage::resolveGoogleHost);
            ipAddr = future.get(3000, TimeUnit.MILLISECONDS);
            future.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipAddr != null && !ipAddr.equals("");
    }

    /**
     * Type 1 builds a TypeOneStorage and types 2 to 4 come from StorageFactory. Any other value
     * gives null, which deserialize passes on as null.
     */
    static public CloudStorage createForType(int t)
    {
        CloudStorage s = null;

        if (t == 1)
            s = new TypeOneStorage();
        if (t == 2)
            s = StorageFactory.createTypeTwo();
        if (t == 3)
            s = StorageFactory.createTypeThree();
        if (t == 4)
            s =  StorageFactory.createTypeFour();

        return s;
    }

    abstract public boolean isSignedIn();

    abstract public void connect(Context context, StatusCallback callback);
    abstract public void signOut(CloudStorage.Action callback);
    abstract public void refresh(Context context, StatusCallback callback);
    abstract public CloudStorage fetchFiles(FilesCallback callback);
    abstract public void checkConnection(ConnectCallback callback);
    abstract public void download(String id, Context context, CloudStorage.StatusCallback callback);
    abstract public void sync(Context context, StatusCallback callback);

    abstract public boolean isAvailable();

    /**
     * If getExternalCacheDir returns null, the string concatenation produces the path
     * "null/cloud".
     */
    static public String getCacheDirectory(Context context)
    {
        File file = context.getExternalCacheDir();
        String path = file + File.separator + "cloud";
        return path;
    }

    public int getCategory()
    {
        // The icon category comes from the extension of the local path.
        return DocumentUtils.getIconForType(com.artifex.solib.FileExtensionResolver.getExtension(getLocalPath()));
    }

    public long getModifiedTime()
    {
        return modifiedTime;
    }

    public long getSize()
    {
        return size;
    }

    public String getTitle()
    {
        return title;
    }

    public void setRemoteId(String id)
    {
        remoteId = id;
    }

    public abstract CloudStorage fromRemoteId(String id);

    public String getLocalPath()
    {
        return localPath;
    }

    /**
     * Whether the entry is a folder whose files can be listed: a reachable storage that is signed
     * in, or a folder on the device.
     */
    public boolean isEnumerable()
    {
        // An unavailable entry is never enumerable, even when it is signed in or its path is a
        // directory.
        if (!isAvailable())
            return false;
        return isSignedIn() || (getLocalPath() != null && new File(getLocalPath()).isDirectory());
    }

    public boolean isDownloaded(Context context) {return DocumentUtils.isFileDownloaded(context, getLocalPath());}

    public int getProgress(Context context) { return DocumentUtils.getDownloadProgress(context, getLocalPath()); }

    public boolean isLocked()
    {
        return locked;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public String getRemoteId()
    {
        return remoteId;
    }

    public abstract int getServiceId();
    public abstract String getServiceName();

    /**
     * Fields are written in a fixed order, each followed by "|". For example, type 2 with a null
     * remote id, an empty title, a null path, not selected, time 0 and size 0 gives
     * "2|--null--|--empty--|--null--|FALSE|0|0|". The locked flag is not written.
     */
    public static String serialize(CloudStorage s)
    {
        String str = String.valueOf(s.type) +"|";
        str = str + encodeString(s.remoteId) + "|";
        str = str + encodeString(s.title) + "|";
        str = str + encodeString(s.localPath) + "|";
        if (s.selected)
            str = str + "TRUE|";
        else
            str = str + "FALSE|";
        str = str + String.valueOf(s.modifiedTime) + "|";
        str = str + String.valueOf(s.size) + "|";
        return str;
    }

    public static void deleteRecursive(File fileOrDir)
    {
        // Children are deleted before their directory, because a directory must be empty before
        // delete can remove it.
        if (fileOrDir.isDirectory())
            for (File child : fileOrDir.listFiles())
                deleteRecursive(child);

        fileOrDir.delete();
    }

    /**
     * Null and empty strings become distinct markers, so decodeString can restore each one
     * exactly. Other strings are Base64-encoded from UTF-8, and the Base64 alphabet has no "|", so
     * an encoded field never breaks the split.
     */
    public static String encodeString(String in)
    {
        String out;
        if (in == null)
            out = "--null--";
        else if (in.isEmpty())
            out = "--empty--";
        else
        {
            try {
                out = Base64.encodeToString(in.getBytes("UTF-8"),
                        Base64.DEFAULT);
            } catch (UnsupportedEncodingException x) {
                // UTF-8 support is required on every Java platform, so this fallback is not
                // expected to run.
                out = "";
            }
        }
        return out;
    }

    /**
     * Reverses encodeString: the two markers map back to null and "", and anything else is
     * Base64-decoded as UTF-8. The input must not be null.
     */
    public static String decodeString(String in)
    {
        String out = "";

        if (in.equals("--null--"))
            out = null;
        else if (in.equals("--empty--"))
            out = "";
        else
        {
            try {
                out = new String(Base64.decode(in, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException x) {
                out = "";
            }
        }

        return out;
    }

    public abstract CloudStorage clone();

    public static CloudStorage copyOf(CloudStorage d)
    {
        // The copy is a fresh object of the same type. It carries only the serialized fields, so
        // locked returns to false.
        return deserialize(serialize(d));
    }

    public abstract boolean isSameAs(CloudStorage other);

    public interface StatusCallback {
        void onStatus(Status status);
    }
    public interface FilesCallback
    {
        void onFilesLoaded(ArrayList<CloudStorage> docs);
    }
    public interface ConnectCallback
    {
        void onDone(boolean status);
    }
    public interface Action
    {
        void run();
    }

    /**
     * Needs at least seven fields. Fewer fields throw ArrayIndexOutOfBoundsException, and a
     * non-numeric type, time or size throws NumberFormatException. The trailing "|" does no harm,
     * because split drops trailing empty strings.
     */
    static public CloudStorage deserialize(String str)
    {
        if (str == null) return null;
        if (str.isEmpty()) return null;

        String[] parts = str.split("\\|");

        int type = Integer.parseInt(parts[0]);
        CloudStorage d = createForType(type);
        if (d == null) return null;
        d.remoteId = decodeString(parts[1]);
        d.title = decodeString(parts[2]);
        d.localPath = decodeString(parts[3]);
        d.selected = parts[4].equals("TRUE");
        d.modifiedTime = Long.parseLong(parts[5], 10);
        d.size = Long.parseLong(parts[6], 10);

        return d;
    }

    /**
     * Only the contents of the cache folder are removed; the folder itself is kept. A missing
     * folder makes listFiles return null, and then nothing happens.
     */
    public static void clearCache(Context context)
    {
        String path = getCacheDirectory(context);
        File d = new File(path);
        File[] files = d.listFiles();

        if (files != null)
        {
            for (File f : files)
                deleteRecursive(f);
        }
    }

    public static CloudStorage restore(String key)
    {
        // The key must deserialize to a known type, or the call on the null result throws. The
        // subclass then resolves the entry using the same key.
        return deserialize(key).resolve(key);
    }

    public abstract CloudStorage resolve(String key);

    public enum Status
    {
        ALLOWED,
        DENIED,
        ASK
    }

    public static InetAddress resolveGoogleHost() throws Exception {
        try {
            // Returns null for an unknown host. Other exceptions reach future.get, and isOnline
            // catches them.
            return InetAddress.getByName("google.com");
        } catch (UnknownHostException e) { /* return null */ }
        return null;
    }

    public static boolean isPermissionGranted() {
        return permissionGranted;
    }

    public static boolean setPermissionGranted(boolean permissionGranted) {
        CloudStorage.permissionGranted = permissionGranted;
        return permissionGranted;
    }

    public static BoolCallback getPendingCallback() {
        return pendingCallback;
    }

    public static BoolCallback setPendingCallback(BoolCallback pendingCallback) {
        CloudStorage.pendingCallback = pendingCallback;
        return pendingCallback;
    }

    static public void requestAccountPermission(ResultActivity resultActivity, CloudStorage storage, final BoolCallback callback) {
        // A permission request is made only for storage that StorageFactory reports as
        // "AppFileGoogleDrive" and only while GET_ACCOUNTS is not granted. Every other case calls
        // back with true at once.
        if (StorageFactory.isOfType("AppFileGoogleDrive", storage)) {
            int permission = ContextCompat.checkSelfPermission(resultActivity, Manifest.permission.GET_ACCOUNTS);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // The outcome is reported once the activity resumes.
                ResultActivity.setResumeListener(new AccountPermissionCallback(resultActivity, storage, callback));

                ResultActivity.setPermissionListener(new ResultActivity.PermissionListener() {
                    @Override
                    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        // The listener removes itself, so it handles a single permission result.
                        ResultActivity.setPermissionListener(null);
                        switch (requestCode) {
                            // Request code 2 matches the requestPermissions call below. Any other
                            // code returns false, which leaves it for other handlers.
                            case 2: {
                                // If the request is canceled, the result arrays are empty.
                                setPermissionGranted(false);
                                // The flag is set to false first, so a cancelled request with
                                // empty result arrays ends up denied.
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                                    setPermissionGranted(true);
                                return true;
                            }
                        }
                        return false;
                    }
                });

                // The callback is stored before the request is made, so it is already in place
                // when AccountPermissionCallback runs on resume.
                setPendingCallback(callback);

                ActivityCompat.requestPermissions(resultActivity,
                        new String[]{Manifest.permission.GET_ACCOUNTS},
                        2);
                return;
            }
        }

        // no permissions needed, return "true"
        callback.onResult(true);
    }

    public interface BoolCallback {
        void onResult(boolean result);
    }

    @Override
    public abstract String toString();

}
