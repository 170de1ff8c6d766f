/*
 * Renders a file-type icon's drawable resource into a new 100×100 ARGB_8888 bitmap, with the
 * drawable stretched to fill the canvas. A non-positive resource id gives null, and so does any
 * exception during creation, lookup or drawing. A drawable the lookup cannot find leaves the
 * bitmap blank, but the bitmap is still returned.
 */
package app.autostart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.pelvivik.pdfreader.documentedit.model.FileIconType;

import androidx.core.content.ContextCompat;

public final class IconBitmapFactory {
    public static final Bitmap toBitmap(FileIconType fileIconType, Context context) {
        try {
            if (fileIconType.iconRes <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable drawable = ContextCompat.getDrawable(context, fileIconType.iconRes);
            if (drawable != null) {
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            }
            if (drawable != null) {
                drawable.draw(canvas);
            }
            return bitmap;
        } catch (Exception unused) {
            return null;
        }
    }
}
