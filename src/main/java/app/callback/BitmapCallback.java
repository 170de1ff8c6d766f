/*
 * Callback that receives a loaded Bitmap, and inherits onError for failures.
 */
package app.callback;

import android.graphics.Bitmap;

public interface BitmapCallback extends ErrorCallback {

    void onBitmapLoaded(Bitmap bitmap);
}
