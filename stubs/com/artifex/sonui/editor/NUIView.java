// Stand-in for the document UI's NUIView: the view that shows an open document. It opens the
// document through a DocumentController, shows its pages one below the other (each fitted to the
// width, rendered blank by the stand-in engine), asks for the password of a protected document
// and reopens it with the answer, and reports to the host's listener (a cancelled password prompt
// is reported as onCancel). setEditMode() puts it in edit mode (h()), where nothing is changed yet;
// only a document opened as an edit session (setEditSession) counts as having unsaved
// changes. p() scrolls (for auto-scroll), setDispatchOnTouchListener() lets the host watch touches,
// setInverseColor() shows the pages with inverted colours, w() saves a copy of the document (as a
// PDF of its rendered pages when asked for a .pdf of another type). In edit mode a PDF shows a
// Sign button that asks the host to sign it (c_2.S0()).
// Like the SDK's file state, it remembers the page each document was left at (when it is closed)
// and a document opened at page 0 starts again from there. A page indicator ("2 / 5", view
// getPageIndicator()) shows the page in sight and the page count; tapping it asks for a page to go
// to with the app's JumpToPageDialog.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.FileExtensionResolver;
import com.artifex.solib.SOBitmap;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOPage;
import com.artifex.solib.SoLibraryProvider;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

public class NUIView extends FrameLayout {

    private final RecyclerView pageList;
    private final LinearLayoutManager layoutManager;
    private final ProgressBar progress;
    private final android.widget.TextView pageIndicator;
    private final android.widget.TextView signButton;
    private final int pageGap;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DocumentController controller;
    private String path;
    private SODoc doc;
    private int startPage;
    private int passwordAttempts;
    private View.OnTouchListener dispatchListener;
    private DocumentController.DocumentEventListener hostListener;
    private boolean barsHidden;
    private boolean editSession;
    private boolean editing;
    /** The editor of the document's type, shown in edit mode. */
    public final DocumentEditors editors = new DocumentEditors(this);

    public NUIView(Context context) {
        this(context, null);
    }

    public NUIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        pageGap = DocumentUtils.dpToPx(6);
        layoutManager = new LinearLayoutManager(context);
        pageList = new RecyclerView(context);
        pageList.setLayoutManager(layoutManager);
        addView(pageList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pageIndicator = new android.widget.TextView(context);
        pageIndicator.setBackgroundColor(0x99000000);
        pageIndicator.setTextColor(Color.WHITE);
        pageIndicator.setPadding(pageGap * 2, pageGap, pageGap * 2, pageGap);
        pageIndicator.setVisibility(GONE);
        pageIndicator.setOnClickListener(v -> {
            if (doc != null)
                new app.dialog.JumpToPageDialog(getContext(), doc.getNumPages(), index -> {
                    layoutManager.scrollToPositionWithOffset(index, 0);
                    updatePageIndicator(index);
                }).show();
        });
        addView(pageIndicator, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        signButton = new android.widget.Button(context);
        signButton.setText(com.pelvivik.pdfreader.documenteditor.R.string.text_sign_pdf);
        signButton.setVisibility(GONE);
        signButton.setOnClickListener(v -> ((com.artifex.sonui.c_2) getContext()).S0());
        addView(signButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updatePageIndicator(getCurrentPage());
            }
        });
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Opens the document at path for the activity and shows it from startPage on; host is told
     * how loading went.
     */
    public void open(final Activity activity, String path, int startPage, DocumentController.DocumentEventListener host) {
        close();
        this.path = path;
        this.startPage = startPage > 0 ? startPage : fileState(activity).getInt(String.valueOf(path), 0);
        hostListener = host;
        passwordAttempts = 0;
        final DocumentController c = new DocumentController(activity, SoLibraryProvider.getLibrary(activity));
        controller = c;
        c.setEventListener(new DocumentController.DocumentEventListener() {
            @Override
            public void onDocumentLoaded() {
                show(c.getDoc());
            }

            @Override
            public void onLoadError(int docType, int error) {
                progress.setVisibility(GONE);
                if (error == 6 && c.isPasswordRequired())
                    askPassword(activity, c);
            }
        });
        c.addEventListener(host);
        progress.setVisibility(VISIBLE);
        c.open(path);
    }

    private void askPassword(Activity activity, final DocumentController c) {
        DocumentUtils.showPasswordPrompt(activity, passwordAttempts > 0, new DocumentUtils.PasswordListener() {
            @Override
            public void onPassword(String password) {
                passwordAttempts++;
                c.setPassword(password);
                progress.setVisibility(VISIBLE);
                c.open(NUIView.this.path);
            }

            @Override
            public void onCancel() {
                c.close();
                if (hostListener != null)
                    hostListener.onCancel();
            }
        });
    }

    private void show(SODoc opened) {
        progress.setVisibility(GONE);
        doc = opened;
        pageList.setAdapter(new PageListAdapter(opened));
        int first = Math.max(0, Math.min(startPage, opened.getNumPages() - 1));
        layoutManager.scrollToPositionWithOffset(first, 0);
        updatePageIndicator(first);
    }

    private void updatePageIndicator(int page) {
        pageIndicator.setVisibility(doc != null ? VISIBLE : GONE);
        if (doc != null)
            pageIndicator.setText((page + 1) + " / " + doc.getNumPages());
    }

    /** The button that asks the host to sign the PDF (c_2.S0()), shown in edit mode on a PDF. */
    public android.widget.TextView getSignButton() {
        return signButton;
    }

    /** The view that shows the page in sight and the page count. */
    public android.widget.TextView getPageIndicator() {
        return pageIndicator;
    }

