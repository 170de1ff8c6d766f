package app.sign;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.artifex.sonui.editor.p_2;

import app.ui.ImageLoader;

import edit.EditableView;
import edit.EditableView.OperationListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Page container whose children stack in add order: the preview image at the bottom, the overlay
 * view above it, then each signature added later on top of both.
 */
public final class SignaturePageView extends FrameLayout {

    public final Lazy previewImage;
    public final Lazy overlayBackground;
    public float lastX;
    public float lastY;

    // Kotlin default-argument constructor: bit 2 of the mask means attrs was omitted.
    public SignaturePageView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of the mask means attrs was omitted, so null is passed in its place.
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public SignaturePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        // Each lazy creates its view on first access, and later reads return that same instance,
        // so the view added here is the one later calls update.
        previewImage = LazyKt.lazy(new SignaturePageView$PreviewImageProvider(context));
        overlayBackground = LazyKt.lazy(new SignaturePageView$OverlayViewProvider(context));

        setBackgroundColor(Color.WHITE);

        // Only the preview gets the margin; the overlay below fills the whole page, so it shows
        // around the image's edges.
        LayoutParams params =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final int absPadding = p_2.n(2.0f);
        params.setMargins(absPadding, absPadding, absPadding, absPadding);
        addView(getPreviewImageView(), params);

        // Added after the preview so it draws above it, and any page background set on it appears
        // on top of the image.
        addView(getOverlayBackgroundView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private final View getOverlayBackgroundView() {
        return (View) overlayBackground.getValue();
    }

    private final ImageView getPreviewImageView() {
        return (ImageView) previewImage.getValue();
    }

    public final float getLastX() {
        return lastX;
    }

    public final float getLastY() {
        return lastY;
    }

    public final void setLastX(float x) {
        lastX = x;
    }

    public final void setLastY(float y) {
        lastY = y;
    }

    /**
     * Sets the background on the overlay view, not on this frame, which keeps its white
     * background.
     */
    public final void setPageBackground(int resId) {
        getOverlayBackgroundView().setBackgroundResource(resId);
    }

    public final void setPreview(@NotNull Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        ImageLoader.loadImageFromView(bitmap, getPreviewImageView());
    }

    @NotNull
    public final EditableView addSignature(int pageNumber, @NotNull Bitmap signBitmap, @Nullable Matrix m, @NotNull OperationListener operationListener) {
        Intrinsics.checkNotNullParameter(signBitmap, "signBitmap");
        Intrinsics.checkNotNullParameter(operationListener, "listener");

        EditableView editableView = new EditableView(getContext());
        editableView.setPage(pageNumber);
        editableView.setSignatureBitmap(signBitmap, m);
        editableView.setOperationListener(new SignaturePageView$SignListener(operationListener, this));
        addView(editableView);

        return editableView;
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        // Only ACTION_DOWN updates the stored point. The values are raw screen coordinates, not
        // coordinates relative to this view.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            setLastX(event.getRawX());
            setLastY(event.getRawY());
        }
        return super.onTouchEvent(event);
    }
}
