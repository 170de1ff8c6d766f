/*
 * A bottom sheet offering camera or gallery, with two layout variants. The constructor sets the
 * content and picks the variant, then sizes the window to the full screen width and pins it to the
 * bottom. Style 1 hides the style1 group, shows style2 and listens on its children. Any other
 * style listens only on the children of style1. Every click on a wired child dismisses the dialog,
 * after notifying the listener when the id is a camera or gallery button.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.ViewGroupKt;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class PickPhotoDialog extends Dialog implements View.OnClickListener {
    public final Listener listener;

    public interface Listener {
        void onCameraClick();
        void onGalleryClick();
    }

    public PickPhotoDialog(Context context, int style, Listener listener) {
        super(context, R.style.dialog_style);
        Intrinsics.checkNotNullParameter(context, "context");
        this.listener = listener;
        setContentView(R.layout.dialog_bottom_pick_photo);
        initView(style);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.BOTTOM);
            // -2 is WRAP_CONTENT, so the height follows the content.
            window.setLayout(context.getResources ().getDisplayMetrics().widthPixels, -2);
        }
    }

    public final void initView(int style) {
        if (style == 1) {
            View style1 = findViewById(R.id.style1);
            Intrinsics.checkNotNullExpressionValue(style1, "findViewById<ViewGroup>(R.id.style1)");
            style1.setVisibility(View.GONE);
            ViewGroup style2 = (ViewGroup) findViewById(R.id.style2);
            Intrinsics.checkNotNullExpressionValue(style2, "initView$lambda$2");
            style2.setVisibility(View.VISIBLE);
            // Every direct child of the group gets this dialog as its click listener, not just the
            // two buttons. A click on any other child only dismisses.
            Iterator<View> iterator = ViewGroupKt.getChildren(style2).iterator();
            while (iterator.hasNext()) {
                iterator.next().setOnClickListener(this);
            }
            return;
        }
        ViewGroup style12 = (ViewGroup) findViewById(R.id.style1);
        Intrinsics.checkNotNullExpressionValue(style12, "initView$lambda$4");
        Iterator children = ViewGroupKt.getChildren(style12).iterator();
        while (children.hasNext()) {
            ((View) children.next()).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // The _2 ids sit in the style2 group, so both variants map to the same two callbacks.
        switch (v.getId()) {
            case R.id.btn_camera:
            case R.id.btn_camera_2:
                if (listener != null) {
                    listener.onCameraClick();
                }
                break;
            case R.id.btn_gallery:
            case R.id.btn_gallery_2:
                if (listener != null) {
                    listener.onGalleryClick();
                }
                break;

        }
        dismiss();
    }

    public PickPhotoDialog(Context context, Listener listener) {
        // Defaults to style 0, which uses the style1 group.
        this(context, 0, listener);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
