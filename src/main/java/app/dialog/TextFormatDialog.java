/*
 * Offers paragraph formatting buttons for alignment, bullet and numbered lists and indentation,
 * and marks them from the state of the document's selection. Clicks do not change the document
 * here; each is forwarded to a FormatActionListener, and then the button states are read back from
 * the document so they follow whatever the listener changed. The buttons are looked up once in
 * bindButtons, which must run before updateButtonStates uses the fields.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.d_2;
import com.pelvivik.pdfreader.documenteditor.R;

import app.editor.PresentationEditor;

public class TextFormatDialog extends BaseDialog implements View.OnClickListener{

    public FormatActionListener listener;
    public SODoc doc;
    /**
     * Only its selection limits and whether it is a PresentationEditor are consulted.
     */
    public d_2 editor;

    public View alignLeftButton;
    public View alignCenterButton;
    public View alignRightButton;
    public View alignJustifyButton;
    public View bulletListButton;
    public View numberListButton;
    public View indentDecreaseButton;
    public View indentIncreaseButton;

    public TextFormatDialog (@NonNull Context context, SODoc doc, d_2 editor, FormatActionListener listener) {
        super(context);
        setContentView(R.layout.dialog_choose_format);

        this.listener = listener;
        this.doc = doc;
        this.editor = editor;

        bindButtons();
        updateButtonStates();
    }

    /**
     * Stores each button in a field and routes every click, including close, to onClick.
     */
    public final void bindButtons() {
        alignLeftButton = findViewById(R.id.align_left_button);
        alignCenterButton = findViewById(R.id.align_center_button);
        alignRightButton = findViewById(R.id.align_right_button);
        alignJustifyButton = findViewById(R.id.align_justify_button);
        bulletListButton = findViewById(R.id.list_bullets_button);
        numberListButton = findViewById(R.id.list_numbers_button);
        indentDecreaseButton = findViewById(R.id.indent_decrease_button);
        indentIncreaseButton = findViewById(R.id.indent_increase_button);

        alignLeftButton.setOnClickListener(this);
        alignCenterButton.setOnClickListener(this);
        alignRightButton.setOnClickListener(this);
        alignJustifyButton.setOnClickListener(this);
        bulletListButton.setOnClickListener(this);
        numberListButton.setOnClickListener(this);
        indentDecreaseButton.setOnClickListener(this);
        indentIncreaseButton.setOnClickListener(this);

        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    // levels[0] is the current indentation level, levels[1] the maximum
    public final boolean canDecreaseIndent(SODoc doc) {
        // Example: levels {2, 5} allow decreasing and {0, 5} do not; a null array also disables
        // it.
        int[] levels = doc.getIndentationLevel();
        return null != levels && levels[0] > 0;
    }

    public final boolean canIncreaseIndent(SODoc doc) {
        int[] levels = doc.getIndentationLevel();
        // Example: {2, 5} allows increasing and {5, 5} does not; null disables it.
        return null != levels && levels[0] < levels[1];
    }

    public final void updateButtonStates() {
        // Without a document, an editor or an active selection, the buttons keep their previous or
        // layout states, and the option list visibility is left unchanged too.
        if (doc == null || editor == null || editor.getSelectionLimits() == null || !editor.getSelectionLimits().getIsActive()) {
            return;
        }
        alignLeftButton.setSelected(doc.getSelectionIsAlignLeft());
        alignCenterButton.setSelected(doc.getSelectionIsAlignCenter());
        alignRightButton.setSelected(doc.getSelectionIsAlignRight());
        alignJustifyButton.setSelected(doc.getSelectionIsAlignJustify());

        bulletListButton.setSelected(doc.getSelectionListStyleIsDisc());
        numberListButton.setSelected(doc.getSelectionListStyleIsDecimal());

        indentDecreaseButton.setEnabled(canDecreaseIndent(doc));
        indentIncreaseButton.setEnabled(canIncreaseIndent(doc));

        boolean isPresentationEditor = this.editor instanceof PresentationEditor;
        // The option list section is hidden for a PresentationEditor and shown for other editors.
        findViewById(R.id.llOptionList).setVisibility(isPresentationEditor ? View.GONE: View.VISIBLE);

    }

    @Override
    public void dismiss() {
        // onDismiss fires before the base dismiss on every close.
        if (listener != null) listener.onDismiss();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if(listener == null) return;

        switch (v.getId()) {
            case R.id.align_left_button:
                listener.onAlignLeft();
                break;

            case R.id.align_center_button:
                listener.onAlignCenter();
                break;

            case R.id.align_right_button:
                listener.onAlignRight();
                break;

            case R.id.align_justify_button:
                listener.onJustify();
                break;

            case R.id.list_bullets_button:
                // The selected state was set from getSelectionListStyleIsDisc, so a tap on an
                // active bullet list removes the list instead of applying it again.
                if (bulletListButton.isSelected()) {
                    listener.onRemoveList();
                } else {
                    listener.onBulletList();
                }
                break;

            case R.id.list_numbers_button:
                // The same toggle for numbered lists, keyed on getSelectionListStyleIsDecimal.
                if (numberListButton.isSelected()) {
                    listener.onRemoveList();
                } else {
                    listener.onNumberList();
                }
                break;

            case R.id.indent_decrease_button:
                listener.onIndentDecrease();
                break;

            case R.id.indent_increase_button:
                listener.onIndentIncrease();
                break;

            case R.id.btn_close:
                // Returns rather than breaking, so button states are not refreshed on a dialog
                // that is closing.
                this.dismiss();
                return;
        }

        // Re-reads the document after each forwarded action so the selected and enabled states
        // match its new state.
        updateButtonStates();
    }

    public interface FormatActionListener {
        void onAlignLeft();

        void onAlignCenter();

        void onAlignRight();

        void onJustify();

        void onBulletList();

        void onNumberList();

        void onRemoveList();

        void onIndentDecrease();

        void onIndentIncrease();

        void onDismiss();
    }
}
