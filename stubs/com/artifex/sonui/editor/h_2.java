// Stand-in for the document UI's obfuscated editor view (h_2): the view that hosts a document
// view (getDocView) with its tool bars, inflated from getLayoutId() when first attached (then
// c1() finds the views). e1() is the editor view created last; e3 is the page margin shared with
// slide pages; k0 holds the feature switches. H0() is its activity, d1/A1/H4 find views and set
// their visibility, b(page, select) goes to a page. The mode queries T1, S1, U1, X1 are off with
// the stand-in engine (no keyboard editing, no redaction); the other obfuscated members are hooks
// that editor views of the app override. d1(id) finds a tool bar button and makes the view its
// click listener (a view of the document screen's own layout, which is not inflated twice, is
// found in the window). open(uri) opens a document in a document view of the editor view's own
// (the app's sheet view, GuardedActivity, for a spreadsheet; for the
// editor views that are not DocumentViews, which open through the app's DocViewLayoutListener).
// The editors' shared tool bar (text format, font, text colour, search) opens the app's dialogs
// on the document; a search ends by telling the document activity the hits (c_2.z0).
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.artifex.solib.ConfigOptions;
import com.artifex.solib.SODoc;

public class h_2 extends FrameLayout implements View.OnClickListener {

    /** Margin around slide pages, in pixels. */
    public static int e3;

    private static h_2 current;

    /** The feature switches. */
    public ConfigOptions k0 = ConfigOptions.a();

    private boolean prepared;
    private boolean screensLayout;  // the layout is the document screen's own, shown already

    public h_2(Context context) {
        super(context);
        current = this;
    }

    /** The editor view created or shown last. */
    public static h_2 e1() {
        return current;
    }

    public boolean T1() {
        return false;
    }

    public boolean S1() {
        return false;
    }

    public boolean U1() {
        return false;
    }

    public boolean X1() {
        return false;
    }

    private d_2 ownDocView;
    private DocumentController ownController;

    /** The document view: the one open() made, none before. */
    public d_2 getDocView() {
        return ownDocView;
    }

    /** Opens the document at uri in a document view beneath the editor view's tool bars. */
    public void open(android.net.Uri uri) {
        final Activity activity = H0();
        String ext = com.artifex.solib.FileExtensionResolver.getExtension(uri.getPath());
        // a spreadsheet is shown in the app's sheet view
        final d_2 view = ext.equals("xls") || ext.equals("xlsx") ? new app.editor.GuardedActivity(activity)
                : new ActivityDocBridge(activity);
        view.B0 = this;
        addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        ownDocView = view;
        final DocumentController c = new DocumentController(activity, com.artifex.solib.SoLibraryProvider.getLibrary(activity));
        ownController = c;
        c.setEventListener(new DocumentController.DocumentEventListener() {
            @Override
            public void onDocumentLoaded() {
                view.setDoc(c.getDoc());
                E3();
            }
        });
        c.open(uri.getPath());
    }

