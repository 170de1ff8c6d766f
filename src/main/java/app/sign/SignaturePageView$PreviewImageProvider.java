package app.sign;

import android.content.Context;
import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Creates the preview image view the first time the page's lazy field is read.
 */
public final class SignaturePageView$PreviewImageProvider extends Lambda<ImageView> implements Function0<ImageView> {
   public final Context context;

   public SignaturePageView$PreviewImageProvider(Context context) {
      super(0);
      this.context = context;
   }

   @Override
   public final ImageView invoke() {
      ImageView imageView = new ImageView(this.context);
      // Adjusting view bounds lets the view resize to keep the bitmap's aspect ratio.
      imageView.setAdjustViewBounds(true);
      return imageView;
   }
}
