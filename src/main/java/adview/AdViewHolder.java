/*
 * Row holder whose only job is to move a shared ad view into its root container when bound.
 */
package adview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * List row for layout_inline_ad_item_view: its root FrameLayout hosts one inline AdView.
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public AdViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Moves the ad view into this row; an ad view can have one parent only, so it leaves the row
     * that showed it before.
     */
    public void bindAdView(View adView) {
        // The cast needs the row root to be a ViewGroup; any other root throws ClassCastException.
        ViewGroup container = (ViewGroup) itemView;
        // With a null ad, or one already in this row, the call does nothing, so rebinding the same
        // row leaves the view in place.
        if (adView == null || adView.getParent() == container) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Clears any earlier ad so the row never holds two.
        container.removeAllViews();
        container.addView(adView);
    }
}
