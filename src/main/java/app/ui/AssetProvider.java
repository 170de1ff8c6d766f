package app.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Serves the app's assets under the authority {@code <package>.asset} (see
 * DefaultAppHelper.buildAssetUri), so Android can tell which apps view a type without a real file.
 */
public class AssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The type from the asset's extension. */
    @Override
    public String getType(Uri uri) {
        String extension = kotlin.io.FilesKt.getExtension(new File(uri.getPath())).toLowerCase(Locale.ROOT);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** A copy of the asset (assets may be stored compressed, so none can be opened in place). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String name = uri.getPath().substring(1);
        File copy = new File(getContext().getCacheDir(), "assets/" + name);
        try (InputStream in = getContext().getAssets().open(name)) {
            copy.getParentFile().mkdirs();
            kotlin.io.FilesKt.writeBytes(copy, kotlin.io.ByteStreamsKt.readBytes(in));
        } catch (IOException e) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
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
