/*
 * Shows the premium_features string array as a list of one-line text rows.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documenteditor.R;

public class PremiumFeatureAdapter extends RecyclerView.Adapter<PremiumFeatureAdapter.PremiumFeatureViewHolder> {

    public String[] features;

    public PremiumFeatureAdapter(Context context) {
        // Read once when the adapter is built; getItemCount and binding both use this array, so
        // there is one row per string, in array order.
        features = context.getResources().getStringArray(R.array.premium_features);
    }

    @NonNull
    @Override
    public PremiumFeatureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PremiumFeatureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_premium_feature, parent, false));
    }

    @Override
    public int getItemCount() {
        return features.length;
    }

    @Override
    public void onBindViewHolder(@NonNull PremiumFeatureViewHolder holder, int position) {
        // Position maps straight to the array index: row 0 shows the first string.
        holder.titleView.setText(features[position]);
    }

    public class PremiumFeatureViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public PremiumFeatureViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv);
        }
    }
}
