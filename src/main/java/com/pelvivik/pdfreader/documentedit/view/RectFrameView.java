/*
 * A view that always makes itself square: it measures normally, then uses the measured height for
 * both sides, and its two-argument constructor sets defaults through the mask-taking one.
 */
package com.pelvivik.pdfreader.documentedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RectFrameView extends View {
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      int h = this.getMeasuredHeight();
      // Height wins over width: if the parent's specs give 300 by 120 pixels, the view ends up 120
      // by 120.
      setMeasuredDimension(h, h);
   }

   public RectFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public RectFrameView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker $constructor_marker) {
      // Bit 2 of mask replaces attrs with null and bit 4 replaces defStyleAttr with 0.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public RectFrameView(Context context, AttributeSet attrs) {
      // Mask 4 keeps attrs and sets defStyleAttr to 0.
      this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
   }
}
