package app.sign;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Creates the plain overlay view the first time the page's lazy field is read.
 */
public final class SignaturePageView$OverlayViewProvider extends Lambda<View> implements Function0<View> {
   public final Context context;

   public SignaturePageView$OverlayViewProvider(Context context) {
      super(0);
      this.context = context;
   }

   @Override
   public final View invoke() {
      return new View(this.context);
   }
}
