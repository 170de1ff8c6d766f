/*
 * Supplies one page view per position for pageCount pages, with no item objects or ids. getView
 * builds a b_2 in mode 1 or a DocPdfPageView in mode 2, or reuses convertView. It then passes the
 * position and selectedIndex to d0. New views take whatever doc setDoc last set.
 */
package app.editor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.b_2;

public class PageAdapter extends BaseAdapter
{
    public final Context context;
    public DocumentPageHost pager;
    public int pageCount;
    public SODoc doc;
    public int mode;
    public int selectedIndex = -1;

    public PageAdapter(Context c, DocumentPageHost h, int mode)
    {
        pager = h;
        this.context = c;
        this.mode = mode;
    }

    public void setPageCount(int count)
    {
        pageCount = count;
    }

    public void setDoc(SODoc doc)
    {
        this.doc = doc;
    }

    public int getCount()
    {
        return pageCount;
    }

    public Object getItem(int pos)
    {
        return null;
    }

    public long getItemId(int pos)
    {
        return 0;
    }

    public View getView(int pos, View convertView, ViewGroup parent)
    {
        Activity act = (Activity)context;

        b_2 view;
        if (convertView == null)
        {
            if (mode == 1) {
                view = new b_2(act, doc);
            } else if (mode == 2) {
                view = new DocPdfPageView(act, doc);
            } else {
                view = null;
            }
        }
        else
        {
            view = (b_2)convertView;
        }

        // selectedIndex is filled once, from the width of the pager's doc view, on the first
        // getView while it is still -1, and is reused after that.
        if (selectedIndex == -1)
            selectedIndex = pager.getDocView().getWidth();

        view.d0(pos, selectedIndex, 1);

        return view;
    }
}
