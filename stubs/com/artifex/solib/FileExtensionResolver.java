// Stand-in for the document engine's file helper: extensions of paths and uris, turning a
// content uri into a readable file path (a copy in the app's cache), the app's documents and
// temporary folders, and plain file copy, move and delete.
package com.artifex.solib;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class FileExtensionResolver {

    private static final Set<String> SUPPORTED = new HashSet<>(Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "csv", "odt", "rtf"));

    private static Context appContext;

    static Context getAppContext() {
        return appContext;
    }

    public static void initStorage(Context context) {
        if (context == null)
            return;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext == null)
            appContext = app;
        new File(getTempDirectory(app)).mkdirs();
    }

    /** The extension of the file name in path, lower case and without the dot, or "". */
    public static String getExtension(String path) {
        return getExtensionFromName(path);
    }

    public static String getExtensionFromName(String name) {
        if (name == null)
            return "";
        int slash = name.lastIndexOf('/');
        String last = slash >= 0 ? name.substring(slash + 1) : name;
        int dot = last.lastIndexOf('.');
        if (dot < 0 || dot == last.length() - 1)
            return "";
        return last.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The extension of the document behind the uri: from its name, else from its MIME type. */
    public static String getExtension(Context context, Uri uri) {
        if (uri == null)
            return "";
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equalsIgnoreCase("file"))
            return getExtensionFromName(uri.getPath());
        if (scheme.equalsIgnoreCase("content") && context != null) {
            String ext = getExtensionFromName(getDisplayName(context, uri));
            if (!ext.isEmpty())
                return ext;
            try {
                String mime = context.getContentResolver().getType(uri);
                String fromMime = mime != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) : null;
                if (fromMime != null)
                    return fromMime.toLowerCase(Locale.ROOT);
            } catch (Exception ignored) {
            }
        }
        return getExtensionFromName(uri.getLastPathSegment());
    }

    private static String getDisplayName(Context context, Uri uri) {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0))
                return c.getString(0);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * A file path for the uri. A content uri is copied into the app's temporary folder first.
     * Failures are reported as markers starting with three dashes: "---fileOpen" when the content
     * cannot be read, "---permission" when reading it is not allowed.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || !scheme.equalsIgnoreCase("content"))
            return uri.getPath();
        String name = getDisplayName(context, uri);
        if (name == null || name.isEmpty()) {
            String ext = getExtension(context, uri);
            name = "document" + (ext.isEmpty() ? "" : "." + ext);
        }
        name = name.replace('/', '_');
        File dir = new File(getTempDirectory(context), "content/" + UUID.randomUUID());
        File out = new File(dir, name);
        ContentResolver resolver = context.getContentResolver();
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null)
                return "---fileOpen";
            dir.mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                copy(in, os);
            }
            return out.getAbsolutePath();
        } catch (SecurityException e) {
            return "---permission";
        } catch (IOException e) {
            return "---fileOpen";
        }
    }

    public static File getDocumentsDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (dir == null)
            dir = new File(context.getFilesDir(), "Documents");
        dir.mkdirs();
        return dir;
    }

    /** The app's own data folder. */
    public static String getAppPath(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    public static String getTempDirectory(Context context) {
        return new File(context.getCacheDir(), "temp").getAbsolutePath();
    }

    public static boolean isStorageAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean ensureParentDirectory(String path) {
        File parent = new File(path).getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (path == null)
            return false;
        File f = new File(path);
        return f.exists() && f.delete();
    }

    public static boolean copyFile(String from, String to, boolean overwrite) {
        File src = new File(from);
        File dst = new File(to);
        if (!src.isFile())
            return false;
        if (dst.exists() && !overwrite)
            return false;
        ensureParentDirectory(to);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            dst.delete();
            return false;
        }
    }

    public static boolean moveFile(String from, String to) {
        File src = new File(from);
        File dst = new File(to);
        ensureParentDirectory(to);
        if (src.renameTo(dst))
            return true;
        return copyFile(from, to, true) && src.delete();
    }

    /** A file path holding the app asset of that name (copied to the temporary folder), or null. */
    public static String findPath(Context context, String assetName) {
        File out = new File(getTempDirectory(context), "assets/" + assetName);
        try (InputStream in = context.getAssets().open(assetName)) {
            ensureParentDirectory(out.getAbsolutePath());
            try (OutputStream os = new FileOutputStream(out)) {
                copy(in, os);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean isSupported(String path) {
        return SUPPORTED.contains(getExtensionFromName(path));
    }

    public static boolean isRemotePath(String path) {
        return path != null && path.contains("://") && !path.startsWith("file://");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
    }
}
