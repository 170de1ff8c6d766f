/*
 * Feeds every constant of IntroPage into a RecyclerView, one intro card per constant, in
 * declaration order. onCreateViewHolder inflates item_intro, and IntroViewHolder keeps references
 * to its image and two text views. onBindViewHolder then looks up the page at the adapter
 * position, loads its image through Glide and sets its title and subtitle string resources.
 */
package xe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvivik.pdfreader.documenteditor.R;

import app.document.model.IntroPage;

public class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.IntroViewHolder> {
    /**
     * Holds the enum's constants; its length sets getItemCount, so valid positions run from 0 to
     * length minus one.
     */
    public final IntroPage[] items = IntroPage.values();

    @Override
    public void onBindViewHolder(@NonNull IntroViewHolder holder, int position) {
        IntroPage page = items[position];

        Glide.with(holder.imageView)
                .load(page.getImageRes())
                .into(holder.imageView);

        holder.titleView.setText(page.getTitleRes());
        holder.subtitleView.setText(page.getSubtitleRes());
    }

    @NonNull
    @Override
    public IntroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_intro, parent, false);
        return new IntroViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    public class IntroViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView subtitleView;

        public IntroViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.imageIntro);
            titleView = view.findViewById(R.id.tvTitle);
            subtitleView = view.findViewById(R.id.tvSubTitle);
        }
    }
}
