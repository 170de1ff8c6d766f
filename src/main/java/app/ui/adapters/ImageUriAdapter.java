/*
 * Shows a list of image URIs as thumbnails and removes an entry when its row is tapped. The
 * adapter keeps the list it was given, not a copy, so addUri, row removal and getUris all act on
 * that one list and the caller sees every change.
 */
package app.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.ui.ImageLoader;

import java.util.List;

public final class ImageUriAdapter extends RecyclerView.Adapter<ImageUriAdapter.ImageUriViewHolder> {

    public final List<Uri> uris;
    public final Context context;

    public ImageUriAdapter(List<Uri> items, Context context) {
        this.uris = items;
        this.context = context;
    }

    public final List<Uri> getUris() {
        return uris;
    }

    public final void addUri(Uri uri) {
        uris.add(uri);
        // The new URI is the last entry: with three URIs before the call the count becomes 4 and
        // index 3 is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public ImageUriViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context, not the parent's.
        View dataLayoutView = LayoutInflater.from(context).inflate(R.layout.item_feedback_attr, parent, false);
        ImageUriViewHolder viewHolder = new ImageUriViewHolder(dataLayoutView);
        // The whole row is the remove target.
        dataLayoutView.setOnClickListener(v -> onRemoveClick(this, viewHolder, v));
        return viewHolder;
    }

    public final void bindUri(ImageUriViewHolder viewHolder, int position) {
        ImageView imageView = viewHolder.getImageView();
        Uri uri = uris.get(position);
        ImageLoader.loadImageFromView(uri, imageView);
    }

    @Override
    public void onBindViewHolder(ImageUriViewHolder holder, int position) {
        bindUri(holder, position);
    }

    @Override
    public int getItemCount() {
        return uris.size();
    }

    public static final void onRemoveClick(ImageUriAdapter adapter, ImageUriViewHolder viewHolder, View view) {
        int position = viewHolder.getAbsoluteAdapterPosition();
        // The holder has no position while it is being removed.
        if (position == -1) {
            return;
        }
        // Removing by index shifts later entries down by one; notifyItemRemoved tells RecyclerView
        // the same, so its positions stay in step with the list.
        adapter.uris.remove(position);
        adapter.notifyItemRemoved(position);
    }

    public final class ImageUriViewHolder extends RecyclerView.ViewHolder {

        public final ImageView imageView;

        public ImageUriViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.image);
            this.imageView = (ImageView) view;
        }

        public final ImageView getImageView() {
            return imageView;
        }
    }
}
