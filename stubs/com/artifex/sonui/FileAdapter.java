// Stand-in for the document UI's file-list adapter: the rows of the file explorer, one per entry
// tag, showing the entry's title (with a trailing slash for folders when showFolders is set).
package com.artifex.sonui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.artifex.sonui.editor.DocumentUtils;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final boolean showFolders;
    private final List<DocEntryTag> entries = new ArrayList<>();

    public FileAdapter(LayoutInflater inflater, boolean showFolders) {
        this.inflater = inflater;
        this.showFolders = showFolders;
    }

    public void add(DocEntryTag tag) {
        tag.position = entries.size();
        entries.add(tag);
        notifyDataSetChanged();
    }

    public void clear() {
        entries.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(inflater.getContext());
        int pad = DocumentUtils.dpToPx(12);
        row.setPadding(pad, pad, pad, pad);
        DocEntryTag tag = entries.get(position);
        String title = tag.storage.getTitle();
        if (showFolders && tag.entry.hidesControls() && !(tag.storage instanceof LocalStorage))
            title = title + "/";
        row.setText(title);
        row.setTag(tag);
        return row;
    }
}
