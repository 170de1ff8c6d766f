/*
 * Shows a file as a card: the constructor inflates layout_card_file_view into the card, and lazy
 * lookups find the icon, title, description and rename button on first use. setData fills in the
 * name and extension, setPreviewData the name and formatted size, and both set the icon from
 * FileUtils.getFileIconType. The rename button is made visible only when a click action is
 * attached.
 */
package com.pelvivik.pdfreader.documentedit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.pelvivik.pdfreader.documentedit.model.FileIconType;

import app.prefs.FileUtils;

import kotlin.io.FilesKt;

import java.io.File;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class CardFileView extends CardView {
    /**
     * Each lazy runs findViewById once and keeps the result; the private getters throw
     * NullPointerException if the layout lacks the id.
     */
    public final Lazy imageIcon;

    public final Lazy tvFile;

    public final Lazy tvFileType;

    public final Lazy btnRename;


    public CardFileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        this.imageIcon = LazyKt.lazy((Function0)(new Function0<ImageView>() {
            public final ImageView invoke() {
                return (ImageView)CardFileView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.imageIcon);
            }
        }));
        this.tvFile = LazyKt.lazy((Function0)(new Function0<TextView>() {
            public final TextView invoke() {
                return (TextView)CardFileView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.tvTitle);
            }
        }));
        this.tvFileType = LazyKt.lazy((Function0)(new Function0<TextView>() {
            public final TextView invoke() {
                return (TextView)CardFileView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.tvDesc);
            }
        }));
        this.btnRename = LazyKt.lazy((Function0)(new Function0<TextView>() {
            public final TextView invoke() {
                return (TextView)CardFileView.this.findViewById(com.pelvivik.pdfreader.documenteditor.R.id.btn_rename_2);
            }
        }));
        // Inflated after the lazies are declared, which is fine because none of them looks up its
        // view before first access.
        LayoutInflater.from(context).inflate(com.pelvivik.pdfreader.documenteditor.R.layout.layout_card_file_view, this, true);
    }

    /**
     * A null file leaves the card unchanged, so earlier data stays shown.
     */
    public final void setData(@Nullable File file) {
        if(file == null){
            return;
        }
        this.getTvFile().setText(file.getName());
        // Kotlin's extension is the text after the last dot: "report.pdf" gives "pdf", and
        // "README" gives an empty string.
        this.getTvFileType().setText(FilesKt.getExtension(file));
        FileIconType icon = FileUtils.getFileIconType(file);
        this.getImageIcon().setImageResource(icon.iconRes);
    }

    /**
     * Same as setData but the second line shows the size in place of the extension.
     */
    public final void setPreviewData(@Nullable File file) {
        if(file == null){
            return;
        }

        this.getTvFile().setText(file.getName());
        // File.length() is in bytes and is 0 for a missing file, so a missing file still shows a
        // formatted zero size.
        this.getTvFileType().setText(FileUtils.formatFileSize(file.length()));
        FileIconType icon = FileUtils.getFileIconType(file);
        this.getImageIcon().setImageResource(icon.iconRes);
    }


    /**
     * Attaching an action also reveals the button; calling again replaces the earlier click
     * listener, since a view holds only one.
     */
    public final void setRenameClickListener(Function0<Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        this.getBtnRename().setVisibility(View.VISIBLE);
        this.getBtnRename().setOnClickListener((OnClickListener)(new OnClickListener() {
            public final void onClick(View it) {
                action.invoke();
            }
        }));
    }

    private final TextView getBtnRename() {
        Object value = this.btnRename.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-btnRename>(...)");
        return (TextView) value;
    }

    private final ImageView getImageIcon() {
        Object value = this.imageIcon.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-imageIcon>(...)");
        return (ImageView) value;
    }

    private final TextView getTvFile() {
        Object value = this.tvFile.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvFile>(...)");
        return (TextView) value;
    }

    private final TextView getTvFileType() {
        Object value = this.tvFileType.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-tvFileType>(...)");
        return (TextView) value;
    }

    /**
     * Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels, e.g. 42f gives 42 px;
     * only the title text changes.
     */
    public final void setTextSize(float size) {
        getTvFile().setTextSize(0, size);
    }
}
