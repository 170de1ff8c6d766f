/*
 * Lists file-creation choices, with section headers and templates mixed in one raw list, and
 * reports taps to a listener. getItemViewType gives 1 for a FileSection and the default 0 for
 * anything else. onCreateViewHolder picks the header or file layout from that code, and
 * onBindViewHolder casts the holder to match the item at the same position. Each tap is resolved
 * to an item at the moment it happens, so a recycled holder reports whatever it currently shows.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.ui.ImageLoader;

import java.util.List;

import files.FileSection;
import files.FileTemplate;

public class CreateFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public CreateFileListener listener;
   /**
    * This is the caller's list itself, not a copy; the caller's later edits show up here and need
    * a notify call to be drawn.
    */
   public final List<Object> items;


   public interface CreateFileListener {
      void onTemplateClicked(FileTemplate template);

      void onTitleClicked(FileSection section);
   }

   public CreateFileAdapter(List<Object> filesRaw, CreateFileListener createFileListener) {
      this.items = filesRaw;
      this.listener = createFileListener;
   }

   @Override
   @NonNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder viewHolder;
      // Items that are neither a FileSection nor a FileTemplate get the file layout, but
      // onBindViewHolder leaves them unfilled.
      if (viewType == 1) {
         View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_create_title, parent, false);
         viewHolder = new TitleViewHolder(titleView);
      } else {
         View fileView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_create, parent, false);
         viewHolder = new FileItemViewHolder(fileView);
      }
      // The listener is attached once per holder at creation; dispatchClick reads the position
      // afresh on every tap.
      viewHolder.itemView.setOnClickListener(view -> {
         dispatchClick(viewHolder, view);
      });
      return viewHolder;
   }

   private void dispatchClick(RecyclerView.ViewHolder viewHolder, View view) {
      // With no listener, taps are ignored; the field is public and may be set after construction.
      if (this.listener == null) return;

      // A click during a pending layout gives NO_POSITION, -1, and is dropped.
      int position = viewHolder.getAbsoluteAdapterPosition();
      if (position == RecyclerView.NO_POSITION) return;
      Object item = this.items.get(position);
      if (item instanceof FileSection) {
         this.listener.onTitleClicked((FileSection) item);
      } else if (item instanceof FileTemplate) {
         this.listener.onTemplateClicked((FileTemplate) item);
      }
   }

   @Override
   public int getItemViewType(int position) {
      Object item = this.items.get(position);
      if (item instanceof FileSection) {
         return 1;
      }
      return super.getItemViewType(position);
   }

   @Override
   public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      Object item = items.get(position);
      if (item instanceof FileSection) {
         // The cast holds because getItemViewType returned 1 for this same item, which made
         // onCreateViewHolder build a TitleViewHolder.
         TitleViewHolder titleHolder = (TitleViewHolder) holder;
         titleHolder.titleView.setText(((FileSection) item).title);
         titleHolder.lineView.setVisibility(((FileSection) item).showLine ? View.VISIBLE : View.GONE);
         titleHolder.moreView.setVisibility(((FileSection) item).showMore ? View.VISIBLE : View.GONE);
      } else if (item instanceof FileTemplate) {
         FileItemViewHolder fileHolder = (FileItemViewHolder) holder;
         // A blank template shows a fixed icon and label instead of its own icon and title.
         if (((FileTemplate) item).isBlank()) {
            ImageLoader.loadImageFromView(R.drawable.ic_blank_file, fileHolder.iconView);
            fileHolder.labelView.setText(R.string.text_blank_template);
         } else {
            ImageLoader.loadImageFromView(((FileTemplate) item).getIcon(), fileHolder.iconView);
            fileHolder.labelView.setText(((FileTemplate) item).getTitle());
         }
      }
   }


   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public class TitleViewHolder extends RecyclerView.ViewHolder {
      public View lineView;
      public TextView moreView;
      public TextView titleView;

      public TitleViewHolder(View view) {
         super(view);
         this.titleView = (TextView) view.findViewById(R.id.tvTitle);
         this.moreView = (TextView) view.findViewById(R.id.more);
         this.lineView = view.findViewById(R.id.line);
      }
   }

   public class FileItemViewHolder extends RecyclerView.ViewHolder {
      public ImageView iconView;
      public TextView labelView;

      public FileItemViewHolder(View view) {
         super(view);
         this.iconView = (ImageView) view.findViewById(R.id.imv_item_file__create_file);
         this.labelView = (TextView) view.findViewById(R.id.txv_item_item_file_create_title);
      }
   }
}
