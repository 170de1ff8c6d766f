package com.artifex.sonui.editor;

import com.artifex.solib.SODoc;

/**
 * What the thumbnail strip's rows read from the strip: the document, the page count, the current
 * page, the highlight backgrounds and the file extension. A click on a thumbnail makes that page
 * the current one and shows it in the document view the strip belongs to.
 */
public final class PageHostImpl implements HorizontalDocListPageView.PageHost {

    private final HorizontalDocListPageView view;

    public PageHostImpl(HorizontalDocListPageView view) {
        this.view = view;
    }

    @Override
    public SODoc getSoDoc() {
        return HorizontalDocListPageView.access$getSoDoc$p(view);
    }

    @Override
    public int getPageCount() {
        return HorizontalDocListPageView.access$getPageCount$p(view);
    }

    @Override
    public Integer getCurrentPage() {
        return HorizontalDocListPageView.access$getCurrentPage$p(view);
    }

    @Override
    public int getHighlightBG() {
        return HorizontalDocListPageView.access$getHighlightBG$p(view);
    }

    @Override
    public int getHighlightPageNumberBG() {
        return HorizontalDocListPageView.access$getHighlightPageNumberBG$p(view);
    }

    @Override
    public String getFileExtension() {
        return HorizontalDocListPageView.access$getFileExtension$p(view);
    }

    @Override
    public void onPageClicked(int position) {
        view.setCurrentPage(position);
        ActivityDocBridge mainView = HorizontalDocListPageView.access$getMainView$p(view);
        if (mainView != null)
            mainView.scrollToPage(position, false);
    }
}
