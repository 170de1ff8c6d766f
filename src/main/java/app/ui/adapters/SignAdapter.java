/*
 * Shows signature images from a list of strings and reports taps and long presses to a listener. A
 * tap passes the string; a long press passes the string and its position. The adapter copies the
 * given strings into its own list; setSigns replaces the contents and rebinds all rows, while
 * removeSign drops a single row.
 */
package app.ui.adapters;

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

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.SignViewHolder> {

    public List<String> signs;
    public SignActionListener listener;

    public SignAdapter(List<String> signs, SignActionListener listener) {
        // Copied so that later changes to the caller's list do not reach the adapter.
        this.signs = new ArrayList<>();
        this.signs.addAll(signs);
        this.listener = listener;
    }
    @Override
    public SignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sign, parent, false);
        return new SignViewHolder(itemView);
    }

    public void removeSign(int position) {
        // The index must be valid, since ArrayList.remove throws for one out of range; later rows
        // shift down by one.
        signs.remove(position);
        notifyItemRemoved(position);
    }

    public void setSigns(List<String> signs) {
        this.signs.clear();
        this.signs.addAll(signs);
        notifyDataSetChanged();
    }

    public final void bindSign(SignViewHolder holder, int position) {
        ImageLoader.loadImageFromView(signs.get(position), holder.imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull SignViewHolder holder, int position) {
        bindSign(holder, position);
    }

    @Override
    public int getItemCount() {
        return signs != null ? signs.size() : 1;
    }

    public class SignViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public SignViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);

            itemView.setOnClickListener(this::onItemClick);
            itemView.setOnLongClickListener(this::onItemLongClick);
        }

        private void onItemClick(View view) {
            int position = getAbsoluteAdapterPosition();
            // -1 means the row has no adapter position, such as during removal, so the tap is
            // dropped.
            if (position == -1) return;
            if (listener != null) listener.onSignClick(signs.get(position));
        }

        private boolean onItemLongClick(View view) {
            int position = getAbsoluteAdapterPosition();
            if (position == -1) return true;
            if (listener != null) listener.onSignLongClick(signs.get(position), position);
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click.
            return true;
        }
    }

    public interface SignActionListener {
        void onSignClick(String sign);
        void onSignLongClick(String sign, int position);
    }
}
