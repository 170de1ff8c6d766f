/*
 * Lets the user pick a color from a grid of 20 preset hex strings or by typing a hex code, and
 * reports the chosen string through onColorSelected. Typing and grid taps both end up in the edit
 * text: a grid tap writes the preset into it, and the text watcher parses each edit, tints the
 * swatch through applyColor and, while the field has focus, syncs the grid selection. Each view is
 * looked up on its first getter call and cached, so no getter may run before the layout is set.
 * Confirm checks the text with Color.parseColor and keeps the dialog open on bad input.
 */
package app.dialog3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.ToastUtils;
import app.ui.adapters.ColorGridAdapter;
import app.ui2.BaseDialog;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ColorPickerDialog extends BaseDialog {
    /**
     * Built in the constructor. applyColor compares the typed text against it with exact string
     * equality, so a lower-case "#00a1d8" does not select the "#00A1D8" cell.
     */
    public final List<String> presetColors;
    public final Function1<String, Unit> onColorSelected;
    public final String initialColor;
    /**
     * Each Lazy wraps a findViewById lookup that runs on the first getValue and is reused after
     * that.
     */
    public final Lazy<EditText> editText;
    public final Lazy<RecyclerView> recyclerView;
    public final Lazy<View> colorView;
    public final Lazy<View> solidColorView;
    public final TextWatcher textWatcher;
    /**
     * Null until setupViews runs, which is why applyColor and setupViews check it before use.
     */
    public ColorGridAdapter adapter;

    public ColorPickerDialog(Context context, String str,
                             Function1<? super String, Unit> function1,
                             int i,
                             DefaultConstructorMarker defaultConstructorMarker) {
        // A set bit 2 in the mask replaces str with null, so a mask of 2 starts with a null
        // initialColor and a mask of 0 keeps str.
        this(context, (i & 2) != 0 ? null : str, function1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_color;
    }

    @Override
    public void setupViews() {
        List<String> list = this.presetColors;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // The grid listener only reacts to single-color taps, by writing the color into the edit
        // text. The text watcher then updates the swatch and the selection.
        this.adapter = new ColorGridAdapter(list, context, new ColorGridAdapter.ColorSelectionListener() {
            @Override
            public void onSelectionChanged(Set<String> set) {
            }

            @Override
            public void onColorSelected(String str) {
                Intrinsics.checkNotNullParameter(str, "color");
                editTextOf(ColorPickerDialog.this).setText(str);
            }
        });
        ColorGridAdapter colorGridAdapter = this.adapter;
        if (colorGridAdapter != null) {
            // Marks the starting color in the grid. initialColor may be null when no color was
            // given.
            colorGridAdapter.addSelectedColor(this.initialColor);
        }
        getRecyclerView().setAdapter(this.adapter);
    }

    @Override
    public void initData() {
        // With the watcher attached, every edit goes through parsing and applyColor, whether it
        // was typed or written by a grid tap.
        getEditText().addTextChangedListener(this.textWatcher);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onCancelClick(ColorPickerDialog.this, view);
            }
        });

        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                onConfirmClick(ColorPickerDialog.this, view);
            }
        });

        // Tints the swatch once at startup from a fixed ARGB value, before any text has been
        // typed.
        applyColor(-16777216);
    }

    /**
     * Always tints the swatch. The grid is touched only while the edit text has focus: text that
     * exactly matches a preset selects that cell, and any other valid color clears the grid
     * selection.
     */
    public final void applyColor(int i) {
        getColorView().setBackgroundTintList(ColorStateList.valueOf(i));
        if (getEditText().isFocused()) {
            String selectedColor = getEditText().getText().toString();
            if (this.presetColors.contains(selectedColor)) {
                ColorGridAdapter colorGridAdapter = this.adapter;
                if (colorGridAdapter != null) {
                    colorGridAdapter.selectColor(selectedColor);
                }
            } else {
                ColorGridAdapter colorGridAdapter2 = this.adapter;
                if (colorGridAdapter2 != null) {
                    colorGridAdapter2.clearSelection();
                }
            }
        }
    }

    /**
     * Unwraps the lazy view and fails fast on a null check if the id is not found.
     */
    public final EditText getEditText() {
        Object value = this.editText.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-edt>(...)");
        return (EditText) value;
    }

    public final RecyclerView getRecyclerView() {
        Object value = this.recyclerView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-recyclerView>(...)");
        return (RecyclerView) value;
    }

    public final View getColorView() {
        Object value = this.colorView.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-vColor>(...)");
        return (View) value;
    }

    /**
     * Static bridges that let the anonymous listeners reach instance members.
     */
    public static final void updateColorFromWatcher(ColorPickerDialog this$0, int i) {
        this$0.applyColor(i);
    }

    public static final EditText editTextOf(ColorPickerDialog this$0) {
        return this$0.getEditText();
    }

    public static final void onCancelClick(ColorPickerDialog this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.dismiss();
    }

    /**
     * Color.parseColor serves only as a validity check. It throws for text such as "#" or "#12",
     * which shows the invalid-color toast and keeps the dialog open. On success the raw string,
     * not the parsed int, goes to the callback before the dialog is dismissed.
     */
    public static final void onConfirmClick(ColorPickerDialog this$0, View view) {
        String string = this$0.getEditText().getText().toString();
        try {
            Color.parseColor(string);
            this$0.onColorSelected.invoke(string);
            this$0.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast(this$0.getContext(), this$0.getContext().getString(R.string.text_invalid_color));
        }
    }

    public ColorPickerDialog(Context context, String str, Function1<? super String, Unit> function1) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(function1, "onSelected");
        this.initialColor = str;
        this.onColorSelected = (Function1<String, Unit>) function1;
        this.recyclerView = LazyKt.lazy(() -> (RecyclerView) findViewById(R.id.recyclerView));
        this.editText = LazyKt.lazy(() -> (EditText) findViewById(R.id.edt));
        this.colorView = LazyKt.lazy(() -> findViewById(R.id.color));
        this.solidColorView = LazyKt.lazy(() -> findViewById(R.id.color_solid));
        this.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i3,
                                          int i4) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i,
                                      int i3, int i4) {
                // The watcher removes itself first, because the setText and setSelection calls
                // below would otherwise call it again recursively.
                getEditText().removeTextChangedListener(this);
                String string = getEditText().getText().toString();
                if (string.length() == 0) {
                    // An emptied field is refilled with "#", so the leading hash cannot be
                    // deleted. Because the listener is detached at this point, the refill is not
                    // parsed.
                    getEditText().setText("#");
                } else {
                    try {
                        // A partial code such as "#00A" throws and is ignored, which leaves the
                        // previous swatch tint. A complete "#00A1D8" parses and reaches
                        // applyColor.
                        updateColorFromWatcher(ColorPickerDialog.this, Color.parseColor(string));
                    } catch (Exception unused) {
                    }
                }
                // Putting the cursor at the end makes further typing append after the "#" prefix.
                getEditText().setSelection(editTextOf(ColorPickerDialog.this).getText().length());
                getEditText().addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        this.presetColors = CollectionsKt.listOf(
                "#000000",
                "#494949",
                "#767676",
                "#B0B0B0",
                "#DADADA",
                "#B51900",
                "#E22400",
                "#FE6351",
                "#FE8C82",
                "#FFC7C2",
                "#013B4F",
                "#00688B",
                "#00A1D8",
                "#72DBFF",
                "#CBF0FF",
                "#85C44B",
                "#C9DC29",
                "#BDF48B",
                "#E4F649",
                "#F1F7B7");
    }
}
