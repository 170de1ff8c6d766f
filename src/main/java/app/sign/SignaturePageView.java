/*
 * Shows one document page as a white frame holding a preview image, a full-size overlay view that
 * carries the page background, and any number of movable signature views stacked above them. The
 * two base views come from Kotlin lazy providers but are forced at once by the constructor, so
 * both exist from construction onward. Signatures are added through addSignature, whose listener
 * is wrapped so that a removed signature is also detached from this frame. Touch-down positions
 * are kept in lastX and lastY.
 */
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
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SignaturePageView extends FrameLayout {

    /**
     * Filled by PreviewImageProvider on first getValue; the constructor triggers that call, so
     * later reads return the same ImageView.
     */
    public final Lazy previewImage;
    /**
     * Filled by OverlayViewProvider on first getValue, which the constructor triggers.
     */
    public final Lazy overlayBackground;
    public float lastX;
    public float lastY;

    // Kotlin default-argument constructor: bit 2 of the mask means attrs was omitted.
    public SignaturePageView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public SignaturePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");

        // Each provider keeps the context and builds its view only when getValue is first called.
        previewImage = LazyKt.lazy(new PreviewImageProvider(context));
        overlayBackground = LazyKt.lazy(new OverlayViewProvider(context));

        setBackgroundColor(Color.WHITE);

        // The preview fills the frame, less an inset of absPadding on all four sides.
        LayoutParams params =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final int absPadding = p_2.n(2.0f);
        params.setMargins(absPadding, absPadding, absPadding, absPadding);
        // FrameLayout draws children in the order they are added: preview at the bottom, then the
        // overlay, then any signatures added later.
        addView(getPreviewImageView(), params);

        // The overlay has no margin and is added after the preview, so a background set through
        // setPageBackground is drawn over the preview.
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
        // The listener is wrapped so that a removal also takes the view out of this frame.
        editableView.setOperationListener(new SignListener(operationListener, this));
        addView(editableView);

        return editableView;
    }

    @Override
    public boolean onTouchEvent(@Nullable MotionEvent event) {
        // Only ACTION_DOWN updates the stored position, and raw coordinates are relative to the
        // screen, not this view; a null event goes straight to super.
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            setLastX(event.getRawX());
            setLastY(event.getRawY());
        }
        return super.onTouchEvent(event);
    }

    public static final class OverlayViewProvider extends Lambda<View> implements Function0<View> {
        public final Context context;

        public OverlayViewProvider(Context context) {
            super(0);
            this.context = context;
        }

        @Override
        public final View invoke() {
            return new View(this.context);
        }
    }

    public static final class PreviewImageProvider extends Lambda<ImageView> implements Function0<ImageView> {
        public final Context context;

        public PreviewImageProvider(Context context) {
            super(0);
            this.context = context;
        }

        @Override
        public final ImageView invoke() {
            ImageView imageView = new ImageView(this.context);
            // Lets the ImageView size its bounds to keep the bitmap's aspect ratio.
            imageView.setAdjustViewBounds(true);
            return imageView;
        }
    }

    /**
     * Forwards every callback to the caller's listener unchanged, except onRemoved, which first
     * detaches the view.
     */
    public static final class SignListener implements OperationListener {
        public final OperationListener listener;
        public final SignaturePageView outer;

        public SignListener(OperationListener listener, SignaturePageView outer) {
            this.listener = listener;
            this.outer = outer;
        }

        @Override
        public void onSelected(@Nullable EditableView view, boolean state) {
            this.listener.onSelected(view, state);
        }

        @Override
        public void onMoveStart(@Nullable EditableView view) {
            this.listener.onMoveStart(view);
        }

        @Override
        public void onMoveEnd(@Nullable EditableView view) {
            this.listener.onMoveEnd(view);
        }

        @Override
        public void onRemoved(@Nullable EditableView view) {
            // A null view is skipped here but is still reported to the listener.
            if (view != null) {
                // Removal happens before forwarding, so the caller's listener already sees the
                // view detached.
                this.outer.removeView(view);
            }

            this.listener.onRemoved(view);
        }
    }
}