    private static android.content.SharedPreferences fileState(Context context) {
        return context.getSharedPreferences("sodk_file_state", Context.MODE_PRIVATE);
    }

    /** Closes the document. */
    public void close() {
        if (doc != null)
            fileState(getContext()).edit().putInt(String.valueOf(path), getCurrentPage()).apply();
        if (controller != null)
            controller.close();
        controller = null;
        doc = null;
        pageList.setAdapter(null);
        updatePageIndicator(0);
    }

    /** Whether no document is shown (nothing loaded, or loading failed). */
    public boolean g() {
        return doc == null;
    }

    /** Whether the document is being edited. */
    public boolean h() {
        return editing;
    }

    /**
     * Enters (true) or leaves edit mode, the one way into it, and tells the host activity
     * (c_2.N0()), which reads h().
     */
    public void setEditMode(boolean editing) {
        this.editing = editing;
        editors.show(path, editing);
        signButton.setVisibility(editing && doc instanceof com.artifex.solib.c_2 ? VISIBLE : GONE);
        if (getContext() instanceof com.artifex.sonui.c_2)
            ((com.artifex.sonui.c_2) getContext()).N0();
    }

    /** The open document (null while none is shown). */
    public SODoc getDoc() {
        return doc;
    }

    /**
     * Whether the document has unsaved changes. The stand-in changes nothing itself, so only a
     * document opened as an edit session (content made elsewhere that still has to be saved to
     * its file) has them.
     */
    public boolean f() {
        return doc != null && editSession;
    }

    /** Says whether the document shown is an edit session (see f()). */
    public void setEditSession(boolean editSession) {
        this.editSession = editSession;
    }

    /**
     * Saves a copy of the document at toPath, then runs done; asked for a .pdf of a document that
     * is not one, it writes a PDF of the document's pages as they render.
     */
    public void w(final String toPath, final Runnable done) {
        final String from = path;
        final SODoc shown = doc;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = shown != null && !(shown instanceof com.artifex.solib.c_2) && toPath.toLowerCase().endsWith(".pdf")
                        ? savePdf(shown, toPath) : from != null && FileExtensionResolver.copyFile(from, toPath, true);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            if (done != null)
                                done.run();
                        } else {
                            Log.e("NUIView", "could not save a copy to " + toPath);
                        }
                    }
                });
            }
        }, "save-copy").start();
    }

    /** Writes a PDF with one page a page of the document, each the image the engine renders of it. */
    private static boolean savePdf(SODoc document, String toPath) {
        try (PDDocument pdf = new PDDocument()) {
            for (int i = 0; i < document.getNumPages(); i++) {
                SOPage page = document.getPage(i, null);
                android.graphics.Point size = page.sizeAtZoom(1);
                SOBitmap bitmap = new SOBitmap(size.x, size.y);
                page.a(1, new PointF(), bitmap, null);
                page.m();
                PDPage out = new PDPage(new PDRectangle(size.x, size.y));
                pdf.addPage(out);
                try (PDPageContentStream content = new PDPageContentStream(pdf, out)) {
                    content.drawImage(LosslessFactory.createFromImage(pdf, bitmap.a()), 0, 0, size.x, size.y);
                }
            }
            pdf.save(new java.io.File(toPath));
            return true;
        } catch (java.io.IOException | RuntimeException e) {
            Log.e("NUIView", "could not write " + toPath, e);
            return false;
        }
    }

    /** Saves the document (it has no changes), then runs done. */
    public void v(Runnable done) {
        if (done != null)
            done.run();
    }

    public void setInverseColor(boolean inverse) {
        if (!inverse) {
            pageList.setLayerType(LAYER_TYPE_NONE, null);
            return;
        }
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0})));
        pageList.setLayerType(LAYER_TYPE_HARDWARE, paint);
    }

    /** The first page in sight. */
    public int getCurrentPage() {
        int first = layoutManager.findFirstVisibleItemPosition();
        return first != RecyclerView.NO_POSITION ? first : startPage;
    }

    public int getPageCount() {
        return doc != null ? doc.getNumPages() : 0;
    }

    /** Hides (or shows) the bars drawn over the document; animate says whether to animate. */
    public void r(boolean hideBars, boolean animate) {
        barsHidden = hideBars;
    }

    /**
     * Scrolls the document by dx, dy (a negative dy moves on towards the end); false when it
     * cannot move that way any more.
     */
    public boolean p(int dx, int dy, int flags) {
        if (doc == null)
            return false;
        int by = -dy;
        if (by != 0 && !pageList.canScrollVertically(by > 0 ? 1 : -1))
            return false;
        pageList.scrollBy(-dx, by);
        return true;
    }

    /** The listener sees every touch on the document before it is handled. */
    public void setDispatchOnTouchListener(View.OnTouchListener listener) {
        dispatchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchListener != null)
            dispatchListener.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    private class PageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final SODoc document;

        PageListAdapter(SODoc document) {
            this.document = document;
        }

        /** Page views belong to one document, so views of different documents are not shared. */
        @Override
        public int getItemViewType(int position) {
            return System.identityHashCode(document);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            b_2 page = new b_2(parent.getContext(), document);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pageGap, pageGap, pageGap, 0);
            page.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int width = pageList.getWidth() > 0 ? pageList.getWidth() : getResources().getDisplayMetrics().widthPixels;
            ((b_2) holder.itemView).d0(position, Math.max(1, width - 2 * pageGap), 1);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            ((b_2) holder.itemView).g0();
        }

        @Override
        public int getItemCount() {
            return document.getNumPages();
        }
    }
}
