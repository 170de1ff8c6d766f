/*
 * Shows a full-screen dialog fragment with a transparent, undimmed background. It holds a title, a
 * description, an optional HH:mm:ss countdown and buttons for watching an ad, going premium or
 * closing. The LimitConfig comes from the field set by Factory.newInstance, or from the arguments
 * after the system recreates the fragment. When the remaining time is positive, onViewCreated
 * starts a one-second RxJava interval: CountdownTick turns each tick into text, SetTextAction
 * writes it on the main thread, and onDestroyView disposes the subscription. Every button
 * dismisses the dialog first and then acts.
 */
package app.dialog3;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.pelvivik.pdfreader.documentedit.screens.activities.PremiumActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Ref.LongRef;

import app.prefs.StatusBars;

import io.reactivex.Observable;

public final class LimitDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Static entry point for creating the fragment through Factory.newInstance.
     */
    public static final Factory Companion = new Factory(null);
    public LimitConfig config;
    /**
     * Held only in this field, so a recreated fragment has no callback and its ad button then only
     * closes the dialog.
     */
    public OnShowAdListener callback;
    public io.reactivex.disposables.Disposable subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null && getArguments() != null) {
            // The field is still set right after newInstance; it is null only for a recreated
            // instance, which then reads its copy from the arguments.
            config = (LimitConfig) getArguments().getSerializable("config");
        }
        StatusBars.setStatusBarLight(requireActivity(), true);
        // Style 1 is DialogFragment.STYLE_NO_TITLE, applied together with the limit dialog theme.
        setStyle(1, R.style.style_dialog_limit);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {
            // Here -1 is MATCH_PARENT for both width and height, and color 0 is fully transparent;
            // no dimming is drawn behind the dialog.
            window.setLayout(-1, -1);
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setDimAmount(0.0f);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_limit, container, false);
        LimitConfig localConfig = this.config;
        // Without a config, the layout's own texts stay as they were inflated.
        if (localConfig != null) {
            TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
            titleView.setText(localConfig.getTitle());
            titleView.setTypeface(Typeface.create(titleView.getTypeface(), localConfig.getTitleStyle()));
            ((TextView) view.findViewById(R.id.tvDesc)).setText(localConfig.getDesc());
            ((TextView) view.findViewById(R.id.tv2)).setText(localConfig.getSubDescWatchAd());
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LimitConfig localConfig = this.config;
        long j = 0;
        boolean z = false;
        // Only a positive remaining time starts the countdown; zero or a missing config leaves the
        // countdown views untouched.
        if (localConfig != null && localConfig.getRemainingTime() > 0) {
            z = true;
        }
        if (z) {
            LimitConfig localConfig2 = this.config;
            if (localConfig2 != null) {
                j = localConfig2.getRemainingTime();
            }
            showCountdown(j);
        }
        View button = view.findViewById(R.id.btn_show_ad);
        if (button != null) {
            button.setOnClickListener(this);
        }
        View button2 = view.findViewById(R.id.btn_premium);
        if (button2 != null) {
            button2.setOnClickListener(this);
        }
        View button3 = view.findViewById(R.id.btn_close);
        if (button3 != null) {
            button3.setOnClickListener(this);
        }
    }

    // Rounds to the nearest second and formats as HH:mm:ss.
    public final String formatTime(long milliseconds) {

        // For example, 3,661,400 ms gives (3,661,400 + 500) / 1000 = 3661 s, which splits into 1
        // h, 1 min and 1 s and prints as 01:01:01. Hours are not wrapped at 24.
        long totalSeconds = (milliseconds + 500) / 1000;
        long secs = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        String format = String.format("%02d:%02d:%02d", Arrays.copyOf(new Object[]{
                hours, minutes, secs
        }, 3));
        return format;
    }

    public final void showCountdown(long msec) {
        TextView remainingTimeView;
        View root = getView();
        TextView textView = null;
        if (root != null) {
            remainingTimeView = (TextView) root.findViewById(R.id.tvRemainingTime);

        } else {
            remainingTimeView = null;
        }
        // Both the time view and the label view must exist; if either one is missing, no countdown
        // starts and nothing is shown.
        if (remainingTimeView == null) {
            return;
        }
        View root2 = getView();
        if (root2 != null) {
            textView = (TextView) root2.findViewById(R.id.tv);
        }
        if (textView != null) {
            remainingTimeView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            LongRef remaining = new LongRef();
            remaining.element = msec;

            // The start value is written at once so the view is not blank during the first second.
            remainingTimeView.setText(formatTime(remaining.element));

            // Ticks every second, counting the remaining time down to zero.
            CountdownTick tick = new CountdownTick(remaining, this);
            // Interval values are ignored. Each tick takes one second off the shared LongRef, and
            // formatting happens before results move to the main thread, where the text view is
            // updated.
            Observable<String> observable =
                    Observable.interval(1L, TimeUnit.SECONDS)
                            .map(value -> tick.invoke(value))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

            SetTextAction setTextAction = new SetTextAction(remainingTimeView);
            // Kept so that onDestroyView can stop the ticks; the interval does not stop on its own
            // at zero and keeps showing 00:00:00.
            subscription = observable.subscribe(value -> setTextAction.invoke(value),
                    error -> ErrorLogger.INSTANCE.invoke(error));

        }
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog first; the close button has no other action.
        dismiss();
        int id = v.getId();
        if (id == R.id.btn_premium) {
            PremiumActivity.launch(getContext());
        } else if (id == R.id.btn_show_ad) {
            OnShowAdListener localCb = this.callback;
            if (localCb != null) {
                localCb.onShowAdClicked();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing before the views go away stops ticks from writing into a destroyed text view,
        // and resetting the field lets a later view start fresh.
        io.reactivex.disposables.Disposable disposable = this.subscription;
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            this.subscription = null;
        }
        super.onDestroyView();
    }

    public final void show(FragmentManager manager) {
        // The tag is the class's simple name, LimitDialogFragment.
        super.show(manager, kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(LimitDialogFragment.class).getSimpleName());
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * The config also goes into the arguments, so a fragment the system recreates keeps its
         * texts and countdown; the callback is a field and is lost then.
         */
        public final LimitDialogFragment newInstance(LimitConfig config, OnShowAdListener callBack) {
            LimitDialogFragment fragment = new LimitDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable("config", config);
            fragment.setArguments(args);
            fragment.config = config;
            fragment.callback = callBack;
            return fragment;
        }

        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface OnShowAdListener {
        void onShowAdClicked();
    }

}
