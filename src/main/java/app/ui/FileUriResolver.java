/*
 * Chooses how to find the path from the Uri's scheme and authority, then either builds it from the
 * document id or reads the MediaStore DATA column; every failure inside ends as null.
 */
package app.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns a Uri the app receives (picker result, VIEW intent) into the file path behind it: a file
 * Uri's own path, or the path the storage, downloads and media providers record. Null when the
 * content has no path on storage.
 */
public final class FileUriResolver {

    private FileUriResolver() {
    }

    public static String getFilePath(Context context, Uri uri) throws Exception {
        if (uri == null) return null;
        // The scheme match ignores case; a Uri without a scheme is neither file nor content and
        // gives null.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        String path;
        // Document Uris from the system picker need their id decoded; other content Uris are asked
        // for DATA directly.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, uri);
        } else {
            path = queryDataColumn(context, uri, null, null);
        }
        return path;
    }

    public static String getPath(Context context, Uri uri) throws Exception {
        return getFilePath(context, uri);
    }

    private static String getDocumentPath(Context context, Uri uri) {
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            // Limit 2 keeps later colons in the path: "primary:Docs/a:b.pdf" gives the volume
            // "primary" and the path "Docs/a:b.pdf" under the external storage directory. Only the
            // primary volume is handled; other volumes fall through to null.
            String[] split = docId.split(":", 2);
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            if (docId.startsWith("raw:")) {
                // A "raw:" id carries the path itself, so "raw:/sdcard/Download/a.pdf" yields
                // "/sdcard/Download/a.pdf".
                return docId.substring(4);
            }
            try {
                // Other download ids must be numbers; a non-numeric id throws
                // NumberFormatException and ends as null.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (Exception ignored) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // An id like "image:42" picks the images table and looks up row 42; unknown kinds use
            // the general files table, and an id without a colon gives null.
            String[] split = docId.split(":", 2);
            if (split.length < 2) return null;
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                contentUri = MediaStore.Files.getContentUri("external");
            }
            return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only DATA is requested; try-with-resources closes the cursor, and any failure of the
        // query, such as a provider refusing it, ends as null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no DATA column; that case and an
                // empty cursor both give null.
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
