/*
 * Wraps one ImageView that holds a conversion's file-type icon at full height, keeping its aspect
 * ratio. setIcon sets the image and pushes it to the end or start of its frame, so a source and
 * target pair meet in the middle.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The file-type icon of one side of a conversion. The source icon sits at the end of its half and
 * the target icon at the start of its half, so the pair meets in the middle.
 */
public final class ConvertIconView extends FrameLayout {
   public final ImageView imageView;

   public ConvertIconView(Context context, AttributeSet attr) {
      super(context, attr);
      imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      imageView.setAdjustViewBounds(true);
      // Full height with wrapped width, together with adjustViewBounds, lets the width follow the
      // icon's aspect ratio.
      addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
   }

   public final void setIcon(int iconRes, boolean isFrom) {
      imageView.setImageResource(iconRes);
      LayoutParams params = (LayoutParams) imageView.getLayoutParams();
      // isFrom picks END for the source side and START for the target side; both stay centred
      // vertically.
      params.gravity = (isFrom ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL;
      imageView.setLayoutParams(params);
   }
}
