/*
 * Fragment base that, on each resume, logs an analytics screen-view event named by the subclass.
 */
package app.ui2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class ScreenTrackedFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();

        // Without an attached context the event is skipped silently.
        if (getContext() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getScreenName());
            // The same value fills both the screen name and the screen class.
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getScreenName());
            FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    public abstract String getScreenName();
}
