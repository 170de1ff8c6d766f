/*
 * Maps each file category to colour, label, icon and fixed-colour resources, and converts between
 * categories and FileIconType. The static methods delegate to the shared companion instance. The
 * lists differ: getAllCategories holds all twelve constants, getFilterTypes leaves out IMAGE, and
 * getEditableTypes holds only WORD, PDF, EXCEL, PPT, TXT and IMAGE. A round trip through the
 * conversion works only for PDF through RAR, because the other categories have no icon type and
 * any other icon type comes back as ALL.
 */
package app.document.model;

import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documenteditor.R;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public enum FileCategory {
    ALL(R.color.color_all_document, R.string.all, R.drawable.files, R.color.fixed_color_all_document),
    PDF(R.color.color_pdf, R.string.pdf, R.drawable.pdf, R.color.fixed_color_pdf),
    WORD(R.color.color_word_files, R.string.word, R.drawable.doc, R.color.fixed_color_word_files),
    EXCEL(R.color.color_excel, R.string.excel, R.drawable.sheets, R.color.fixed_color_excel),
    PPT(R.color.color_pwd, R.string.ppt, R.drawable.slides, R.color.fixed_color_pwd),
    TXT(R.color.color_txt, R.string.txt, R.drawable.txt, R.color.fixed_color_txt),
    RTF(R.color.color_rtf, R.string.rtf, R.drawable.rtf, R.color.fixed_color_rtf),
    ZIP(R.color.color_zip, R.string.zip, R.drawable.zip, R.color.fixed_color_zip),
    RAR(R.color.color_rar, R.string.rar, R.drawable.rar, R.color.fixed_color_rar),
    /**
     * SCANNED and CONVERTED have no icon drawable, so their iconRes is 0.
     */
    SCANNED(R.color.color_scanned, R.string.scanned_files, 0, R.color.fixed_color_scanned),
    CONVERTED(R.color.color_converted, R.string.converted_files, 0, R.color.fixed_color_converted),
    IMAGE(R.color.color_image, R.string.image, R.drawable.image, R.color.fixed_color_image);

    /**
     * Single shared instance that the static helpers delegate to.
     */
    public static final Companion companion = new Companion(null);
    public final int colorRes;
    public final int fixedColorRes;
    public final int iconRes;
    public final int labelRes;

    /**
     * Arguments come in the order colour, label, icon, fixed colour, which differs from the field
     * order.
     */
    FileCategory(int colorRes, int labelRes, int iconRes, int fixedColorRes) {
        this.colorRes = colorRes;
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.fixedColorRes = fixedColorRes;
    }

    public static FileCategory[] getAllCategories() {
        return new FileCategory[]{ALL, PDF, WORD, EXCEL, PPT, TXT, RTF, ZIP, RAR, SCANNED, CONVERTED, IMAGE};
    }

    public static FileCategory[] getFilterTypes() {
        return companion.getFilterTypes();
    }

    public static FileIconType toFileIconType(FileCategory fileCategory) {
        return companion.toFileIconType(fileCategory);
    }

    public static FileCategory fromIconType(FileIconType fileIconType) {
        return companion.fromFileIconType(fileIconType);
    }

    public static FileCategory fromFileIconType(FileIconType fileIconType) {
        return companion.fromFileIconType(fileIconType);
    }

    /**
     * Fixed-size list backed by a new array on each call, so set works but add and remove throw.
     */
    public static List<FileCategory> all() {
        return java.util.Arrays.asList(getAllCategories());
    }

    /**
     * Returns the same value as getLabelRes.
     */
    public final int getTitleRes() {
        return this.labelRes;
    }

    public final int getColorRes() {
        return this.colorRes;
    }

    public final int getFixedColorRes() {
        return this.fixedColorRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getLabelRes() {
        return this.labelRes;
    }

    public static final class Companion {
        public Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final FileCategory[] getFilterTypes() {
            return new FileCategory[]{FileCategory.ALL, FileCategory.PDF, FileCategory.WORD, FileCategory.EXCEL, FileCategory.PPT, FileCategory.TXT, FileCategory.RTF, FileCategory.ZIP, FileCategory.RAR, FileCategory.SCANNED, FileCategory.CONVERTED};
        }

        public final List<FileCategory> getEditableTypes() {
            return CollectionsKt.listOf(new FileCategory[]{FileCategory.WORD, FileCategory.PDF, FileCategory.EXCEL, FileCategory.PPT, FileCategory.TXT, FileCategory.IMAGE});
        }

        /**
         * ALL, SCANNED, CONVERTED and IMAGE fall to default and return null, so callers must
         * handle a missing icon type.
         */
        public final FileIconType toFileIconType(FileCategory fileCategory) {
            Intrinsics.checkNotNullParameter(fileCategory, "<this>");
            switch (fileCategory) {
                case PDF:
                    return FileIconType.PDF;
                case WORD:
                    return FileIconType.DOC;
                case EXCEL:
                    return FileIconType.EXCEL;
                case PPT:
                    return FileIconType.PPT;
                case TXT:
                    return FileIconType.TEXT;
                case RTF:
                    return FileIconType.RTF;
                case ZIP:
                    return FileIconType.ZIP;
                case RAR:
                    return FileIconType.RAR;
                default:
                    return null;
            }
        }

        /**
         * Reverses toFileIconType for the eight mapped types; every other icon type gives ALL
         * rather than null.
         */
        public final FileCategory fromFileIconType(FileIconType fileIconType) {
            Intrinsics.checkNotNullParameter(fileIconType, "<this>");
            switch (fileIconType) {
                case PDF:
                    return FileCategory.PDF;
                case DOC:
                    return FileCategory.WORD;
                case EXCEL:
                    return FileCategory.EXCEL;
                case PPT:
                    return FileCategory.PPT;
                case TEXT:
                    return FileCategory.TXT;
                case RTF:
                    return FileCategory.RTF;
                case ZIP:
                    return FileCategory.ZIP;
                case RAR:
                    return FileCategory.RAR;
                default:
                    return FileCategory.ALL;
            }
        }
    }
}
