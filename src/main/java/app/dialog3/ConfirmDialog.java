/*
 * A reusable yes/no dialog. The setters store texts, an icon and a button color in fields, and
 * setupViews copies them onto the views, so the setters must be called before that point to take
 * effect. setupViews uses the view fields that bindViews assigns from initData, so it depends on
 * initData having run first. Both buttons notify the optional Listener and then dismiss.
 */
package app.dialog3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.BaseDialog;

import com.pelvivik.pdfreader.documenteditor.R;

public class ConfirmDialog extends BaseDialog {
    public String title;

    public String message;

    public String positiveText;

    public String negativeText;

    /**
     * Zero means unset. A nonzero value recolors only the cancel button.
     */
    public int textColor;

    /**
     * Zero means no icon. Only a positive resource id reveals the icon card.
     */
    public int iconRes;

    public TextView tvTitle;

    public TextView tvMessage;

    public Button btnContinue;

    public Button btnCancel;

    public View cardIcon;

    public ImageView imageIcon;

    public boolean showCancel = true;
    /**
     * Has no setter. At the default CENTER the message keeps the gravity from the layout.
     */
    public int gravity = Gravity.CENTER;

    public Listener listener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    public void setTitle(int textId) {
        // Resolves the string at once and stores it for setupViews instead of passing the id to
        // the superclass.
        this.title = getContext().getString(textId);
    }

    public void setTitleText(String titleText) {
        this.title = titleText;
    }

    public void setShowCancel(boolean b) {
        this.showCancel = b;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageRes(int textId) {
        this.message = getContext().getString(textId);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPositiveTextRes(int textId) {
        this.positiveText = getContext().getString(textId);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setNegativeTextRes(int textId) {
        this.negativeText = getContext().getString(textId);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void setupViews() {
        tvTitle.setText(title);
        tvMessage.setText(message);
        if (gravity != Gravity.CENTER) {
            tvMessage.setGravity(gravity);
        }
        if (iconRes > 0) {
            cardIcon.setVisibility(View.VISIBLE);
            imageIcon.setImageResource(this.iconRes);
        }
        // A null or empty label leaves the layout's default button text.
        if (positiveText != null && !positiveText.isEmpty()) {
            btnContinue.setText(positiveText);
        }
        if (negativeText != null && !negativeText.isEmpty()) {
            btnCancel.setText(negativeText);
        }
        if (textColor != 0) {
            btnCancel.setTextColor(textColor);
        }
        // Visibility is applied last, so a hidden cancel button stays hidden even if a label or
        // color was set on it.
        btnCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        bindViews();
    }

    public final void bindViews() {
        tvTitle = findViewById(R.id.tvTitle);
        tvMessage = findViewById(R.id.tvMessage);
        btnContinue = findViewById(R.id.btn_continue);
        btnCancel = findViewById(R.id.btn_cancel);
        cardIcon = findViewById(R.id.cardIcon);
        imageIcon = findViewById(R.id.imageIcon);

        btnContinue.setOnClickListener(this::onContinue);

        btnCancel.setOnClickListener(this::onCancel);
    }


    private void onContinue(View v) {
        if (listener != null) {
            listener.onContinue();
        }
        dismiss();
    }

    private void onCancel(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    public interface Listener {
        void onContinue();

        void onCancel();
    }
}
