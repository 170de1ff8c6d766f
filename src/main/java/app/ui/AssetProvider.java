/*
 * Content provider that answers only type lookups and read-only opens: getType maps the path's
 * extension to a MIME type, and openFile asks FileExtensionResolver for a file copy of the named
 * asset. Query, insert, delete and update do nothing.
 */
package app.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.artifex.solib.FileExtensionResolver;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the app's assets under the authority {@code <package>.asset} (see
 * DefaultAppHelper.buildAssetUri), so Android can tell which apps view a type without a real file.
 */
public class AssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to load at start, so the provider always reports itself ready.
        return true;
    }

    /** The type from the asset's extension. */
    @Override
    public String getType(Uri uri) {
        // An extension MimeTypeMap does not know gives a null type.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileExtensionResolver.getExtension(uri.getPath()));
    }

    /** A copy of the asset (assets may be stored compressed, so none can be opened in place). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // substring(1) drops the leading slash, so the path "/docs/a.pdf" looks up the asset
        // "docs/a.pdf".
        String copy = FileExtensionResolver.findPath(getContext(), uri.getPath().substring(1));
        if (copy == null)
            throw new FileNotFoundException(uri.toString());
        // Always opened read-only, whatever mode the caller asked for.
        return ParcelFileDescriptor.open(new File(copy), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
