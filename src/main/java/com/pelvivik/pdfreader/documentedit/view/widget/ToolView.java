/*
 * A vertical, centered icon-over-label item. It inflates its layout, then applies up to four
 * attributes read from AttrIds.ToolView by index: 0 is the icon, 1 the icon background, 2 the name
 * and 3 the name's text appearance. The image and text views are looked up lazily on first use and
 * cached after that.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import app.attrs.AttrIds;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class ToolView extends LinearLayout {
    public final Lazy imageLazy;
    public final Lazy tvLazy;

    public ToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The lazies are created before inflation but first resolved in the attribute block that
        // follows it. Resolving either one earlier would cache null.
        this.imageLazy = LazyKt.lazy(new Function0<ImageView>() {
            @Override
            public final ImageView invoke() {
                return (ImageView) findViewById(com.pelvivik.pdfreader.documenteditor.R.id.image);
            }
        });
        this.tvLazy = LazyKt.lazy(new Function0<TextView>() {

            public final TextView invoke() {
                return (TextView) findViewById(com.pelvivik.pdfreader.documenteditor.R.id.tv);
            }
        });
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(com.pelvivik.pdfreader.documenteditor.R.layout.layout_tool_view, this, true);
        if (attrs != null) {
            TypedArray a2 = context.getResources().obtainAttributes(attrs, AttrIds.ToolView);
            // The background goes on before the icon. An absent resource attribute yields 0, which
            // setIconBackground and setNameStyle skip, while setIcon passes 0 through.
            ToolView.this.setIconBackground(a2.getResourceId(1, 0));
            ToolView.this.setIcon(a2.getResourceId(0, 0));
            ToolView.this.setName(a2.getString(2));
            ToolView.this.setNameStyle(a2.getResourceId(3, 0));
            a2.recycle();
        }
    }

    private final TextView getTv() {
        return (TextView) this.tvLazy.getValue();
    }

    private final ImageView getImage() {
        return (ImageView) this.imageLazy.getValue();
    }

    private final void setNameStyle(int i) {
        // Zero or negative ids are ignored, so the layout's own text style stays in place.
        if (i <= 0) {
            return;
        }
        TextViewCompat.setTextAppearance(getTv(), i);
    }

    private final void setIcon(int i) {
        getImage().setImageResource(i);
    }

    private final void setIconBackground(int i) {
        if (i != 0) {
            getImage().setBackgroundResource(i);
        }
    }

    private final void setName(String str) {
        TextView tv = getTv();
        // A missing name attribute becomes empty text rather than leaving the layout's
        // placeholder.
        if (str == null) {
            str = "";
        }
        tv.setText(str);
    }
}
