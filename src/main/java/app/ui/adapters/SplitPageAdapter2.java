/*
 * Shows a list of page bitmaps as plain image rows, with no selection or click handling. The
 * adapter keeps its own list: the constructor and updatePages both copy the bitmaps in.
 * updatePages first clears the old entries and then rebinds every row.
 */
package app.ui.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

import app.ui.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SplitPageAdapter2 extends RecyclerView.Adapter<SplitPageAdapter2.SplitPageViewHolder> {

    /**
     * Created along with the adapter, so the constructor only needs to add to it.
     */
    public List<Bitmap> pages = new ArrayList<>();

    public SplitPageAdapter2(List<Bitmap> page) {
        pages.addAll(page);
    }

    @NonNull
    @Override
    public SplitPageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SplitPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_split_view_page, parent, false));
    }

    public void updatePages(List<Bitmap> pageList) {
        pages.clear();
        pages.addAll(pageList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    public final void bindPage(SplitPageViewHolder holder, int position) {
        // Position maps straight to the list index; the bitmap and the row's view are handed to
        // ImageLoader.
        ImageLoader.loadImageFromView(pages.get(position), holder.imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull SplitPageViewHolder holder, int position) {
        bindPage(holder, position);
    }

    public class SplitPageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public SplitPageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