    /** The activity the view is in. */
    public Activity H0() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity))
            c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    public View d1(int id) {
        View v = find(id);
        if (v != null)
            v.setOnClickListener(this);
        return v;
    }

    /** The view of the editor's layout, or of the window when the layout is the screen's own. */
    private View find(int id) {
        View v = findViewById(id);
        return v != null || !screensLayout ? v : H0().findViewById(id);
    }

    public void A1(int id, int visibility) {
        H4(find(id), visibility);
    }

    public void H4(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    /** Goes to page; select says whether it becomes the current page. */
    public void b(int page, boolean select) {
        d_2 docView = getDocView();
        if (docView != null)
            docView.scrollToPage(page, false);
    }

    /** Height of the soft keyboard over the window, 0 when hidden. */
    public int getKeyboardHeight() {
        View root = getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int covered = root.getHeight() - visible.bottom;
        return Math.max(0, covered);
    }

    public int getLayoutId() {
        return 0;
    }

    public int getBorderColor() {
        return Color.LTGRAY;
    }

    public int getHighlightPageNumberRes() {
        return 0;
    }

    public int getHighlightPageBackgroundRes() {
        return 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
        if (!prepared) {
            prepared = true;
            int layout = getLayoutId();
            screensLayout = H0() instanceof com.artifex.sonui.c_2 && layout == getResources().getIdentifier(
                    "sodk_editor_document", "layout", getContext().getPackageName());
            if (layout != 0 && !screensLayout)
                LayoutInflater.from(getContext()).inflate(layout, this, true);
            for (String name : new String[]{"text_format_button", "font_button", "font_color_button", "search_button"})
                d1(id(name));
            c1();
        }
    }

    /** Finds the views of the layout. */
    public void c1() {
    }

    /** Brings the tool bar states up to date. */
    public void E3() {
    }

    /** Shows the overflow items next to the anchor. */
    public void Q2(View anchor) {
    }

    public void V3() {
    }

    public void D4() {
    }

    /** The id of the app's view resource name. */
    int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    public void onClick(View v) {
        final d_2 view = getDocView();
        final SODoc doc = view != null ? view.getDoc() : null;
        if (doc == null || v.getId() == 0)
            return;
        if (v.getId() == id("text_format_button"))
            new app.dialog.TextFormatDialog(getContext(), doc, view, new TextFormat(doc)).show();
        else if (v.getId() == id("font_button"))
            new app.dialog.FontChooserDialog(getContext(), doc).show();
        else if (v.getId() == id("font_color_button"))
            new app.dialog.ColorPickerDialog2(getContext(), doc.getSelectionFontColor(), false,
                    getResources().getIdentifier("sodk_editor_text_color", "string", getContext().getPackageName()), 0,
                    new app.dialog.ColorPickerDialog2.ColorPickListener() {
                        @Override
                        public void onColorPicked(android.app.Dialog dialog, String color) {
                            doc.setSelectionFontColor(color);
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }).show();
        else if (v.getId() == id("search_button") && find(id("search_text")) instanceof TextView)
            search(doc, ((TextView) find(id("search_text"))).getText().toString());
    }

    /** Searches the document off the main thread, showing the app's searching dialog meanwhile. */
    private void search(final SODoc doc, final String text) {
        final app.dialog.SearchingDialog dialog = new app.dialog.SearchingDialog(getContext(),
                this instanceof DocumentView ? new SearchCancelHandler((DocumentView) this) : doc::cancelSearch);
        dialog.show();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final int hits = doc.search(text);
            main.post(() -> {
                if (hits < 0)
                    return;
                dialog.dismiss();
                if (H0() instanceof com.artifex.sonui.c_2)
                    ((com.artifex.sonui.c_2) H0()).z0(text, hits);
            });
        }, "search").start();
    }

    /** The text format dialog's choices, put on the document's selection. */
    private static class TextFormat implements app.dialog.TextFormatDialog.FormatActionListener {
        private final SODoc doc;

        TextFormat(SODoc doc) {
            this.doc = doc;
        }

        public void onAlignLeft() {
            doc.setSelectionAlignment(0);
        }

        public void onAlignCenter() {
            doc.setSelectionAlignment(1);
        }

        public void onAlignRight() {
            doc.setSelectionAlignment(2);
        }

        public void onJustify() {
            doc.setSelectionAlignment(3);
        }

        public void onBulletList() {
            doc.setSelectionListStyle("disc");
        }

        public void onNumberList() {
            doc.setSelectionListStyle("decimal");
        }

        public void onRemoveList() {
            doc.setSelectionListStyle("");
        }

        public void onIndentDecrease() {
            doc.setIndentationLevel(doc.getIndentationLevel()[0] - 1);
        }

        public void onIndentIncrease() {
            doc.setIndentationLevel(doc.getIndentationLevel()[0] + 1);
        }

        public void onDismiss() {
        }
    }
}
