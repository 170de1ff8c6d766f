/*
 * Camera and gallery helpers: createImageUri makes a destination for a photo, launchCamera sends
 * it in an ACTION_IMAGE_CAPTURE intent through the caller's result launcher, and pickImage asks a
 * launcher for any image type. needsStoragePermission is true only from API 23 up to, but not
 * including, 31.
 */
package app.prefs;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;

import java.io.File;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class PermissionHelper {
    public static final PermissionHelper INSTANCE = new PermissionHelper();

    public boolean needsStoragePermission(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.S;
    }

    public Uri createImageUri(Context context) {
        Uri destination = null;

        try {
            // The name is Cam_ plus the current milliseconds inside the app's external Pictures
            // directory, so two calls in the same millisecond get the same name.
            final File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "Cam_" + System.currentTimeMillis() + ".png");
            final File parent = target.getParentFile();
            if(parent != null) parent.mkdirs();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final ContentResolver resolver = context.getContentResolver();
                final ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, target.getName());
                contentValues.put(MediaStore.MediaColumns.TITLE, target.getName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

                final File folder = target.getParentFile();
                // RELATIVE_PATH gets only the parent folder's name, Pictures for
                // getExternalFilesDir(DIRECTORY_PICTURES), so on API 29 and up the image lands in
                // the shared Pictures collection and the app-specific file is never created.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, folder != null ? folder.getName() : null);

                try {
                    // A failed insert is swallowed and leaves destination null.
                    destination = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                } catch (Exception ignored) {
                }
            } else {
                // Below API 29 an empty file is created and exposed through
                // FileUtils.getProviderUri, giving the camera a content Uri instead of a file
                // path.
                target.createNewFile();
                destination = FileUtils.getProviderUri(context, target);
            }
        } catch (Throwable thrown) {
            // Anything else, such as the IOException from createNewFile, propagates unchanged but
            // unchecked.
            throw sneakyThrow(thrown);
        }

        return destination;
    }

    public void launchCamera(Context target, ActivityResultLauncher<Intent> launcher, Uri destination, Function1<? super Uri, Unit> onCreatedUri) {
        Intrinsics.checkNotNullParameter(target, "target");
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        Intrinsics.checkNotNullParameter(onCreatedUri, "onCreatedUri");

        // A null destination means make one now; if that also yields null, no camera is launched,
        // but onCreatedUri still runs, with null.
        Uri destinationUri = destination==null ? createImageUri(target) : destination;
        if (destinationUri != null) {
            Intent action = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            action.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
            launcher.launch(action);
        }
        onCreatedUri.invoke(destinationUri);
    }

    public void pickImage(ActivityResultLauncher<String> launcher) {
        Intrinsics.checkNotNullParameter(launcher, "launcher");
        try {
            launcher.launch("image/*");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static /* synthetic */ void launchCamera$default(PermissionHelper permissionHelper, Context context, ActivityResultLauncher<Intent> launcher, Uri uri, Function1 onCreatedUri, int mask, Object unused) {
        // Bit 4 marks an omitted destination and bit 8 an omitted callback, which becomes
        // NoOpUriCallback.
        if ((mask & 4) != 0) {
            uri = null;
        }

        if ((mask & 8) != 0) {
            onCreatedUri = NoOpUriCallback.INSTANCE;
        }

        permissionHelper.launchCamera(context, launcher, uri, onCreatedUri);
    }

    // Rethrows any throwable without declaring checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return lets callers write throw sneakyThrow(...) so their
        // flow ends there; the method itself always throws and never returns.
        throw (T) thrown;
    }
}
