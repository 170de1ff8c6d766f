/*
 * Previews a watermark at one third scale over a page thumbnail. The frame holds a full-size
 * thumbnail plus a text view and an image view, and setText or setImage shows one of the two and
 * hides the other. The frame starts invisible and becomes visible once the thumbnail load in
 * setPageThumbnail succeeds or fails, after its width is set from the page's aspect ratio. The
 * style, alignment, opacity and rotation setters act on the watermark views, scaling sizes and
 * padding by previewScale.
 */
package com.pelvivik.pdfreader.documentedit.screens.tools.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import app.pdf.watermark.HorizontalPosition;
import app.pdf.watermark.TextAlignment;
import app.pdf.watermark.VerticalPosition;
import app.ui.ImageLoader;

import com.bumptech.glide.load.engine.GlideException;
import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import kotlin.math.MathKt;

import com.bumptech.glide.load.DataSource;

public final class PreviewWatermarkView extends FrameLayout {
   /**
    * Ratio between preview and real page measures; font size, padding and image width are
    * multiplied by it.
    */
   public final float previewScale = 0.33333334F;
   public final TextView textView;
   public final ImageView imageView;
   public final ImageView thumbnailView;

   public PreviewWatermarkView(Context context, AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
      TextView newTextView = new TextView(context);
      this.textView = newTextView;
      ImageView newImageView = new ImageView(context);
      this.imageView = newImageView;
      ImageView thumbnail = new ImageView(context);
      thumbnail.setAdjustViewBounds(true);
      this.thumbnailView = thumbnail;
      // Hidden until updateWidthForBitmap sizes the frame to the page.
      this.setVisibility(View.INVISIBLE);
      // Children are added in draw order: the thumbnail fills the frame, then the text spans the
      // width, then the image takes its own size, so the watermark draws over the page.
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
      this.addView((View)this.thumbnailView, (android.view.ViewGroup.LayoutParams)layoutParams);
      layoutParams = new FrameLayout.LayoutParams(-1, -2);
      this.addView((View)this.textView, (android.view.ViewGroup.LayoutParams)layoutParams);
      layoutParams = new FrameLayout.LayoutParams(-2, -2);
      this.addView((View)this.imageView, (android.view.ViewGroup.LayoutParams)layoutParams);
      this.textView.setVisibility(View.GONE);
      this.imageView.setVisibility(View.GONE);
   }

   /**
    * Fallback width-to-height ratio used when the thumbnail fails to load.
    */
   private final float getA4AspectRatio() {
      return 0.7070707F;
   }

   /**
    * Treats the preview_pdf_size dimension as the height and derives the width from the aspect
    * ratio. Example: 300px and a 600x800 bitmap give ratio 0.75 and width 225. Expects layout
    * params to already be set on this view.
    */
   public final void updateWidthForBitmap(Bitmap bitmap) {
      float aspectRatio;
      if (bitmap != null) {
         int bitmapWidth = bitmap.getWidth();
         int bitmapHeight = bitmap.getHeight();
         aspectRatio = (float)bitmapWidth / (float)bitmapHeight;
      } else {
         aspectRatio = this.getA4AspectRatio();
      }

      int targetWidthPx = this.getContext().getResources().getDimensionPixelSize(R.dimen.preview_pdf_size);
      float targetWidth = (float)targetWidthPx * aspectRatio;
      this.getLayoutParams().width = MathKt.roundToInt(targetWidth);
      this.setVisibility(View.VISIBLE);
   }

   /**
    * The left value serves both sides and the top value serves top and bottom. Example: 60 and 30
    * become 20 and 10.
    */
   public final void setScaledPadding(int paddingLeft, int paddingTop) {
      int padding = MathKt.roundToInt((float)paddingLeft * this.previewScale);
      int verticalPadding = MathKt.roundToInt((float)paddingTop * this.previewScale);
      this.setPadding(padding, verticalPadding, padding, verticalPadding);
   }

