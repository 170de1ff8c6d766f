/*
 * Maps each file category to drawable resources, and for some categories to a MIME type. The
 * constructors fill different subsets of the fields, and fields left unset stay 0 or null. safe()
 * turns a stored name back into a constant, ignoring case, and returns null for empty or unknown
 * input.
 */
package com.pelvivik.pdfreader.documentedit.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pelvivik.pdfreader.documenteditor.R;

@Keep
public enum FileIconType {
    /**
     * AUDIO and VIDEO have iconRes 0, so code that shows iconRes, such as the recycle-bin
     * thumbnails, gets resource id 0 for them.
     */
    AUDIO(0, R.drawable.zui_ic_insert_drive_file),
    FOLDER(R.drawable.ic_folder_item, 0),
    WEB(R.drawable.ic_excel_item, R.drawable.ic_excel_item, R.drawable.zui_ic_insert_drive_file),
    EXCEL(R.drawable.ic_excel_item, R.drawable.ic_excel_item, R.drawable.ic_excel_item_2),
    IMAGE(R.drawable.ic_image_item, R.drawable.ic_image_item, R.drawable.ic_image_item_2),
    PDF(R.drawable.ic_pdf_item, R.drawable.ic_pdf_item, R.drawable.ic_pdf_item_2),
    PPT(R.drawable.ic_ppt_item, R.drawable.ic_ppt_item, R.drawable.ic_ppt_item_2),
    TEXT(R.drawable.ic_text_item, R.drawable.ic_text_item, R.drawable.ic_text_item_2),
    VIDEO(0, R.drawable.zui_ic_insert_drive_file),
    DOC(R.drawable.ic_doc_item, R.drawable.ic_doc_item, R.drawable.ic_doc_item_2),
    /**
     * RAR and ZIP are the only constants with a mimetype. Their iconRes2 stays 0.
     */
    RAR(R.drawable.ic_rar_item, R.drawable.ic_rar_item, "application/rar"),
    ZIP(R.drawable.ic_zip_item, R.drawable.ic_zip_item, "application/zip"),
    RTF(R.drawable.ic_rtf_item, R.drawable.ic_rtf_item, R.drawable.ic_rtf_item_2),
    ODT(R.drawable.ic_odt_item, R.drawable.ic_odt_item, R.drawable.ic_odt_item_2),
    /**
     * Uses the two-argument constructor, so mimetype is null and iconRes2 is 0.
     */
    OTHER(R.drawable.ic_other_item, R.drawable.ic_other_item),
    ;

    public int iconRes;
    public int smallIconRes;
    public String mimetype;
    public int iconRes2;

    /**
     * Compares against each constant's name(). For example, "pdf" returns PDF, while "" or null
     * returns null before the loop runs.
     */
    public static FileIconType safe(String s) {
        if (TextUtils.isEmpty(s))
            return null;

        for (FileIconType value : values()) {
            if (s.equalsIgnoreCase(value.name())) {
                return value;
            }
        }

        return null;
    }

    FileIconType(int iconRes, int smallIconRes) {
        this.iconRes = iconRes;
        this.smallIconRes = smallIconRes;
    }

    FileIconType(int iconRes, int smallIconRes, int iconRes2) {
        this.iconRes = iconRes;
        this.smallIconRes = smallIconRes;
        this.iconRes2 = iconRes2;
    }

    FileIconType(int iconRes, int smallIconRes, String mimetype) {
        this.iconRes = iconRes;
        this.smallIconRes = smallIconRes;
        this.mimetype = mimetype;
    }

    FileIconType(int iconRes, int smallIconRes, String mimetype, int iconRes2) {
        this.iconRes = iconRes;
        this.smallIconRes = smallIconRes;
        this.mimetype = mimetype;
        this.iconRes2 = iconRes2;
    }
}
