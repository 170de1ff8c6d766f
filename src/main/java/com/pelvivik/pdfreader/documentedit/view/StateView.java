/*
 * Switches a loading view and an empty view inflated from layout_state_view; each show method
 * makes one of them VISIBLE and the other GONE, or hides both. The constructor inflates the layout
 * into this frame first, so the lazy child lookups it sets up find their views when first read. If
 * XML attributes are given, they supply the empty icon and text through setEmptyContent.
 */
package com.pelvivik.pdfreader.documentedit.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.attrs.AttrIds;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * This is a custom view to handle different content display states: loading and empty.
 * The view will manage the visibility of different layouts (loading, empty) based on the current state.
 */
public final class StateView extends FrameLayout {

    /**
     * The lookup runs on first read, and its first result is kept, even null, so this must not be
     * read before the layout is inflated.
     */
    public final Lazy loadingView;

    public final Lazy emptyView;

    public final Lazy emptyImageView;

    public final Lazy emptyTextView;

    private final View getLoadingView() {
        return (View) this.loadingView.getValue();
    }

    private final View getEmptyView() {
        return (View) this.emptyView.getValue();
    }

    private final ImageView getEmptyImageView() {
        return (ImageView) this.emptyImageView.getValue();
    }

    private final TextView getEmptyTextView() {
        return (TextView) this.emptyTextView.getValue();
    }

    public final void showLoading() {
        View loading = this.getLoadingView();
        // Throws NullPointerException if the layout has no loadingView child.
        Intrinsics.checkNotNullExpressionValue(loading, "loadingView");
        // Loading and empty views are shown mutually exclusively.
        loading.setVisibility(View.VISIBLE);
        View empty = this.getEmptyView();
        Intrinsics.checkNotNullExpressionValue(empty, "emptyView");
        empty.setVisibility(View.GONE);
    }

    public final void showEmpty() {
        View loading = this.getLoadingView();
        Intrinsics.checkNotNullExpressionValue(loading, "loadingView");
        loading.setVisibility(View.GONE);
        View empty = this.getEmptyView();
        Intrinsics.checkNotNullExpressionValue(empty, "emptyView");
        empty.setVisibility(View.VISIBLE);
    }

    /**
     * Both GONE, so neither state takes space and the frame shows only other children.
     */
    public final void hideAll() {
        View loading = this.getLoadingView();
        Intrinsics.checkNotNullExpressionValue(loading, "loadingView");
        loading.setVisibility(View.GONE);
        View empty = this.getEmptyView();
        Intrinsics.checkNotNullExpressionValue(empty, "emptyView");
        empty.setVisibility(View.GONE);
    }

    /**
     * Icon 0 leaves the current image as is, and a null or blank text such as "  " leaves the
     * current text as is; so each part can be set on its own.
     */
    public final void setEmptyContent(@DrawableRes int icon, @Nullable String text) {
        if (icon != 0) {
            this.getEmptyImageView().setImageResource(icon);
        }

        if (text != null) {
            if (!StringsKt.isBlank(text)) {
                this.getEmptyTextView().setText((CharSequence) text);
                return;
            }
        }

    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        this.loadingView = LazyKt.lazy((Function0) (new Function0() {

            public final View invoke() {
                return StateView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.loadingView);
            }
        }));
        this.emptyView = LazyKt.lazy((Function0) (new Function0() {

            public final View invoke() {
                return StateView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.emptyView);
            }
        }));
        this.emptyImageView = LazyKt.lazy((Function0) (new Function0() {

            public final ImageView invoke() {
                return (ImageView) StateView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.image);
            }
        }));
        this.emptyTextView = LazyKt.lazy((Function0) (new Function0() {

            public final TextView invoke() {
                return (TextView) StateView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.tv);
            }
        }));
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutRes = com.pelvivik.pdfreader.documenteditor.R.layout.layout_state_view;
        // Attaching to this frame makes the inflated children visible to the findViewById lookups
        // above.
        inflater.inflate(layoutRes, this, true);
        if (attrs != null) {
            Resources resources = context.getResources();
            int[] styleableAttrs = AttrIds.stateViewAttrs;

            // Reads the styleable set from AttrIds.stateViewAttrs, whose index 0 is the empty icon
            // and index 1 is the empty text.
            TypedArray typedArray = resources.obtainAttributes(attrs, styleableAttrs);

            // Defaults to 0, which setEmptyContent treats as no icon.
            int emptyImage = typedArray.getResourceId(0, 0);
            String emptyText = typedArray.getString(1);

            this.setEmptyContent(emptyImage, emptyText);
            // Recycled after both values are read, since the array must not be used afterwards.
            typedArray.recycle();
        }

    }
}
