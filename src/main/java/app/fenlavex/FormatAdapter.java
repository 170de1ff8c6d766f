/*
 * Feeds file formats to a DiscreteScrollView carousel and tracks which one is centred. While the
 * adapter is attached it registers an item-changed listener. Each change stores the new position
 * and passes that format to onSelectedChanged. Tapping an item smooth-scrolls it to the centre,
 * which in turn fires the same listener. getSelectedFormat reads the stored position.
 */
package app.fenlavex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import formats.FileFormat;
import app.ui2.ItemListAdapter;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

public final class FormatAdapter extends ItemListAdapter<FileFormat, FormatAdapter.FormatViewHolder> {
   public static final FormatAdapter.FormatAdapterCompanion Companion = new FormatAdapter.FormatAdapterCompanion();
   /**
    * Starts at 0, the first item, matching the format the fragment shows first. Only
    * scrollListener updates it.
    */
   public int selectedPosition;
   public final DiscreteScrollView recyclerView;
   public final Function1<FileFormat, Unit> onSelectedChanged;
   public final DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder> scrollListener;

   @SuppressWarnings("unchecked")
   public FormatAdapter(DiscreteScrollView recyclerView, Function1<? super FileFormat, Unit> onSelectedChanged) {
      super();
      this.recyclerView = recyclerView;
      this.onSelectedChanged = (Function1<FileFormat, Unit>) onSelectedChanged;
      // Kept in a field so the same listener object can be removed on detach as was added on
      // attach.
      this.scrollListener = (currentItemHolder, adapterPosition) -> {
         this.selectedPosition = adapterPosition;
         // Looks up the item at the newly centred adapter position and reports it to the owner.
         this.onSelectedChanged.invoke(this.getItems().get(adapterPosition));
      };
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      DiscreteScrollView scrollView = this.recyclerView;
      if (scrollView != null) {
         // The listener is registered on the DiscreteScrollView given in the constructor, not on
         // the RecyclerView passed in here.
         scrollView.addOnItemChangedListener(this.scrollListener);
      }

   }

   @Override
   public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
      super.onDetachedFromRecyclerView(recyclerView);
      DiscreteScrollView scrollView = this.recyclerView;
      if (scrollView != null) {
         scrollView.removeItemChangedListener(this.scrollListener);
      }

   }

   @Override
   public FormatAdapter.FormatViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.item_choose_file_format, parent, false);
      return new FormatAdapter.FormatViewHolder(view);
   }

   @Override
   public void onBindViewHolder(FormatAdapter.FormatViewHolder holder, int position) {
      FileFormat item = this.getItems().get(position);
      holder.getImageIcon().setImageResource(item.getIconRes());
      // Shows the enum constant name, for example "DOCX".
      holder.getTitleView().setText(item.name());
   }

   /**
    * Falls back to the first item when the stored position is outside the list. For example,
    * position 3 in a two-item list returns item 0. Returns null only when the list is empty.
    */
   public final FileFormat getSelectedFormat() {
      FileFormat format = CollectionsKt.getOrNull(this.getItems(), this.selectedPosition);
      return format == null ? CollectionsKt.firstOrNull(this.getItems()) : format;
   }

   public final class FormatViewHolder extends RecyclerView.ViewHolder {
      public final Lazy imageIcon$delegate;
      public final Lazy titleView$delegate;

      public FormatViewHolder(View itemView) {
         super(itemView);
         // Each child view is looked up once per holder and then cached by the lazy delegate.
         this.imageIcon$delegate = LazyKt.lazy(() -> (ImageView) itemView.findViewById(R.id.imageIcon));
         this.titleView$delegate = LazyKt.lazy(() -> (TextView) itemView.findViewById(R.id.tvTitle));
         // A tap only scrolls; the selection itself changes when the scroll view reports the new
         // centred item.
         itemView.setOnClickListener(view -> {
            DiscreteScrollView scrollView = FormatAdapter.this.recyclerView;
            if (scrollView != null) {
               scrollView.smoothScrollToPosition(this.getAbsoluteAdapterPosition());
            }
         });
      }

      public final ImageView getImageIcon() {
         return (ImageView)this.imageIcon$delegate.getValue();
      }

      public final TextView getTitleView() {
         return (TextView)this.titleView$delegate.getValue();
      }
   }

   public static final class FormatAdapterCompanion {
      public FormatAdapterCompanion() {
      }
   }
}
