/*
 * Shows a text label together with a progress view, both from layout_file_size_view. setText fills
 * in the text and hides the progress view, and nothing in this class shows the progress view
 * again.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FileSizeView extends FrameLayout {
   /**
    * Looked up on first use and cached, which works because the layout is inflated at the end of
    * the constructor, before any getter can run.
    */
   public final Lazy textView;

   public final Lazy progressView;

   private TextView getTextView() {
      return (TextView) this.textView.getValue();
   }

   private View getProgress() {
      return (View) this.progressView.getValue();
   }

   public FileSizeView(Context context, AttributeSet attr) {
      super(context, attr);
      textView = LazyKt.lazy(new Function0<TextView>() {
         @Override
         public TextView invoke() {

            return (TextView) findViewById(R.id.tv);
         }
      });

      progressView = LazyKt.lazy(new Function0<View>() {
         @Override
         public View invoke() {

            return findViewById(R.id.progress);
         }
      });
      LayoutInflater inflater = LayoutInflater.from(context);
      inflater.inflate(R.layout.layout_file_size_view, this, true);
   }

   public final void setText(@NotNull String text) {
      Intrinsics.checkNotNullParameter(text, "text");
      this.getTextView().setText(text);
      // The progress view is hidden on every call, whatever the text is.
      this.getProgress().setVisibility(GONE);
   }
}
