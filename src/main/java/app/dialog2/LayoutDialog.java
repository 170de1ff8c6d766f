/*
 * Shows a non-cancelable dialog with a transparent window and a layout chosen by the caller. When
 * no resource id is given, it falls back to a default layout.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.appcompat.app.AppCompatDialog;

import app.ads3.ActivityKind;
import app.ads3.AdsStyleIds;

public final class LayoutDialog extends AppCompatDialog {
   public final Integer layoutResId;

   // Default-argument constructor: bit 2 of the mask means layoutResId was left out
   public LayoutDialog(Context context, Integer layoutResId, int mask, DefaultConstructorMarker marker) {
      // Passing mask 2 gives null here, which onCreate turns into the default layout.
      this(context, (mask & 2) != 0 ? null : layoutResId);
   }

   public LayoutDialog(Context context, Integer layoutResId) {
      super(context, AdsStyleIds.dialogTheme);
      this.layoutResId = layoutResId;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Window window = this.getWindow();
      if (window != null) {
         window.setBackgroundDrawable(new ColorDrawable(0));
      }

      Integer layoutResId = this.layoutResId;
      this.setContentView(layoutResId != null ? layoutResId.intValue() : ActivityKind.defaultDialog);
      // Back presses and outside touches cannot dismiss it, so it closes only when code holding a
      // reference calls dismiss.
      this.setCancelable(false);
   }
}
