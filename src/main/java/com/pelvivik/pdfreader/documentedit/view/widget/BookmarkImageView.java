/*
 * An image view that records a bookmarked flag and shows the matching drawable. The flag starts
 * false, but no image is set until setBookmark is called.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.pelvivik.pdfreader.documenteditor.R;

public class BookmarkImageView extends AppCompatImageView {
    public boolean bookmarked = false;
    public BookmarkImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * For example, setBookmark(true) sets the flag and shows ic_bookmarked, and false shows
     * ic_bookmark.
     */
    public void setBookmark(boolean checked) {
        bookmarked = checked;
        setImageResource(bookmarked ? R.drawable.ic_bookmarked : R.drawable.ic_bookmark);
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public final void initView() {

    }


}
