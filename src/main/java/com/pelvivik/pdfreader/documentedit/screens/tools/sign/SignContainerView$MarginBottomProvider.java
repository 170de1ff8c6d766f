package com.pelvivik.pdfreader.documentedit.screens.tools.sign;

import android.content.Context;

import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

/**
 * Supplies the gap in pixels placed below every page except the last.
 */
public final class SignContainerView$MarginBottomProvider extends Lambda<Integer> implements Function0<Integer> {
   public final Context $context;

   public final Integer invoke() {
      // Resolved once through the lazy holder and reused for every page.
      return this.$context.getResources().getDimensionPixelOffset(R.dimen._4sdp);
   }

   public SignContainerView$MarginBottomProvider(Context context) {
      super(0);
      this.$context = context;
   }
}
