/*
 * Thin wrappers over Glide that load any model type into an ImageView. The context-based calls tie
 * each request to that context's lifecycle, and loadImageFromView ties it to the view.
 * loadImageResized adds placeholder and error drawables. loadBitmapWithTransform decodes a Bitmap
 * and reports to the given listener.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

public class ImageLoader {
    public static <T> void loadImage(Context context, T model, ImageView imageView) {
        Glide.with(context)
                .load(model)
                .into(imageView);
    }

    public static <T> void loadImageResized(Context context, T model, ImageView imageView, int placeholder, int error) {
        Glide.with(context)
                .load(model)
                .placeholder(placeholder)
                .error(error)
                .into(imageView);
    }

    public static <T> void loadImageFromView(T model, ImageView imageView) {
        Glide.with(imageView)
                .load(model)
                .into(imageView);
    }

    public static <T> void loadBitmapWithTransform(Context context, T model, ImageView imageView, RequestListener<Bitmap> transformation) {
        Glide.with(context)
                .asBitmap()
                .load(model)
                .override(Target.SIZE_ORIGINAL)
                .listener(transformation)
                .into(imageView);
    }
}
