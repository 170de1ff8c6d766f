/*
 * Binds each FileCategory to one inflated row, setting the row's icon, title and background colour
 * from the category's resources. The item list is set once in the constructor through
 * ItemListAdapter.
 */
package documenttype.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.List;

import app.document.model.FileCategory;
import app.ui2.ItemListAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * The document categories to pick from, each shown with its icon, name and colour.
 */
public final class DocumentTypeAdapter extends ItemListAdapter<FileCategory, DocumentTypeAdapter.DocumentTypeViewHolder> {

    public DocumentTypeAdapter(List<? extends FileCategory> categories) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        // The list comes from the caller and is set before any binding.
        setItems(categories);
    }

    @Override
    public DocumentTypeViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new DocumentTypeViewHolder(inflater.inflate(R.layout.item_document_type, parent, false));
    }

    @Override
    public void onBindViewHolder(DocumentTypeViewHolder holder, int position) {
        FileCategory category = getItems().get(position);
        holder.imageIcon.setImageResource(category.getIconRes());
        holder.tvTitle.setText(category.getTitleRes());
        // The colour resource is resolved against the row's own context.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), category.getColorRes()));
    }

    public static final class DocumentTypeViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageIcon;
        public final TextView tvTitle;

        public DocumentTypeViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does no view searches.
            this.imageIcon = itemView.findViewById(R.id.imageIcon);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
        }
    }
}
