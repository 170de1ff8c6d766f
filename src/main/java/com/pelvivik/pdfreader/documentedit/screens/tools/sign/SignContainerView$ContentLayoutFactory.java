package com.pelvivik.pdfreader.documentedit.screens.tools.sign;

import android.content.Context;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Builds the vertical column that holds the page views.
 */
public final class SignContainerView$ContentLayoutFactory extends Lambda<LinearLayout> implements Function0<LinearLayout> {
   public final Context $context;

   public final LinearLayout invoke() {
      LinearLayout layout = new LinearLayout(this.$context);
      // Orientation 1 is LinearLayout.VERTICAL, so pages stack top to bottom.
      layout.setOrientation(1);
      return layout;
   }

   public SignContainerView$ContentLayoutFactory(Context context) {
      super(0);
      this.$context = context;
   }
}
