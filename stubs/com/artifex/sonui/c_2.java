// Stand-in for the document UI's obfuscated document activity (c_2): shows a NUIView (field H),
// under the app's "sodk_editor_document" layout when there is one (below its "header"), and
// opens the document in the intent's data uri (a file uri, or a content uri that is first copied
// into the app's cache; or, with the "SESSION" extra, the path of the SessionHolder's document
// controller),
// starting at the "START_PAGE" extra. Before opening it asks
// R0(intent, true) whether it may go on (the app checks storage permission there), and Q0(intent)
// opens again later. When the document has loaded it sets the edit mode (on with the "IS_EDIT"
// extra), which calls N0(); the app's edit button (its FabView "fabView") runs editDocument().
// A load error goes to the app's OpenErrorDialog (repair the file or close the screen), except
// the password case, which the NUIView handles by asking for the password (a cancelled prompt
// closes the screen). E0() closes the document and the screen, calling U0()
// first so the state can be saved, and g0() once closed. C0() closes. A new
// intent goes to O0(intent) and is opened. K and L are the app's ad manager and dialog slots.
// A0(callback) is how the screen is left: a document with unsaved changes (one opened as an edit
// session, that is when Y0() says this is not a normal viewing session) is offered for saving
// first; back goes through it to C0(). The other obfuscated members are hooks the app's document
// activity overrides.
package com.artifex.sonui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.artifex.solib.FileExtensionResolver;
import com.artifex.sonui.editor.DocumentController;
import com.artifex.sonui.editor.DocumentUtils;
import com.artifex.sonui.editor.NUIView;

import com.pelvivik.pdfreader.documentedit.view.widget.FabView;

import actions.ActionCallback;
import ads.manager.AdManager;
import app.dialog.OpenErrorDialog;
import app.dialog.PdfOptionDialog;

public class c_2 extends AppCompatActivity {

    /** The document view. */
    public NUIView H;
    /** The app's ad manager for this screen. */
    public AdManager K;
    /** The dialog currently shown by the app, if any. */
    public AlertDialog L;

    private boolean closed;

