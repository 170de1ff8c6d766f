/*
 * Contract for a host showing a document page by page: it reports whether it is active, shows,
 * selects and highlights pages by index, and exposes its d_2 and styling values.
 */
package app.editor;

import com.artifex.sonui.editor.d_2;

/**
 * Host of a paged document view.
 */
public interface DocumentPageHost
{
    boolean isActive();

    void setPageHighlighted(int pageIndex, boolean highlight);

    void showPage(int pageIndex);

    void refreshView();

    int getBorderColor();

    d_2 getDocView();

    int getHighlightPageBackgroundRes();

    int getHighlightPageNumberRes();

    int getKeyboardHeight();

    void setCurrentPage(int pageIndex);
}
