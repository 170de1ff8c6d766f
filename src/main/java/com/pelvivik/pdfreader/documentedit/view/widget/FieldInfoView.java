/*
 * Shows one labeled setting row whose value part changes with FieldType: plain text, text with a
 * next icon, text with a color swatch, or a SeekBar. The constructor inflates layout_field_info
 * and then applies type, title and value from XML attributes in that order, because setValue picks
 * the SeekBar or the text by the current type. Values go in and out as strings. setValue and user
 * drags of the SeekBar both report to valueChangeListener, and getValue reads back whichever
 * control the type uses.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.attrs.AttrIds;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class FieldInfoView extends LinearLayout {
   /**
    * Each child view is looked up on first access and cached; the lookups work only after the
    * layout has been inflated in the constructor.
    */
   public final Lazy titleView;

   public final Lazy valueView;
   public final Lazy imageNextView;

   public final Lazy colorView;

   public final Lazy colorSolidView;

   public final Lazy seekbarView;

   private TextView getTvFile() {
      return (TextView) this.titleView.getValue();
   }

   private TextView getTvValue() {
      return (TextView) this.valueView.getValue();
   }

   private View getImageNext() {
      return (View) this.imageNextView.getValue();
   }

   private View getColorView() {
      return (View) this.colorView.getValue();
   }

   private View getColorSolidView() {
      return (View) this.colorSolidView.getValue();
   }

   private SeekBar getSeekbar() {
      return (SeekBar) this.seekbarView.getValue();
   }

   public FieldInfoView(Context context, AttributeSet attrs) {
      super(context, attrs);
      titleView = LazyKt.lazy(new Function0<TextView>() {
         @Override
         public TextView invoke() {

            return (TextView) findViewById(R.id.tvTitle);
         }
      });

      valueView = LazyKt.lazy(new Function0<TextView>() {
         @Override
         public TextView invoke() {

            return (TextView) findViewById(R.id.tv_value);
         }
      });

      imageNextView = LazyKt.lazy(new Function0<View>() {
         @Override
         public View invoke() {

            return findViewById(R.id.imageIcon);
         }
      });
      colorView = LazyKt.lazy(new Function0<View>() {
         @Override
         public View invoke() {
            return findViewById(R.id.color);
         }
      });
      colorSolidView = LazyKt.lazy(new Function0<View>() {
         @Override
         public View invoke() {

            return findViewById(R.id.color_solid);
         }
      });
      seekbarView = LazyKt.lazy(new Function0<SeekBar>() {
         @Override
         public SeekBar invoke() {

            return (SeekBar) findViewById(R.id.seekbar);
         }
      });
      // NONE is the starting type and also the fallback when the type attribute is absent.
      FieldInfoView.FieldType type = this.type = FieldInfoView.FieldType.NONE;
      setGravity(Gravity.CENTER_VERTICAL);
      LayoutInflater inflater = LayoutInflater.from(context);
      inflater.inflate(R.layout.layout_field_info, this, true);
      if (attrs != null) {

         TypedArray ta = context.getResources().obtainAttributes(attrs, AttrIds.FieldInfoView);
         // The stored int is used as an index into FieldType.values(), so it must be 0 to 3 in
         // declaration order.
         int typeInt = ta.getInt(1, type.ordinal());
         this.setType(FieldInfoView.FieldType.values()[typeInt]);
         this.setTitle(ta.getString(0));
         // No listener exists yet during construction, so this initial value reaches no callback.
         this.setValue(ta.getString(2));
         ta.recycle();

      }

      this.getSeekbar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         public void onProgressChanged(@NotNull SeekBar seekBar, int progress, boolean formUser) {
            // Only user drags are forwarded. setProgress in setValue also fires this method, and
            // the fromUser check keeps the listener from being called twice, since setValue calls
            // it itself.
            if (formUser) {
               Function1<? super String, Unit> listener = FieldInfoView.this.valueChangeListener;
               if (listener == null) {
                  return;
               }

               listener.invoke(String.valueOf(progress));
            }

         }

         public void onStartTrackingTouch(@Nullable SeekBar seekBar) {
         }

         public void onStopTrackingTouch(@Nullable SeekBar seekBar) {
         }
      });
   }

   public final void setTitle(String title) {
      this.getTvFile().setText(title);
      // A null or empty title hides the label, so the row shows only its value.
      this.getTvFile().setVisibility(!(title == null || title.length() == 0) ? VISIBLE : GONE);
   }

   public FieldInfoView.FieldType type;

   public Function1<? super String, Unit> valueChangeListener;

   /**
    * The text value is hidden only for SEEKBAR, while the icon, swatch and SeekBar each show only
    * for their own type. Call this before setValue, because setValue branches on the type.
    */
   public final void setType(FieldInfoView.FieldType type) {
      Intrinsics.checkNotNullParameter(type, "type");
      this.type = type;
      this.getTvValue().setVisibility(type != FieldInfoView.FieldType.SEEKBAR ? VISIBLE : GONE);
      this.getImageNext().setVisibility(type == FieldInfoView.FieldType.NEXT ? VISIBLE : GONE);
      this.getColorView().setVisibility(type == FieldInfoView.FieldType.COLOR ? VISIBLE : GONE);
      this.getColorSolidView().setVisibility(type == FieldInfoView.FieldType.COLOR ? VISIBLE : GONE);
      this.getSeekbar().setVisibility(type == FieldInfoView.FieldType.SEEKBAR ? VISIBLE : GONE);
   }

   public final void setValue(String value) {
      // A null value counts as "", so setting null on an empty row, or "5" on a SeekBar already at
      // 5, changes nothing and calls no listener.
      if (Intrinsics.areEqual(value == null ? "" : value, this.getValue())) {

      } else {

         if (this.type == FieldInfoView.FieldType.SEEKBAR) {
            // Text that is not an integer sets progress 0: "abc" gives 0 and "42" gives 42.
            this.getSeekbar().setProgress(value != null ? StringsKt.toIntOrNull(value) != null ? Integer.valueOf(StringsKt.toIntOrNull(value)) : 0 : 0);
         } else {
            this.getTvValue().setText(value);
            // The text is shown only when the value is non-empty, which can hide text that setType
            // made visible.
            this.getTvValue().setVisibility(!(value == null || value.length() == 0) ? VISIBLE : GONE);
            if (this.type == FieldInfoView.FieldType.COLOR) {
               // Color.parseColor throws on text it cannot read. The error is ignored, so the
               // swatch keeps its previous tint while the text still shows the raw value.
               try {
                  this.getColorView().setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(value)));
               } catch (Exception e) {
               }

            }

         }
         Function1<? super String, Unit> listener = this.valueChangeListener;
         if (listener != null) {
            // The listener is told once the view shows the new value (listeners read the other
            // fields' values) and gets the raw string, which may be null.
            listener.invoke(value);
         }
      }
   }

   @NotNull
   public final String getValue() {
      // For SEEKBAR this is the progress as decimal text; otherwise it is the shown text, so a
      // null set earlier reads back as "".
      return this.type == FieldInfoView.FieldType.SEEKBAR
            ? String.valueOf(this.getSeekbar().getProgress())
            : this.getTvValue().getText().toString();
   }

   /**
    * Replaces any earlier listener, since only one is kept.
    */
   public final void setValueChangeListener(@NotNull Function1<? super String, Unit> action) {
      Intrinsics.checkNotNullParameter(action, "action");
      this.valueChangeListener = action;
   }

   /**
    * The type attribute stores one of these ordinals.
    */
   public static enum FieldType {
      NONE,
      NEXT,
      COLOR,
      SEEKBAR;
   }
}