   public final void setAlignment(VerticalPosition vertical, HorizontalPosition horizontal) {
      Intrinsics.checkNotNullParameter(vertical, "vertical");
      Intrinsics.checkNotNullParameter(horizontal, "horizontal");
      int gravityPart;
      switch(vertical) {
      case TOP:
         gravityPart = Gravity.TOP;
         break;
      case CENTER:
         gravityPart = Gravity.CENTER_VERTICAL;
         break;
      case BOTTOM:
         gravityPart = Gravity.BOTTOM;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      int verticalGravity = gravityPart;
      switch(horizontal) {
      case LEFT:
         gravityPart = GravityCompat.START;
         break;
      case CENTER:
         gravityPart = 1;
         break;
      case RIGHT:
         gravityPart = GravityCompat.END;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      // 1 above is Gravity.CENTER_HORIZONTAL; the combined gravity goes to both watermark views,
      // and a view without FrameLayout params is left unchanged.
      int gravity = verticalGravity | gravityPart;
      ViewGroup.LayoutParams layoutParams = this.textView.getLayoutParams();
      FrameLayout.LayoutParams frameParams;
      if (layoutParams instanceof FrameLayout.LayoutParams) {
         frameParams = (FrameLayout.LayoutParams)layoutParams;
      } else {
         frameParams = null;
      }

      FrameLayout.LayoutParams params = frameParams;
      if (frameParams != null) {
         params.gravity = gravity;
         this.textView.setLayoutParams((ViewGroup.LayoutParams)params);
      }

      layoutParams = this.imageView.getLayoutParams();
      if (layoutParams instanceof FrameLayout.LayoutParams) {
         frameParams = (FrameLayout.LayoutParams)layoutParams;
      } else {
         frameParams = null;
      }

      params = frameParams;
      if (frameParams != null) {
         params.gravity = gravity;
         this.imageView.setLayoutParams((ViewGroup.LayoutParams)params);
      }

   }

   /**
    * fontColor must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
    * Unit 0 is pixels, so size 36 shows as 12px. Alignment sets the gravity inside the text view,
    * where 3 and 5 are left and right.
    */
   public final void applyTextStyle(String fontColor, int fontSize, app.pdf.watermark.TextAlignment fontAlign) {
      Intrinsics.checkNotNullParameter(fontColor, "fontColor");
      Intrinsics.checkNotNullParameter(fontAlign, "fontAlign");
      this.textView.setTextColor(Color.parseColor(fontColor));
      this.textView.setTextSize(0, (float)fontSize * this.previewScale);
      TextView label = this.textView;
      int textGravity;
      switch(fontAlign) {
      case LEFT:
         textGravity = 3;
         break;
      case CENTER:
         textGravity = Gravity.CENTER;
         break;
      case RIGHT:
         textGravity = 5;
         break;
      default:
         throw new NoWhenBranchMatchedException();
      }

      label.setGravity(textGravity);
   }

   /**
    * Shows the text and hides the image; setImage does the reverse.
    */
   public final void setText(String text) {
      Intrinsics.checkNotNullParameter(text, "text");
      this.textView.setText((CharSequence)text);
      this.textView.setVisibility(View.VISIBLE);
      this.imageView.setVisibility(View.GONE);
   }

   public final void setImage(String imagePath) {
      ViewGroup.LayoutParams imageParams = this.imageView.getLayoutParams();
      // A third of this view's measured width, truncated; before measurement this becomes 0.
      imageParams.width = (int)((float)this.getMeasuredWidth() * this.previewScale);
      ImageLoader.loadImage(this.getContext(), imagePath, this.imageView);
      this.imageView.setVisibility(View.VISIBLE);
      this.textView.setVisibility(View.GONE);
   }

   public final void setOpacity(int opacity) {
      // opacity is a percentage: 50 gives alpha 0.5.
      float alpha = (float)opacity / 100.0F;
      this.textView.setAlpha(alpha);
      this.imageView.setAlpha(alpha);
   }

   /**
    * Rotates only the two watermark views, leaving the frame and the page thumbnail upright.
    */
   public void setRotation(float rotation) {
      this.textView.setRotation(rotation);
      this.imageView.setRotation(rotation);
   }

   /**
    * Both outcomes resize and reveal the view, a failure using the fallback ratio; returning false
    * lets the image loader still apply its normal result to the thumbnail view.
    */
   public final void setPageThumbnail(Object model) {
      ImageLoader.loadBitmapWithTransform(this.getContext(), model, (ImageView)this.thumbnailView, (RequestListener)(new RequestListener<Bitmap>() {
         public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            PreviewWatermarkView.updateSizeFromBitmap(PreviewWatermarkView.this, (Bitmap)null);
            return false;
         }

         public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            PreviewWatermarkView.updateSizeFromBitmap(PreviewWatermarkView.this, bitmap);
            return false;
         }
      }));
   }

   public static final void updateSizeFromBitmap(PreviewWatermarkView this$0, Bitmap bitmap) {
      this$0.updateWidthForBitmap(bitmap);
   }
}
