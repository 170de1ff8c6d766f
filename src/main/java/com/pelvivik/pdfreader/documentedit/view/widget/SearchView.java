/*
 * A search bar built around an EditText. open makes the view visible, focuses the field, shows the
 * keyboard and reports onShow. close hides the view only when hideWhenClosed is set, clears the
 * text, then reports onHide and onEmpty. Touching the unfocused field opens it, and losing focus
 * while the field is empty closes it. The send or Enter action hides the keyboard and, for
 * non-blank text, fires onSearchAction. Typed queries reach the listener through a lazily created
 * SearchViewHelper that is bound on each attach to the window. Screens register either the
 * low-level Callback or a SearchCallback, which setCallback adapts onto Callback.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelvivik.pdfreader.documenteditor.R;

import app.attrs.AttrIds;
import app.prefs.DeviceInfoHelper;
import app.ui.SearchViewHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

public final class SearchView extends FrameLayout {
    /**
     * The helper is built on the first getValue, which happens in bindHelper. The same instance is
     * then reused each time the view is attached again.
     */
    public final Lazy helperLazy = LazyKt.lazy(SearchViewHelperFactory.INSTANCE);
    public Callback listener;
    /**
     * Defaults to true, so close sets the view to GONE. When false, close clears and reports but
     * leaves the bar on screen.
     */
    public boolean hideWhenClosed = true;


    public interface Callback {
        void onEmpty();

        void onClear();

        void onShow();

        void onHide();

        void search(String query);

        final class DefaultImpls {
            public static void onHide(Callback callback) {
            }
        }
    }

    /**
     * The callback form the screens implement: opened/closed follow onShow/onHide, the query
     * follows search, and an emptied or cleared query is onSearchCleared. onSearchAction is the
     * keyboard's send action on a non-empty query.
     */
    public interface SearchCallback {
        void onSearchOpened();

        void onSearchClosed();

        void onQueryChanged(String query);

        void onSearchCleared();

        default void onSearchAction() {
        }

        final class SearchCallbackDefaults {
            private SearchCallbackDefaults() {
            }

            public static void onSearchAction(SearchCallback callback) {
            }
        }
    }

    /**
     * Only the editor-action handler reads this field. It is assigned only by
     * setCallback(SearchCallback); setCallback(Callback) leaves it as it was.
     */
    public SearchCallback searchCallback;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come first, because the attribute handling below looks up inflated
        // children such as the start icon and the search container.
        LayoutInflater.from(context).inflate(R.layout.layout_search_view, this, true);

        if (attrs != null) {
            TypedArray a = context.getResources().obtainAttributes(attrs, AttrIds.SearchView);
            hideWhenClosed = a.getBoolean(
                    R.styleable.SearchBar_searchHideWhenClosed,
                    true
            );
            View startIcon = getStartIcon();
            if (startIcon != null) {
                startIcon.setVisibility(a.getBoolean(
                        R.styleable.SearchBar_searchShowStartIcon,
                        true) ? VISIBLE : GONE);
            }
            // A color of 0 is the default and means no tint is applied, so a fully transparent
            // tint cannot be set through this attribute.
            int colorFilter = a.getColor(R.styleable.SearchBar_searchColorFilter, 0);
            if (colorFilter != 0) {
                setColorFilter(colorFilter);
            }
            a.recycle();
        }

        EditText edt = getEdt();
        if (edt != null) {
            edt.setOnTouchListener((v, event) -> {
                // Only ACTION_DOWN on a field that is not yet focused calls open, so taps inside
                // an already focused field do not repeat onShow. Returning false lets the EditText
                // still handle the touch, for example placing the cursor.
                boolean requestOpen = event != null && event.getAction() == MotionEvent.ACTION_DOWN;
                if (requestOpen) {
                    EditText editText = getEdt();
                    boolean notFocusedYet = editText != null && !editText.isFocused();
                    if (notFocusedYet) {
                        open();
                    }
                }
                return false;
            });
        }

        EditText edtFocus = getEdt();
        if (edtFocus != null) {
            edtFocus.setOnFocusChangeListener((v, hasFocus) -> {
                // Focus loss closes the bar only when the text is empty. With a query present, the
                // bar stays open so the results remain.
                if (!hasFocus) {
                    EditText editText = getEdt();
                    String text = editText != null && editText.getText() != null
                            ? editText.getText().toString()
                            : null;
                    if ((text == null ? "" : text).length() == 0) {
                        close();
                    }
                }
            });
        }

        EditText edtAction = getEdt();
        if (edtAction != null) {
            edtAction.setOnEditorActionListener((v, actionId, event) -> {
                // Either the IME send action or an Enter key event is accepted. Key events act
                // only on ACTION_UP, so a down/up pair fires once, while returning true consumes
                // both.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == 66 /* KEYCODE_ENTER */)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        EditText editText = getEdt();
                        // The text is trimmed first, so input such as "  " shows the toast.
                        // hideSearch(false) keeps the query in the field.
                        if (StringsKt.trim(String.valueOf(editText != null ? editText.getText() : null)).toString().length() > 0) {
                            hideSearch(false);
                            if (searchCallback != null) searchCallback.onSearchAction();
                        } else {
                            Toast.makeText(context, R.string.plz_enter_content, Toast.LENGTH_SHORT).show();
                        }
                    }
                    return true;
                }
                return false;
            });
        }

        View closeButton = getBtnClose();
        if (closeButton != null) {
            // The close button empties the field and reports onClear but does not call close, so
            // the bar stays visible.
            closeButton.setOnClickListener(v -> {
                EditText editText = getEdt();
                if (editText != null) {
                    editText.setText("");
                }
                if (listener != null) {
                    listener.onClear();
                }
            });
        }
    }

    private SearchViewHelper getSearchViewHelper() {
        return (SearchViewHelper) helperLazy.getValue();
    }

    private View getBtnClose() {
        return findViewById(R.id.btnClose);
    }

    private View getStartIcon() {
        return findViewById(R.id.start_icon);
    }

    private View getLlSearchView() {
        return findViewById(R.id.ll_search_view);
    }

    private EditText getEdt() {
        return (EditText) findViewById(R.id.edt_search);
    }

    /**
     * Clearing focus triggers the focus listener, which closes the bar if the field is empty at
     * that moment. The text is emptied only after focus has been cleared.
     */
    public final void hideSearch(boolean clearText) {
        DeviceInfoHelper.hideKeyboard(getEdt());
        EditText editText = getEdt();
        if (editText != null) {
            editText.clearFocus();
        }
        if (clearText) {
            editText = getEdt();
            if (editText != null) {
                editText.setText("");
            }
        }

    }


    /**
     * Returns the default color of the container's background tint, or 0 when the container or its
     * tint is missing.
     */
    public final int getCurrentColorFilter() {
        View llSearchView = getLlSearchView();
        if (llSearchView != null && llSearchView.getBackgroundTintList() != null) {
            return llSearchView.getBackgroundTintList().getDefaultColor();
        }
        return 0;
    }

    public final void setColorFilter(int color) {

        View llSearchView = getLlSearchView();
        if (llSearchView != null) {
            llSearchView.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * Never returns null: a missing field or missing text gives "". The text is returned
     * untrimmed.
     */
    public final String getSearch() {
        EditText editText = getEdt();
        String text = editText != null && editText.getText() != null
                ? editText.getText().toString()
                : null;
        return text == null ? "" : text;
    }

    /**
     * Unlike getSearch, whitespace-only text counts as empty here, so "  " gives false.
     */
    public final boolean hasText() {
        EditText editText = getEdt();
        if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
                return !StringsKt.isBlank(text);
            }
        }
        return false;
    }

    /**
     * The order is onHide then onEmpty. Through the SearchCallback adapter, this becomes
     * onSearchClosed followed by onSearchCleared.
     */
    public final void close() {
        if (hideWhenClosed) {
            setVisibility(GONE);
        }
        hideSearch(true);
        if (listener != null) {
            listener.onHide();
        }
        if (listener != null) {
            listener.onEmpty();
        }
    }

    /**
     * Always sets the view to VISIBLE, whatever the value of hideWhenClosed.
     */
    public final void open() {
        setVisibility(VISIBLE);
        EditText editText = getEdt();
        if (editText != null) {
            editText.requestFocus();
        }
        DeviceInfoHelper.showKeyboard(getEdt());
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindHelper();
    }

    /**
     * Runs on every attach to the window. It routes each query from the helper: an empty one goes
     * to onEmpty, anything else goes to search.
     */
    public final void bindHelper() {
        getSearchViewHelper()
                .attachEditText(getEdt())
                .attachCloseButton(getBtnClose())
                .setOnSearchListener(query -> {
                    if (TextUtils.isEmpty(query)) {
                        if (listener != null) {
                            listener.onEmpty();
                        }
                    } else {
                        if (listener != null) {
                            listener.search(query);
                        }
                    }
                });
    }

    public final void setCallback(Callback callback) {
        this.listener = callback;
    }

    /**
     * onEmpty and onClear both map to onSearchCleared, so the screen cannot tell them apart. A
     * null callback clears both searchCallback and listener.
     */
    public final void setCallback(SearchCallback callback) {
        this.searchCallback = callback;
        setCallback(callback == null ? null : new Callback() {
            @Override
            public void onEmpty() {
                callback.onSearchCleared();
            }

            @Override
            public void onClear() {
                callback.onSearchCleared();
            }

            @Override
            public void onShow() {
                callback.onSearchOpened();
            }

            @Override
            public void onHide() {
                callback.onSearchClosed();
            }

            @Override
            public void search(String query) {
                callback.onQueryChanged(query);
            }
        });
    }

    /**
     * Alias for open.
     */
    public final void openSearch() {
        open();
    }

    /**
     * Alias for close.
     */
    public final void closeSearch() {
        close();
    }
}
