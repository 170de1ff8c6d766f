/*
 * Asks the user to confirm leaving. Continue only closes the dialog, while Exit calls
 * onExitConfirmed and then closes it. When the host context is an AppCompatActivity, bindListeners
 * creates an AdManager tied to that activity's lifecycle with AdsManager::canShowAds, and the
 * dismiss listener calls its onDestroy. The optional message replaces the layout text only if it
 * is set before bindViews runs.
 */
package app.dialog3;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.ui2.SimpleDialog;

import com.pelvivik.pdfreader.documenteditor.R;

import ne.AdsManager;
import ads.manager.AdManager;

public class ConfirmExitDialog extends SimpleDialog {

    public View btnContinue;
    public View btnExit;
    public Listener listener;
    public String message;

    /**
     * Kept so bindListeners can reach the activity lifecycle. It is cleared once the window
     * detaches.
     */
    public Context hostContext;
    public AdManager lifecycleObserver;

    public interface Listener {
        void onExitConfirmed();
    }

    public ConfirmExitDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
        hostContext=context;
    }



    @Override
    public void bindListeners() {
        // Any other context, such as an application context, leaves lifecycleObserver null, and
        // the dismiss listener then returns early.
        if (hostContext instanceof androidx.appcompat.app.AppCompatActivity) {
            lifecycleObserver = new AdManager(
                    AdsManager::canShowAds,
                    ((androidx.appcompat.app.AppCompatActivity) hostContext).getLifecycle()
            );
        }

    }

    @Override
    public void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_exit_dialog);
        configureWindow();
        bindViews();
        setOnDismissListener(this::onDialogDismissed);
    }


    public final void bindViews() {
        btnContinue = findViewById(R.id.btn_continue);
        btnExit = findViewById(R.id.btn_exit);

        TextView tvMessage = findViewById(R.id.tvMessage);
        if (tvMessage != null && !TextUtils.isEmpty(this.message)) {
            tvMessage.setText(this.message);
        }
        btnContinue.setOnClickListener(this::onContinue);
        btnExit.setOnClickListener(this::onExit);
    }

    /**
     * The transparent background lets the layout draw its own shape. The window spans the full
     * width and wraps its height. Back and outside taps close the dialog without notifying the
     * listener.
     */
    public final void configureWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.anim_open_dialog);
        setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void onDialogDismissed(DialogInterface d) {
        if(lifecycleObserver == null) return;

        lifecycleObserver.onDestroy();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hostContext = null;
    }

    private void onContinue(View v) {
        dismiss();
    }

    private void onExit(View v) {
        if (this.listener != null) {
            this.listener.onExitConfirmed();
        }
        dismiss();
    }
}
