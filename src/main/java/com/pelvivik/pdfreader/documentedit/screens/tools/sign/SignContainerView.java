/*
 * Shows a document's pages as a vertical stack of signature page views inside a scroll view and
 * manages the signature stickers placed on them. setData builds the pages, and each scroll change
 * feeds a posted check that keeps selectedIndex on the page under a fixed line near the top.
 * addSignSticker, the copy-and-paste path and setSignItems all place stickers on pages looked up
 * by index in the content layout. One sticker at a time is the edit target, and while a sticker
 * reports it is in edit mode the scroll view stops intercepting touches. A StickerListener set
 * through setCallback hears page and sticker changes.
 */
package com.pelvivik.pdfreader.documentedit.screens.tools.sign;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import app.attrs.AttrIds;
import app.pdf.watermark.SignPdfData;
import app.prefs.ToastUtils;
import app.sign.SignaturePageView;

import com.artifex.sonui.editor.p_2;
import com.pelvivik.pdfreader.documenteditor.R;

import edit.EditableView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

import kotlin.collections.CollectionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class SignContainerView extends NestedScrollView implements EditableView.Listener {

    /**
     * Distance below the top of the visible area used as the selection line: after a scroll, the
     * page spanning this line becomes the selected page.
     */
    public final float stickerTopOffset = p_2.n(90.0F);

    /**
     * Vertical layout holding every page; the constructor adds it as the scroll view's only child,
     * so that first access creates it. getContext() is already valid here because field
     * initializers run after the superclass constructor.
     */
    public final Lazy contentView$delegate = LazyKt.lazy(new ContentLayoutFactory(getContext()));
    /**
     * Stickers added through addSignSticker, pruned in onStickerRemoved and exposed by
     * getStickers.
     */
    public final List<EditableView> stickers = new ArrayList<>();

    /**
     * Bottom margin placed between pages, resolved from a dimension resource on first use.
     */
    public final Lazy marginBottom$delegate = LazyKt.lazy(new MarginBottomProvider(getContext()));
    /**
     * Cleared while a sticker is in edit mode, so that onInterceptTouchEvent lets the touches
     * reach the sticker.
     */
    public boolean interceptEnabled = true;
    public StickerListener listener;
    public EditableView selectedSticker;
    /**
     * -1 until the first selectPage; getChildAt(-1) returns null, which the null checks in
     * selectPage handle.
     */
    public int selectedIndex = -1;
    /**
     * Source for paste: set by copySignature, its bitmap and matrix are read each time a paste
     * popup is clicked.
     */
    public EditableView copiedSticker;
    /**
     * When false, pages are not marked selected, though selectedIndex still changes and the
     * listener is still notified.
     */
    public boolean selectionEnabled = true;

    /**
     * Main-thread handler and task that coalesce scroll events: each scroll change cancels the
     * pending check and posts a new one, so scroll events arriving before the task runs lead to a
     * single check.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable scrollCheckTask = () -> updateSelectionByScroll(this);

    public SignContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(getContentView());

        // Reads two optional attributes: index 1 sets selectionEnabled (default true) and index 0
        // sets the content layout's bottom padding in pixels (default 0), keeping its other
        // padding.
        if (attrs != null) {
            TypedArray typedArray = context.getResources()
                    .obtainAttributes(attrs, AttrIds.SignContainerView);
            selectionEnabled = typedArray.getBoolean(1, true);

            LinearLayout contentLayout = getContentView();
            int paddingBottom = typedArray.getDimensionPixelSize(0, 0);
            contentLayout.setPadding(contentLayout.getPaddingLeft(),
                    contentLayout.getPaddingTop(),
                    contentLayout.getPaddingRight(),
                    paddingBottom);
            typedArray.recycle();
        }
    }

    /**
     * Dismisses the popup first, then runs the paste action that showPastePopup was given.
     */
    public static final void onPastePopupClicked(final PopupWindow popup, final Function0 action, View view) {
        Intrinsics.checkNotNullParameter(popup, "$popup");
        Intrinsics.checkNotNullParameter(action, "$action");
        popup.dismiss();
        action.invoke();
    }

    public static final void updateSelectionByScroll(final SignContainerView this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        // Page selection is derived from the line under the sticker top offset.
        /*
         * If the current scroll reaches the end of the content, automatically
         * choose the last page.
         */
        if (this$0.getContentView().getBottom() <= this$0.getHeight() + this$0.getScrollY()) {
            // At the bottom the last page is chosen even if the line lies above it, so a short
            // last page can still become selected.
            this$0.selectPage(this$0.getContentView().getChildCount() - 1);
            return;
        }

        final ViewGroup childContainer = this$0.getContentView();

        final int childrenCount = childContainer.getChildCount();

        for (int currentIndex = 0; currentIndex < childrenCount; currentIndex++) {
            final View currentChild = childContainer.getChildAt(currentIndex);
            Intrinsics.checkNotNullExpressionValue(currentChild, "getChildAt(index)");

            float childTop = currentChild.getY();
            float childBottom = currentChild.getY() + currentChild.getHeight();

            float separationLine = this$0.stickerTopOffset + this$0.getScrollY();

            boolean isVisibleChild = (childTop <= separationLine && separationLine <= childBottom);

            if (isVisibleChild) {
                this$0.selectPage(currentIndex);
                return;
            }
        }
    }

    /**
     * Places the sticker on the page at selectedIndex, while pageIndex is only handed to the page
     * view, so callers select the target page first. Nothing happens if that child isn't a
     * SignaturePageView, including when nothing is selected. The new sticker is recorded and
     * becomes the edit target, which takes the previous one out of edit mode.
     */
    public final void addSignSticker(int pageIndex, Bitmap signBitmap, Matrix matrix) {
        Intrinsics.checkNotNullParameter(signBitmap, "signBitmap");

        View page = getContentView().getChildAt(selectedIndex);

        SignaturePageView pageView = (page instanceof SignaturePageView) ? (SignaturePageView) page : null;
        if (pageView != null) {
            centerPage(pageView);
            final EditableView sticker = pageView.addSignature(pageIndex, signBitmap, matrix, this);

            stickers.add(sticker);

            setCurrentEditSticker(sticker);
        }
    }

    /**
     * Adds the signature to the selected page at the default place.
     */
    public final void addSignSticker(Bitmap signBitmap) {
        addSignSticker(selectedIndex, signBitmap, null);
    }

    /**
     * A no-op when the index is already selected, so repeated scroll checks don't re-notify the
     * listener. Otherwise the selected state moves from the previous child to the new one (when
     * selectionEnabled) and the new index is reported. An out-of-range index yields a null child
     * and only skips the state change.
     */
    public final void selectPage(final int index) {
        if (selectedIndex == index) {
            return;
        }

        final int preIndex = selectedIndex;
        selectedIndex = index;

        if (selectionEnabled) {
            final View preView = getContentView().getChildAt(preIndex);
            if (preView != null) {
                preView.setSelected(false);
            }

            final View currentView = getContentView().getChildAt(selectedIndex);
            if (currentView != null) {
                currentView.setSelected(true);
            }
        }

        final StickerListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onPageSelected(selectedIndex);
        }
    }

    /**
     * Passing the current target does nothing and null clears it. The previous sticker leaves edit
     * mode, but the new one is not put into edit mode here; the listener gets the new target, null
     * when cleared.
     */
    private final void setCurrentEditSticker(EditableView s) {
        // Keep only one sticker in edit mode at a time.
        if (Intrinsics.areEqual(selectedSticker, s)) {
            return;
        }

        final EditableView preSticker = selectedSticker;
        if (preSticker != null) {
            preSticker.setInEdit(false);
        }

        selectedSticker = s;

        final StickerListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onStickerChanged(s);
        }
    }

    /**
     * Keeps a reference to the selected sticker, so a paste reads its bitmap and matrix when the
     * popup is clicked; with nothing selected copiedSticker becomes null and pasteSignatureToPage
     * returns early.
     */
    public final void copySignature() {
        copiedSticker = selectedSticker;
        ToastUtils.showShortToast(getContext(), getContext().getString(R.string.text_signature_copy_success));
    }

    /**
     * With gravity 0 (no gravity) x and y are used directly as the popup's position. Example: a
     * 200x80 popup at x=500, y=800 gets left 400 and top 710, a 10px gap above the point.
     */
    public final void showPastePopup(float x, float y, final Function0<Unit> action) {
        final View popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_paste, null);
        // Measured with unspecified specs so its size is known before it is shown.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        popupView.setOnClickListener(view -> onPastePopupClicked(popupWindow, action, view));

        // Center the popup horizontally above the touched point.
        popupWindow.showAtLocation(this, 0, MathKt.roundToInt(x - popupView.getMeasuredWidth() / 2f), MathKt.roundToInt(y - popupView.getMeasuredHeight() - 10));
    }

    /**
     * Returns silently when nothing is copied or the index isn't a SignaturePageView. The popup
     * appears at the page's last recorded touch point, and the paste runs only when it is clicked.
     */
    public final void pasteSignatureToPage(final int index) {
        final EditableView copiedSticker = this.copiedSticker;
        if (copiedSticker == null) return;

        final View page = getContentView().getChildAt(index);

        final SignaturePageView pageView = (page instanceof SignaturePageView) ? (SignaturePageView) page : null;
        if (pageView == null) {
            return;
        }

        /*
         * Long-pressing a page opens the paste popup; the action variable is the
         * operation triggered by the popup, and it will be executed later when
         * clicked.
         * */
        final Function0<Unit> action = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                // The copy lands with the source sticker's transform; the page is the one at
                // selectedIndex, which onPageLongClick has just set.
                addSignSticker(index, copiedSticker.getBitmap(), copiedSticker.getStickerMatrix());
            }
        };

        showPastePopup(pageView.getLastX(), pageView.getLastY(), action);
    }

    public final void scheduleScrollCheck() {
        handler.removeCallbacks(scrollCheckTask);
        handler.post(scrollCheckTask);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        Intrinsics.checkNotNullParameter(ev, "ev");
        // Every new gesture first clears the edit target; interception then happens only if
        // interceptEnabled is set and the scroll view itself would intercept.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            setCurrentEditSticker(null);
        }
        return interceptEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scheduleScrollCheck();
    }

    @Override
    public void onStickerSelected(final EditableView s) {
        setCurrentEditSticker(s);
    }

    @Override
    public void onStickerEditChanged(final EditableView s, boolean isInEdit) {
        // Interception turns off while a sticker is in edit mode and back on when it leaves it.
        interceptEnabled = !isInEdit;
    }

    @Override
    public void onStickerRemoved(final EditableView s) {
        // Null is tolerated; the edit target is cleared whichever sticker was removed.
        if (s != null) {
            stickers.remove(s);
        }
        setCurrentEditSticker(null);
    }

    @Override
    public void onStickerReleased(final EditableView s) {

    }

    public final List<EditableView> getStickers() {
        return stickers;
    }

    public final void setCallback(final StickerListener callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.listener = callback;
    }

    private final LinearLayout getContentView() {
        return (LinearLayout) contentView$delegate.getValue();
    }

    /**
     * Skipped when the selected page is the first or last. Example: viewport 1000 high and a page
     * 600 high give correctY 200; a page at Y 1500 scrolls to 1300, so it spans 200..800 on
     * screen.
     */
    public final void centerPage(SignaturePageView pageView) {
        if (selectedIndex == 0 || selectedIndex == getContentView().getChildCount() - 1) {
            return;
        }

        int pageHeight = pageView.getMeasuredHeight();
        float correctY = (getMeasuredHeight() - pageHeight) / 2f;

        float targetY = pageView.getY() - correctY;

        smoothScrollTo(0, MathKt.roundToInt(targetY));
    }

    /**
     * Skipped when pageIndex is already selected; otherwise scrolls so the page's top meets the
     * viewport top, and the scroll check that follows updates the selection.
     */
    public final void scrollToPage(int pageIndex) {
        if (selectedIndex == pageIndex) {
            return;
        }

        View targetView = getContentView().getChildAt(pageIndex);
        float targetY = targetView.getY();

        smoothScrollTo(0, MathKt.roundToInt(targetY));
    }

    /**
     * Appends one page per bitmap, its height scaled to this view's measured width with the
     * bitmap's aspect ratio, so the view must be measured first or every height is 0. Example:
     * width 1080 and a 595x842 bitmap give 1080/595*842 ≈ 1528. Existing pages are kept, every
     * page but the last gets the bottom margin, and page 0 is selected at the end.
     */
    public final void setData(final List<Bitmap> items) {
        Intrinsics.checkNotNullParameter(items, "items");

        int index = 0;

        for (Bitmap bitmap : items) {
            int i = index + 1;
            if (index < 0) CollectionsKt.throwIndexOverflow();

            // Copy of the index for the long-click lambda, which needs an effectively final value.
            int currentIndex = index;
            SignaturePageView pageView = new SignaturePageView(getContext(), null, 2, null);
            pageView.setPageBackground(R.drawable.bg_highlight_page);
            pageView.setPreview(bitmap);
            pageView.setOnLongClickListener(v -> onPageLongClick(this, currentIndex, v));

            int h = MathKt.roundToInt(((float) getMeasuredWidth() / bitmap.getWidth()) * bitmap.getHeight());

            getContentView().addView(pageView, createPageLayoutParams(h, index < items.size() - 1));
            index = i;
        }
        selectPage(0);
    }

    /**
     * Selects the long-pressed page first because addSignSticker places pastes on selectedIndex;
     * returning true consumes the long click.
     */
    public static final boolean onPageLongClick(SignContainerView this$0, int i, View v) {
        this$0.selectPage(i);
        this$0.pasteSignatureToPage(i);
        return true;
    }

    public final FrameLayout.LayoutParams createPageLayoutParams(int height, boolean needMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(0, 0, 0, needMargin ? getMarginBottom() : 0);
        return layoutParams;
    }

    private final int getMarginBottom() {
        return ((Number) marginBottom$delegate.getValue()).intValue();
    }

    /**
     * Bit value 1 of mask replaces pageIndex with selectedIndex and bit value 4 replaces matrix
     * with null; the bitmap is always passed through.
     */
    public static void addSignSticker$default(SignContainerView signContainerView, int pageIndex, Bitmap bitmap, Matrix matrix, int mask, Object obj) {
        if ((mask & 1) != 0) {
            pageIndex = signContainerView.selectedIndex;
        }
        if ((mask & 4) != 0) {
            matrix = null;
        }
        signContainerView.addSignSticker(pageIndex, bitmap, matrix);
    }


    /**
     * onStickerChanged receives null when no sticker is the edit target; onPageSelected receives
     * the new selectedIndex.
     */
    public interface StickerListener {

        void onStickerChanged(final EditableView sticker);

        void onPageSelected(final int index);

    }

    /**
     * Tints only the current edit target; does nothing when none is selected.
     */
    public final void setSignColor(final int color) {
        final EditableView sticker = this.selectedSticker;
        if (sticker != null) {
            sticker.setTintColor(color);
        }
    }

    /**
     * Recreates saved signatures on their pages with the stored rotation, position and scale.
     * Stops at the first item whose page index holds no SignaturePageView, so later items are not
     * added.
     */
    public final void setSignItems(final List<SignPdfData.SignItem> signs) {
        Intrinsics.checkNotNullParameter(signs, "signs");

        for (SignPdfData.SignItem signItem : signs) {
            final View pageView = getContentView().getChildAt(signItem.getPageIndex());

            final SignaturePageView page = (pageView instanceof SignaturePageView) ? (SignaturePageView) pageView : null;

            if (page == null) {
                return;
            }

            page.addView(EditableView.create(getContext(), signItem.getBitmap(), signItem.getRotation(), signItem.getX(), signItem.getY(), signItem.getScale()));
        }

    }

    /**
     * Builds the page container on the first access to contentView$delegate.
     */
    public static final class ContentLayoutFactory extends Lambda<LinearLayout> implements Function0<LinearLayout> {
        public final Context context;

        public final LinearLayout invoke() {
            LinearLayout layout = new LinearLayout(this.context);
            // Pages stack top to bottom.
            layout.setOrientation(LinearLayout.VERTICAL);
            return layout;
        }

        public ContentLayoutFactory(Context context) {
            super(0);
            this.context = context;
        }
    }

    public static final class MarginBottomProvider extends Lambda<Integer> implements Function0<Integer> {
        public final Context context;

        public final Integer invoke() {
            return this.context.getResources().getDimensionPixelOffset(R.dimen._4sdp);
        }

        public MarginBottomProvider(Context context) {
            super(0);
            this.context = context;
        }
    }
}