    private final DocumentController.DocumentEventListener loadListener = new DocumentController.DocumentEventListener() {
        @Override
        public void onDocumentLoaded() {
            H.setEditSession(!Y0());
            // A document started as an edit (the IS_EDIT extra) opens in edit mode; N0() is told.
            H.setEditMode(getIntent() != null && getIntent().getBooleanExtra("IS_EDIT", false));
        }

        @Override
        public void onLoadError(int docType, int error) {
            // 6: a password is needed; the document view asks for it.
            if (error == 6)
                return;
            OpenErrorDialog.show3(c_2.this, DocumentUtils.getErrorMessage(c_2.this, error));
        }

        @Override
        public void onCancel() {
            E0();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H = new NUIView(this);
        // The app's editor layout ("sodk_editor_document", with the app's own bars and buttons)
        // is shown when the app has one, with the document view beneath everything in it.
        int layout = getResources().getIdentifier("sodk_editor_document", "layout", getPackageName());
        if (layout != 0) {
            setContentView(layout);
            ViewGroup content = findViewById(android.R.id.content);
            ViewGroup root = content.getChildCount() > 0 && content.getChildAt(0) instanceof ViewGroup
                    ? (ViewGroup) content.getChildAt(0) : content;
            root.addView(H, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The document (and an editor's tool bars) lie below the layout's opaque header.
            View header = findViewById(getResources().getIdentifier("header", "id", getPackageName()));
            if (header != null)
                header.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> H.setPadding(0, b, 0, 0));
        } else {
            setContentView(H);
        }
        View pencil = findViewById(getResources().getIdentifier("fabView", "id", getPackageName()));
        if (pencil instanceof FabView)
            ((FabView) pencil).setEditClick(this::editDocument);
        Q0(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        O0(intent);
        Q0(intent);
    }

    @Override
    public void onBackPressed() {
        A0(new ActionCallback() {
            @Override
            public void onSave() {
                C0();
            }

            @Override
            public void onDiscard() {
                C0();
            }
        });
    }

    /**
     * Leaving the document: with unsaved changes the user chooses to save them (then
     * onClose.onSave() runs once saved) or to drop them (onClose.onDiscard()); without changes
     * onClose.onDiscard() runs at once.
     */
    public void A0(final ActionCallback onClose) {
        if (H == null || !H.f()) {
            onClose.onDiscard();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("The document has been modified. Would you like to save your changes?")
                .setPositiveButton("Save", (dialog, which) -> H.v(onClose::onSave))
                .setNegativeButton("Discard", (dialog, which) -> onClose.onDiscard())
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (H != null)
            H.close();
    }

    /**
     * The app's edit button: a PDF offers editing its content (x0()) or edit mode (the app's
     * PdfOptionDialog); any other document enters edit mode (if not in it already).
     */
    public void editDocument() {
        if (H == null || H.g())
            return;
        if (!(H.getDoc() instanceof com.artifex.solib.c_2)) {
            if (!H.h())  // one already in edit mode keeps the editor it shows
                H.setEditMode(true);
            return;
        }
        new PdfOptionDialog(this, new PdfOptionDialog.OptionListener() {
            @Override
            public void onEditSelected() {
                x0();
            }

            @Override
            public void onBasicSelected() {
                H.setEditMode(true);
            }
        }).show();
    }

    /** Opens the document of the intent. */
    public void Q0(Intent intent) {
        // A document handed over with its session (the explorer's preview): open its path.
        DocumentController session = intent != null && intent.getBooleanExtra("SESSION", false)
                ? com.artifex.sonui.editor.SessionHolder.getCurrent() : null;
        if (session != null && session.getPath() != null && H != null) {
            H.open(this, session.getPath(), Math.max(0, intent.getIntExtra("START_PAGE", 0)), loadListener);
            return;
        }
        if (intent == null || intent.getData() == null || H == null)
            return;
        if (!R0(intent, true))
            return;
        final Uri uri = intent.getData();
        final int startPage = Math.max(0, intent.getIntExtra("START_PAGE", 0));
        String scheme = uri.getScheme();
        if (scheme != null && scheme.equalsIgnoreCase("content")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String path = FileExtensionResolver.getPathFromUri(c_2.this, uri);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (closed || isFinishing())
                                return;
                            if (path == null || path.startsWith("---"))
                                OpenErrorDialog.show3(c_2.this, DocumentUtils.getErrorMessage(c_2.this, 1));
                            else
                                H.open(c_2.this, path, startPage, loadListener);
                        }
                    });
                }
            }, "open-content-uri").start();
        } else {
            H.open(this, uri.getPath(), startPage, loadListener);
        }
    }

    /** Closes the document and the screen. */
    public void E0() {
        if (closed)
            return;
        closed = true;
        U0();
        if (H != null)
            H.close();
        g0();
        finish();
    }

    /** The user is done with the document. */
    public void C0() {
        E0();
    }

    // hooks

    /** Whether this is a normal viewing session. */
    public boolean Y0() {
        return true;
    }

    /** The document is about to close. */
    public void U0() {
    }

    /** The document has closed. */
    public void g0() {
    }

    /** The document's state (editing) changed. */
    public void N0() {
    }

    /** A search for text ended with this many hits. */
    public void z0(String text, int hits) {
    }

    /** The user asked to edit the PDF's content. */
    public void x0() {
    }

    public void y0(boolean fullScreen) {
    }

    public void B0(boolean immersive) {
    }

    /** Editing started (true) or ended. */
    public void T0(boolean editing) {
    }

    /** Whether the intent may be opened now; launch says it will be opened if so. */
    public boolean R0(Intent intent, boolean launch) {
        return true;
    }

    /** The user asked to sign the document. */
    public void S0() {
    }

    /** A new intent arrived. */
    public void O0(Intent intent) {
    }
}
