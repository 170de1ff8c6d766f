/*
 * Shows one purchasable product as a card with a title, a type label, the current price and a
 * second price line. The constructor picks one of two layouts from a style attribute. setData then
 * fills the labels from a Data value and keeps its ProductDetail, which callers read through
 * getItem. The second line shows a trial text, a subtitle, or a struck-through price before the
 * discount, in that order of priority. Selection changes only the color of the type label.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvivik.pdfreader.documenteditor.R;

import java.text.NumberFormat;
import java.util.Currency;

import app.attrs.AttrIds;

import app.prefs.DisposableUtils;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import billing.ProductDetail;

import kotlin.text.StringsKt;

import kotlin.Pair;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;

public final class PurchaseItemView extends FrameLayout {
   /**
    * Looked up on first use and cached; the layout is inflated at the end of the constructor,
    * before any getter can run.
    */
   public final Lazy titleView;

   public final Lazy typeView;

   public final Lazy priceView;

   public final Lazy originalPriceView;

   private TextView getTvTitle() {
      return (TextView) this.titleView.getValue();
   }

   private TextView getTvType() {
      return (TextView) this.typeView.getValue();
   }

   private TextView getTvPrice() {
      return (TextView) this.priceView.getValue();
   }

   private TextView getTvOriginalPrice() {
      return (TextView) this.originalPriceView.getValue();
   }

   public PurchaseItemView(Context context, AttributeSet attr) {
      super(context, attr);
      titleView = LazyKt.lazy(new Function0<TextView>() {
         @Override
         public TextView invoke() {

            return (TextView) findViewById(R.id.tvTitle);
         }
      });


      typeView = LazyKt.lazy(new Function0<TextView>() {
         @Override
         public TextView invoke() {

            return (TextView) findViewById(R.id.tvType);
         }
      });
      priceView = LazyKt.lazy(new Function0<TextView>() {
         @Override
         public TextView invoke() {

            return (TextView) findViewById(R.id.tvPrice);
         }
      });
      originalPriceView = LazyKt.lazy(new Function0<TextView>() {
         @Override
         public TextView invoke() {

            return (TextView) findViewById(R.id.tvOriginalPrice);
         }
      });
      // Style 2 selects the st2 layout, and any other value selects st1, including the default 0
      // used when no attributes are given.
      int style = 0;
      if (attr != null) {

         TypedArray ta = context.getResources().obtainAttributes(attr, AttrIds.PurchaseItemStyle);
         style = ta.getInt(0, 0);
         ta.recycle();

      }

      // The layout is inflated into this view and attached to it, so the views found above are
      // children of this card.
      LayoutInflater.from(context).inflate(style == 2 ? R.layout.layout_purchase_item_view_st2 : R.layout.layout_purchase_item_view_st1, this);
   }

   @Nullable
   public final ProductDetail getItem() {
      return this.item;
   }

   /**
    * Immutable value holder for setData; equals and hashCode cover all six fields.
    */
   public static final class Data {
      @NotNull
      private final String title;
      @NotNull
      private final String type;
      @NotNull
      private final ProductDetail item;
      /**
       * trial is passed to the trial text format, and off is the discount fraction used by
       * formatPrice.
       */
      private final int trial;
      private final float off;
      @Nullable
      private final String subTitle;

      public Data(@NotNull String title, @NotNull String type, @NotNull ProductDetail item, int trial, float off, @Nullable String subTitle) {
         Intrinsics.checkNotNullParameter(title, "title");
         Intrinsics.checkNotNullParameter(type, "type");
         Intrinsics.checkNotNullParameter(item, "item");
         this.title = title;
         this.type = type;
         this.item = item;
         this.trial = trial;
         this.off = off;
         this.subTitle = subTitle;
      }

      @NotNull
      public final ProductDetail getItem() {
         return this.item;
      }

      public final float getOff() {
         return this.off;
      }

      @Nullable
      public final String getSubTitle() {
         return this.subTitle;
      }

      @NotNull
      public final String getTitle() {
         return this.title;
      }

      public final int getTrial() {
         return this.trial;
      }

      @NotNull
      public final String getType() {
         return this.type;
      }

      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Data)) {
            return false;
         } else {
            Data data = (Data) other;
            if (!Intrinsics.areEqual(this.title, data.title)) {
               return false;
            } else if (!Intrinsics.areEqual(this.type, data.type)) {
               return false;
            } else if (!Intrinsics.areEqual(this.item, data.item)) {
               return false;
            } else if (this.trial != data.trial) {
               return false;
            } else if (Float.compare(this.off, data.off) != 0) {
               return false;
            } else {
               return Intrinsics.areEqual(this.subTitle, data.subTitle);
            }
         }
      }

      public int hashCode() {

         int result = this.title.hashCode();
         // Each field is folded in with the usual multiply-by-31 step, and a null subTitle adds 0.
         result = (result * 31 + this.type.hashCode()) * 31 + this.item.hashCode();
         result = (result * 31 + Integer.hashCode(this.trial)) * 31 + Float.hashCode(this.off);
         return result * 31 + (this.subTitle == null ? 0 : this.subTitle.hashCode());
      }

      public String toString() {
         return "Data(title=" + this.title + ", type=" + this.type + ", item=" + this.item + ", trial=" + this.trial + ", off=" + this.off + ", subTitle=" + this.subTitle + ")";
      }
   }

   @Override
   public void setSelected(boolean selected) {
      super.setSelected(selected);
      // A selected item shows the type label in black; an unselected one uses the primary text
      // color.
      this.getTvType().setTextColor(ContextCompat.getColor(this.getContext(), selected ? R.color.colorBlack : R.color.color_primary_text));
   }

   /**
    * Set by setData and returned by getItem; it is null until setData is first called.
    */
   @Nullable
   public ProductDetail item;

   // Price before the discount fraction is applied, in the item's currency.
   public final String formatPrice(ProductDetail item, float off) {
      // A null amount counts as 0, which is formatted as zero in the item's currency.
      double originalPrice = item.getPriceAmount() != null ? (Double) item.getPriceAmount() : 0.0D;
      // Currency.getInstance throws if the code is not a valid ISO 4217 code, so this method fails
      // for an item with such a code.
      Currency currency = Currency.getInstance(item.getPriceCurrencyCode());
      Intrinsics.checkNotNullExpressionValue(currency, "getInstance(item.priceCurrencyCode)");
      // Uses the device locale's currency format with the item's currency swapped in, so the
      // symbol placement follows the locale.
      NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
      numberFormat.setCurrency(currency);
      // Adds off times the price back: a price of 10.0 with off 0.5 becomes 15.0, and off 0 leaves
      // it at 10.0.
      originalPrice += off * originalPrice;
      String formatted = numberFormat.format(originalPrice);
      Intrinsics.checkNotNullExpressionValue(formatted, "numberFormat.format(originalPrice)");
      return formatted;
   }

   public final void setData(PurchaseItemView.Data data) {
      Intrinsics.checkNotNullParameter(data, "data");
      this.item = data.getItem();
      this.getTvTitle().setText(data.getTitle());
      this.getTvType().setText(data.getType());
      TextView tvPrice = this.getTvPrice();
      String price = data.getItem().getFormattedPrice();
      // A missing formatted price leaves the price label empty.
      tvPrice.setText(price == null ? "" : price);

      Pair<String, Boolean> pair;
      // The pair's first value is the text for the second price line, and its second value says
      // whether to strike that text through. Only the computed price is struck through.
      if (data.getTrial() > 0) {
         // A trial count above 0 takes priority over any subtitle and over the discount.
         pair = TuplesKt.to(this.getContext().getString(R.string.text_format_trial, data.getTrial()), false);
      } else {
         String subTitle = data.getSubTitle();
         // A null or blank subtitle falls through to the computed pre-discount price.
         if (subTitle != null && !StringsKt.isBlank(subTitle)) {
            pair = TuplesKt.to(data.getSubTitle(), false);
         } else {
            pair = TuplesKt.to(this.formatPrice(data.getItem(), data.getOff()), true);
         }
      }

      String first = pair.component1();
      boolean second = pair.component2();
      TextView tvOriginalPrice = this.getTvOriginalPrice();
      tvOriginalPrice.setText(first);
      // Strike-through is set on every call, so it is also cleared when the view is reused for an
      // item that shows a trial or a subtitle.
      DisposableUtils.setStrikeThrough(tvOriginalPrice, second);
   }
}
