/*
 * A TextWatcher that, on every edit, updates the close button and restarts one delayed runnable on
 * the main looper, so only the last edit in a burst reaches the listener.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches a search field: the close button shows only while there is text, and the listener
 * gets the text once typing pauses for SEARCH_DELAY_MS.
 */
public final class SearchViewHelper implements TextWatcher {

    public static final long SEARCH_DELAY_MS = 300L;

    public interface OnSearchListener {
        void onSearch(String query);
    }

    /**
     * The main looper makes the listener always run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One runnable instance, so removeCallbacks can find and drop the earlier post.
     */
    public final Runnable searchRunnable = this::dispatchSearch;
    public EditText editText;
    public View closeButton;
    public OnSearchListener listener;

    /**
     * Watches the field; attaching the same field again does not add a second watcher.
     */
    public SearchViewHelper attachEditText(EditText editText) {
        if (this.editText != null) {
            // The old field's watcher is removed first, so attaching the same field again leaves
            // exactly one watcher.
            this.editText.removeTextChangedListener(this);
        }
        this.editText = editText;
        if (editText != null) {
            editText.addTextChangedListener(this);
        }
        // With a null field the text is "" and the button hides.
        updateCloseButton();
        return this;
    }

    public SearchViewHelper attachCloseButton(View closeButton) {
        this.closeButton = closeButton;
        updateCloseButton();
        return this;
    }

    public SearchViewHelper setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
        return this;
    }

    public String getText() {
        return editText != null && editText.getText() != null ? editText.getText().toString() : "";
    }

    public void updateCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(getText().isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void dispatchSearch() {
        if (listener != null) {
            // Reads the field at dispatch time, so the listener gets the latest text, not the text
            // of the edit that posted it.
            listener.onSearch(getText());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateCloseButton();
        handler.removeCallbacks(searchRunnable);
        // Typing "a" and then "ab" 200 ms later cancels the first post, so the listener hears "ab"
        // once, 300 ms after the last edit.
        handler.postDelayed(searchRunnable, SEARCH_DELAY_MS);
    }
}
