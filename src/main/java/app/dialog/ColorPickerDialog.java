/*
 * Lets the user pick a color from a compact palette or an expanded grid, plus an opacity
 * percentage, and reports each change to a callback as a color string. The compact palette's arrow
 * switches to the grid and the back button returns. Each switch copies the current selection
 * across so both views agree. Any color tap or user drag of the seek bar calls submit, which reads
 * whichever palette is visible, applies opacity when useOpacity is set, and passes the result on
 * without closing the dialog. Closing goes through dismiss, which tells the callback first.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documentedit.view.widget.ColorsView;
import com.pelvivik.pdfreader.documenteditor.R;

import app.prefs.ColorUtils;

public class ColorPickerDialog extends BaseDialog {
    public ColorsView colorsView;
    public SeekBar opacitySeekBar;
    public TextView percentText;
    public View solidPanel;

    /**
     * Defaults to false and is not set in this class; while it is false, submit ignores the seek
     * bar and uses full opacity.
     */
    public boolean useOpacity;
    public View gridPanel;
    public ColorCallback callback;

    public interface ColorCallback {
        void onColorPicked(Dialog dialog, String color);
        void onDismiss();
    }

    public ColorsView colorsGrid;

    public ColorPickerDialog(@NonNull Context context, String currentColor, boolean allowNone, int dialogTitle, int resourceId, ColorCallback callback) {
        super(context);
        setContentView(R.layout.dialog_choose_color);
        this.callback = callback;

        ((TextView) findViewById(R.id.tvTitle)).setText(dialogTitle);

        // A positive layout id is inflated and added to the header; zero or a negative id adds
        // nothing.
        if (resourceId > 0) {
            View view = LayoutInflater.from(context).inflate(resourceId, null);
            ((ViewGroup) findViewById(R.id.header_top)).addView(view);
        }

        findViewById(R.id.btn_close).setOnClickListener(this::onClose);
        findViewById(R.id.btn_back).setOnClickListener(this::onBack);
        colorsView = findViewById(R.id.colorViews);
        opacitySeekBar = findViewById(R.id.seekbar);
        percentText = findViewById(R.id.percent);
        solidPanel = findViewById(R.id.ln_1);
        gridPanel = findViewById(R.id.ln_colors);
        colorsGrid = findViewById(R.id.colorViewsGrid);

        colorsView.setUseNone(allowNone);
        colorsView.setListener(new ColorsView.ColorSelectionListener() {
            @Override
            public void onColorSelected(@NonNull String color) {
                // The tapped color is not used directly; submit reads the selection back from
                // whichever palette is visible.
                submit();
            }

            @Override
            public void onArrowClicked() {
                setGridMode(true);
            }
        });

        colorsGrid.setUseNone(allowNone);
        colorsGrid.setListener(new ColorsView.ColorSelectionListener() {
            @Override
            public void onColorSelected(@NonNull String color) {
                submit();
            }

            @Override
            public void onArrowClicked() {
            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags submit; the setProgress call in setInitialColor reports fromUser
                // as false, so it sends nothing.
                if (fromUser) {
                    submit();
                    updatePercent(progress);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        setInitialColor(currentColor);
    }

    @Override
    public void dismiss() {
        if (callback != null) callback.onDismiss();
        super.dismiss();
    }

    private void onClose(View view) {
        dismiss();
    }

    private void onBack(View view) {
        setGridMode(false);
    }

    public final void setGridMode(boolean showGrid) {
        if (showGrid) {
            // Copying the selection matters because submit reads only the visible palette, which
            // could otherwise report a stale color.
            colorsGrid.setSelectedColor(colorsView.getSelectedColor());
            solidPanel.setVisibility(View.GONE);
            gridPanel.setVisibility(View.VISIBLE);
        } else {
            colorsView.setSelectedColor(colorsGrid.getSelectedColor());
            solidPanel.setVisibility(View.VISIBLE);
            gridPanel.setVisibility(View.GONE);
        }
    }

    public final void setInitialColor(String color) {
        // For example, an alpha of 0.5 sets the bar and the label to 50. Only the compact palette
        // receives the color here; the grid gets it when it is opened.
        float alpha = ColorUtils.INSTANCE.alphaOf(color);
        opacitySeekBar.setProgress((int) (alpha * 100));
        updatePercent((int) (alpha * 100));
        colorsView.setSelectedColor(color);
    }

    public final void submit() {
        ColorsView selectedView = gridPanel.getVisibility() == View.VISIBLE ? colorsGrid : colorsView;
        String color = selectedView.getSelectedColor();
        // With no selection, a fixed fallback color string is sent and opacity is not applied.
        if (TextUtils.isEmpty(color)) {
            if (callback != null) callback.onColorPicked(this, "#FFFFFFFF");
            return;
        }
        // Progress 45 gives an alpha of 0.45; without useOpacity the alpha is always 1.0.
        float alpha = useOpacity ? opacitySeekBar.getProgress() == 0.0f ? 0.0f : (float) opacitySeekBar.getProgress() / 100.0f : 1.0f;
        color = ColorUtils.INSTANCE.withAlpha(color, alpha);
        if (callback != null) callback.onColorPicked(this, color);
    }

    public final void updatePercent(int progress) {
        // The number is shown underlined; API 24 and later use the fromHtml overload that takes
        // flags.
        String html = "<u>" + progress + "</u>";
        if (Build.VERSION.SDK_INT >= 24) percentText.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        else percentText.setText(Html.fromHtml(html));
    }
}
