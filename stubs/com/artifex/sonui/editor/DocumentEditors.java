// Stand-in for the document UI's choice of editor by document type. In edit mode the viewer
// (NUIView) shows over its pages the editor of the open document's type, opened on the same file:
// for a presentation (ppt, pptx) the app's PowerPointToolbar; for a word document (doc, docx) the
// app's TrackChangesToolbar, whose review bar is in the document screen's own layout and is shown
// while editing; for a spreadsheet (xls, xlsx) the app's sheet view (GuardedActivity) on the excel
// layout, whose formula, number format and alignment buttons open the app's dialogs; for a PDF its
// pages through the app's PageAdapter (DocPdfPageView pages); for any other document the app's
// OtherDocumentView. Leaving edit mode removes the editor.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.artifex.solib.FileExtensionResolver;
import com.artifex.solib.SODoc;

import java.io.File;

public class DocumentEditors {

    private final NUIView viewer;
    private h_2 editor;

    DocumentEditors(NUIView viewer) {
        this.viewer = viewer;
    }

    /** The editor shown, null outside edit mode. */
    public h_2 getEditor() {
        return editor;
    }

    /** Shows the editor for the document at path (editing), or removes the one shown. */
    void show(String path, boolean editing) {
        Activity activity = (Activity) viewer.getContext();
        if (editor != null) {
            viewer.removeView(editor);
            editor = null;
            reviewBar(activity, View.GONE);
        }
        if (!editing || path == null)
            return;
        switch (FileExtensionResolver.getExtension(path)) {
            case "ppt":
            case "pptx":
                editor = new PowerPointToolbar(activity);
                break;
            case "doc":
            case "docx":
                editor = new app.editor.TrackChangesToolbar(activity);
                reviewBar(activity, View.VISIBLE);
                break;
            case "xls":
            case "xlsx":
                editor = new SheetEditor(activity);
                break;
            case "pdf":
                editor = new PdfEditor(activity);
                break;
            default:
                editor = new OtherDocumentView(activity);
        }
        editor.setBackgroundColor(Color.LTGRAY);
        // over the pages, beneath the viewer's own controls (page indicator, Sign)
        viewer.addView(editor, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        Uri uri = Uri.fromFile(new File(path));
        if (editor instanceof DocumentView)
            ((DocumentView) editor).start(uri);
        else
            editor.open(uri);
    }

    private static void reviewBar(Activity activity, int visibility) {
        View bar = activity.findViewById(activity.getResources().getIdentifier("toolbar_view", "id", activity.getPackageName()));
        if (bar != null)
            bar.setVisibility(visibility);
    }

    /** The spreadsheet editor: the excel layout, with its formula, number format and alignment buttons. */
    static class SheetEditor extends h_2 {
        SheetEditor(Activity activity) {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return getResources().getIdentifier("sodk_editor_excel_document", "layout", getContext().getPackageName());
        }

        @Override
        public void c1() {
            d1(id("formula_button"));
            d1(id("number_format_button"));
            d1(id("alignment_button"));
        }

        @Override
        public void onClick(View v) {
            final app.editor.SheetEditorView sheet = (app.editor.SheetEditorView) getDocView();
            SODoc doc = sheet != null ? sheet.getDoc() : null;
            if (doc == null)
                return;
            if (v.getId() == id("formula_button"))
                new app.dialog.FormulaCategoryDialog(H0(), new app.dialog.FormulaCategoryDialog.FormulaCategoryListener() {
                    @Override
                    public void onCategorySelected(String category) {
                        final app.editor.FormulaAdapter formulae = new app.editor.FormulaAdapter(H0(), category);
                        new AlertDialog.Builder(H0()).setTitle(category).setAdapter(formulae,
                                (dialog, which) -> sheet.insertTextAtCursor(formulae.getItem(which) + "(")).show();
                    }

                    @Override
                    public void onDismiss() {
                    }
                }).show();
            else if (v.getId() == id("number_format_button"))
                new app.dialog.NumberFormatDialog2(getContext(), doc, () -> {
                }).show();
            else if (v.getId() == id("alignment_button"))
                new app.dialog.AlignmentDialog(getContext(), doc, () -> {
                }).show();
        }
    }

    /** The PDF editor: its pages come from the app's PageAdapter (DocPdfPageView pages for a PDF). */
    static class PdfEditor extends DocumentView {
        PdfEditor(Activity activity) {
            super(activity);
        }

        @Override
        public ActivityDocBridge createDocumentBridge(Activity activity) {
            final app.editor.PageAdapter pages = new app.editor.PageAdapter(activity, this, 2);
            return new ActivityDocBridge(activity) {
                @Override
                public void setDoc(SODoc doc) {
                    pages.setDoc(doc);
                    pages.setPageCount(doc != null ? doc.getNumPages() : 0);
                    super.setDoc(doc);
                }

                @Override
                public View z0(int i) {
                    return pages.getView(i, null, this);
                }
            };
        }
    }
}
