// Stand-in for the document UI's preview adapter: shows the pages of one document side by side in
// the explorer's preview strip. open() loads the document through a DocumentController; a tap on
// a page asks to open the document there (ItemClickListener), scrolling reports the pages in sight
// (PageChangeListener), and a load failure or a reset document is reported to the PreviewListener.
package com.artifex.sonui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.SODoc;
import com.artifex.solib.SoLibraryProvider;
import com.artifex.sonui.editor.DocumentController;
import com.artifex.sonui.editor.b_2;

public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(DocumentController controller, int page);
    }

    public interface PageChangeListener {
        void onVisibleRangeChanged(int start, int end, int count);
    }

    public interface PreviewListener {
        void onReset();

        void onProgressChanged(int result, int page);
    }

    private final RecyclerView pager;
    private final ItemClickListener itemClickListener;
    private final PageChangeListener pageChangeListener;
    private final PreviewListener previewListener;
    private DocumentController controller;
    private SODoc doc;

    public PreviewAdapter(RecyclerView pager, ItemClickListener itemClickListener,
                          PageChangeListener pageChangeListener, PreviewListener previewListener) {
        this.pager = pager;
        this.itemClickListener = itemClickListener;
        this.pageChangeListener = pageChangeListener;
        this.previewListener = previewListener;
        if (pager.getLayoutManager() == null)
            pager.setLayoutManager(new LinearLayoutManager(pager.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /** Loads the document at path for the preview. */
    public void open(Activity activity, String path) {
        close();
        releaseEditor();
        final DocumentController c = new DocumentController(activity, SoLibraryProvider.getLibrary(activity));
        controller = c;
        c.setEventListener(new DocumentController.DocumentEventListener() {
            @Override
            public void onDocumentLoaded() {
                doc = c.getDoc();
                notifyDataSetChanged();
                updateVisibleRange();
            }

            @Override
            public void onLoadError(int docType, int error) {
                if (previewListener != null)
                    previewListener.onProgressChanged(error, 0);
            }

            @Override
            public void onDocumentReset() {
                if (previewListener != null)
                    previewListener.onReset();
            }
        });
        c.open(path);
    }

    /** Whether the document is loaded. */
    public boolean isReady() {
        return doc != null;
    }

    public DocumentController getEditor() {
        return controller;
    }

    public SODoc getDocument() {
        return doc;
    }

    /** Stops showing the document (the controller stays for the editor). */
    public void close() {
        doc = null;
        notifyDataSetChanged();
    }

    /** Closes the document's controller. */
    public void releaseEditor() {
        if (controller != null)
            controller.close();
        controller = null;
    }

    /** Lays the pages out again (for example after the strip changed size). */
    public void reset() {
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        RecyclerView.LayoutManager lm = pager.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            return first != RecyclerView.NO_POSITION ? first : 0;
        }
        return 0;
    }

    /** Reports the pages in sight (1-based first and last, and the page count). */
    public void updateVisibleRange() {
        RecyclerView.LayoutManager lm = pager.getLayoutManager();
        if (pageChangeListener == null || doc == null || !(lm instanceof LinearLayoutManager))
            return;
        int first = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION)
            first = last = 0;
        pageChangeListener.onVisibleRangeChanged(first + 1, last + 1, doc.getNumPages());
    }

    /** Page views belong to one document, so views of different documents are not shared. */
    @Override
    public int getItemViewType(int position) {
        return System.identityHashCode(doc);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        b_2 page = new b_2(parent.getContext(), doc);
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        b_2 page = (b_2) holder.itemView;
        int height = pager.getHeight() > 0 ? pager.getHeight() : pager.getResources().getDisplayMetrics().heightPixels / 2;
        int width = (int) (height * 0.7f);
        page.d0(position, Math.max(1, width), 1);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && controller != null)
                    itemClickListener.onItemClick(controller, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((b_2) holder.itemView).g0();
    }

    @Override
    public int getItemCount() {
        return doc != null ? doc.getNumPages() : 0;
    }
}
