/*
 * Decides from ReceivePrefs whether the rating prompt is due, and shows it. shouldShow reads the
 * saved rating, the count of opened documents and the time of the last prompt. showIfNeeded saves
 * the new prompt time before it builds the dialog. Picking a star saves the rating, which stops
 * every later prompt, then closes the dialog and sends the user on.
 */
package pe;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.pelvivik.pdfreader.documentedit.rate.RateStarView;
import com.pelvivik.pdfreader.documenteditor.R;

import app.dialog3.FeedbackDialog;
import app.prefs.DisposableUtils;
import app.prefs.ReceivePrefs;
import kotlin.Unit;

/**
 * The last start-up prompt: asks for a rating once the user has opened a few documents. A rating
 * of four or five stars goes to the store page, a lower one to the feedback form. The prompt
 * comes back at most once a day until the user rates.
 */
public final class StartupPromptHelper {

    public static final int MIN_OPENED_DOCUMENTS = 3;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms. The long literal keeps the whole product in long
     * arithmetic.
     */
    public static final long PROMPT_INTERVAL_MS = 24L * 60 * 60 * 1000;
    public static final int GOOD_RATING = 4;

    private StartupPromptHelper() {
    }

    /**
     * Records when this use of the app started.
     */
    public static void prepare(FragmentActivity activity) {
        ReceivePrefs.setTimeUseApp(activity.getApplicationContext(), System.currentTimeMillis());
    }

    public static boolean shouldShow(Context context) {
        if (ReceivePrefs.getRateStar(context) > 0) return false;
        if (ReceivePrefs.getTotalOpenDocument(context) < MIN_OPENED_DOCUMENTS) return false;
        // The wait is a rolling 24 hours. For example, a prompt shown at 09:00 is due again from
        // 09:00 the next day, not at midnight.
        return System.currentTimeMillis() - ReceivePrefs.getLastTimeShowRate(context) >= PROMPT_INTERVAL_MS;
    }

    /**
     * Shows the rating prompt when it is due; true when it was shown.
     */
    public static boolean showIfNeeded(FragmentActivity activity) {
        if (activity.isFinishing() || !shouldShow(activity)) return false;
        // The time is saved as soon as the prompt is due. Closing it with Cancel still waits a
        // full day before the next one.
        ReceivePrefs.setLastTimeShowRate(activity);
        RateStarView starView = new RateStarView(activity, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.text_rate_title)
                .setView(starView)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        starView.setOnStarChanged(star -> {
            // A star value of zero or less is ignored, and the dialog stays open.
            if (star <= 0) return Unit.INSTANCE;
            ReceivePrefs.setRateStar(activity, star);
            dialog.dismiss();
            if (star >= GOOD_RATING) {
                DisposableUtils.openStore(activity, activity.getPackageName());
            } else {
                FeedbackDialog.Companion.showIn(activity);
            }
            return Unit.INSTANCE;
        });
        dialog.show();
        return true;
    }
}
