/*
 * A LayoutNode whose view is an ImageView built in the constructor with wrap-content size and zero
 * weight as LinearLayout parameters. getImageView and setBitmap cast the stored view back to
 * ImageView, so replacing it through setView with another view type makes them throw
 * ClassCastException.
 */
package views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public class ImageNode extends LayoutNode {

    public ImageNode(@NonNull Context context) {
        super(context);
        ImageView view = new ImageView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        super.setView(view);
    }

    public ImageView getImageView() {
        return (ImageView)super.getView();
    }

    public ImageNode setBitmap(@NonNull Bitmap bitmap) {
        ImageView view = (ImageView) super.getView();
        view.setImageBitmap(bitmap);
        return this;
    }


}
