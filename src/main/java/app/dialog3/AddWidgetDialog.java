/*
 * Shows a bottom dialog inviting the user to add a home screen widget, and a companion that
 * decides when to show it. Each construction stores the current time and increments the show count
 * in ReceivePrefs, then logs an impression, so the timing gate in shouldShow reads what earlier
 * showings wrote. Continue requests a pin through WidgetPinner, or opens GuideWidgetDialog when
 * pinning is unsupported. Both buttons dismiss the dialog and log their own click event.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.pelvivik.pdfreader.documentedit.widget.ConfigQuickWidgetActivity;
import com.pelvivik.pdfreader.documentedit.widget.QuickWidgetProvider;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.concurrent.TimeUnit;

import analytics.AnalyticsLogger;
import app.config.RemoteConfigHelper;
import app.prefs.ReceivePrefs;
import xf.WidgetPinner;

public final class AddWidgetDialog extends Dialog implements View.OnClickListener {
    public static final Companion Companion = new Companion();

    public AddWidgetDialog(Context context) {
        super(context, R.style.dialog_style);
        setContentView(R.layout.dialog_bottom_add_widget);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.BOTTOM);
            // Full display width; -2 is WRAP_CONTENT, so the height follows the layout.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels, -2);
        }
        // Back and outside taps do not close it, so the dialog ends only through one of the two
        // buttons and their logged events.
        setCancelable(false);
        findViewById(R.id.btn_latter).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        // Stamping the time at each showing makes the repeat delay count from the latest showing.
        ReceivePrefs.setQuickWidgetLastTime(context, System.currentTimeMillis());
        ReceivePrefs.incrementQuickWidgetShowCount(context);
        AnalyticsLogger.logEvent$default("add_widget_dialog_impression", null, 2, null);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for either button, so the pin request or guide dialog that follows is
        // not stacked over it.
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_continue) {
            if (WidgetPinner.instance.isPinSupported()) {
                WidgetPinner widgetPinner = WidgetPinner.instance;
                Context context = getContext();
                widgetPinner.requestPin(context, ConfigQuickWidgetActivity.class, new ComponentName(getContext(), QuickWidgetProvider.class));
            } else {
                Context context = getContext();
                new GuideWidgetDialog(context).show();
            }
            AnalyticsLogger.logEvent$default("add_widget_dialog_click_ok", null, 2, null);
        } else if (id == R.id.btn_latter) {
            AnalyticsLogger.logEvent$default("add_widget_dialog_click_dismiss", null, 2, null);
        }
    }

    public static final void showDialog(Context context) {
        Companion.showDialog(context);
    }

    public static final class Companion {
        public Companion() {
        }

        public final long getFirstDelayMillis() {
            // The config value is in minutes; the default 1440 gives 1440 × 60,000 = 86,400,000
            // ms, one day.
            return TimeUnit.MINUTES.toMillis(((Number) RemoteConfigHelper.getConfigValue("show_first_widget_dialog_minute", 1440, Integer.TYPE)).intValue());
        }

        public final long getRepeatDelayMillis() {
            return TimeUnit.MINUTES.toMillis(((Number) RemoteConfigHelper.getConfigValue("show_widget_dialog_minute_freq", 1440, Integer.TYPE)).intValue());
        }

        public final void showDialog(Context context) {
            new AddWidgetDialog(context).show();
        }

        /**
         * Returns true only when it has shown the dialog itself. No prompt once a widget id is
         * stored, then the timing gate, then the remote flag, in that order.
         */
        public final boolean shouldShow(Context context) {
            if (ReceivePrefs.hasQuickWidgetId(context)) {
                return false;
            }
            int quickWidgetShowCount = ReceivePrefs.getQuickWidgetShowCount(context);
            long quickWidgetLastTime = ReceivePrefs.getQuickWidgetLastTime(context);
            // A stored 0 means no time yet; saving now makes the first delay start at this check,
            // so with a positive first delay this call returns false.
            if (quickWidgetLastTime == 0) {
                quickWidgetLastTime = System.currentTimeMillis();
                ReceivePrefs.setQuickWidgetLastTime(context, quickWidgetLastTime);
            }
            // Example: show count 0, last time 10 hours ago, default first delay 24 hours, so
            // elapsed is below the delay and the method returns false.
            long elapsed = System.currentTimeMillis() - quickWidgetLastTime;
            // the first showing and the later ones use different waiting times
            if ((quickWidgetShowCount == 0 && elapsed < getFirstDelayMillis()) || (quickWidgetShowCount > 0 && elapsed < getRepeatDelayMillis())) {
                return false;
            }
            // The remote switch is read only after the timing checks pass.
            if (!RemoteConfigHelper.getBooleanConfig("use_add_widget_popup")) {
                return false;
            }
            new AddWidgetDialog(context).show();
            return true;
        }
    }
}
