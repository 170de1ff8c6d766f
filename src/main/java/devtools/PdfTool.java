/*
 * Lists the document tools. Each constant pairs a label string resource, a not-supported message
 * resource, a completion message resource and an action key string.
 */
package devtools;

import androidx.annotation.StringRes;

import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PdfTool {

    CONVERT(R.string.text_convert, R.string.text_not_support_type_convert, R.string.text_converted, "convert"),
    /**
     * A 0 in a resource slot means the tool has no such message. Resolving 0 as a string resource
     * throws, so callers need to check for it first.
     */
    MERGE(R.string.text_merge, 0, R.string.text_merged, "merge_files"),
    SPLIT(R.string.text_split_pdf, 0, R.string.text_split_pdf, "split_pdf"),
    FIX(R.string.text_empty, 0, 0, "fix"),
    EXPORT_EDIT_PDF_CONTENT(R.string.text_edit_pdf_content, 0, 0, "content_editor_pdf"),
    SAVE_EDIT_PDF_CONTENT(R.string.sodk_editor_save_pdf_upper, 0, 0, "content_editor_pdf_save"),
    OPTIMIZE(R.string.text_optimize, R.string.text_not_support_type_optimize, R.string.text_optimized, "compress"),
    PROTECT_PDF(R.string.text_protect_pdf, 0, R.string.text_locked, "lock_pdf"),
    UNPROTECT_PDF(R.string.text_unlock_pdf, 0, R.string.text_unlocked, "unlock_pdf"),
    WATERMARK(R.string.text_watermark, R.string.text_not_support_type_watermark, R.string.text_watermarked, "watermark"),
    PRINT(R.string.print, 0, 0, "print"),
    SIGN(R.string.text_sign_pdf, 0, R.string.text_signed, "sign_pdf")
    ;

    /**
     * values() builds a new array on each call, in declaration order, so a caller can change the
     * result without affecting other callers.
     */
    public static PdfTool[] all() {
        return PdfTool.values();
    }

    public final int labelRes;
    public final int notSupportedRes;
    public final String actionKey;
    public final int doneRes;

    public final int getNotSupportedRes() {
        return notSupportedRes;
    }

    public final String getActionKey() {
        return actionKey;
    }

    public final int getDoneRes() {
        return doneRes;
    }

    public final int getLabelRes() {
        return labelRes;
    }

    /**
     * The arguments come in the order label, not-supported, done, key, which every constant above
     * follows.
     */
    private PdfTool(@StringRes int label, @StringRes int notSupported, @StringRes int done, String actionKey) {
        this.labelRes = label;
        this.notSupportedRes = notSupported;
        this.doneRes = done;
        this.actionKey = actionKey;
    }

    /**
     * Defaults constructor: bit 2 of i replaces onUse with 0 and bit 4 replaces done with 0. For
     * example, i = 6 zeroes both and keeps label and actionKey. The marker only separates this
     * signature from the main one.
     */
    private PdfTool(@StringRes int label, @StringRes int onUse, @StringRes int done, String actionKey, int i, DefaultConstructorMarker dm) {
        this(label, (i & 2) != 0 ? 0 : onUse, (i & 4) != 0 ? 0 : done, actionKey);
    }

}
