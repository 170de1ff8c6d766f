/*
 * Describes each supported document format, maps extensions to formats and maps source files to
 * output names. Lookups go through the Companion, which is also exposed as lookup. It lower-cases
 * the extension and compares it with each constant's extension in declaration order. build and its
 * three aliases all make the same output path from a folder, a source file and a tag. The colours,
 * icons and descriptions are Android resource ids, read by screens that style themselves by
 * format.
 */
package formats;

import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The file formats the tools read and write. Each constant carries its extension, its colours,
 * its icon, a description string and a type name for dialogs.
 */
public enum FileFormat {
    /**
     * Extensions are stored in lower case without a dot; fromExtension lower-cases its input and
     * then matches exactly, so "PDF" finds PDF but ".pdf" finds nothing.
     */
    PDF("pdf", R.color.color_pdf, R.color.fixed_color_pdf, R.drawable.ic_pdf_item, R.string.text_format_desc_pdf, "PDF"),
    /**
     * DOC and DOCX share colours, icon and typeName and differ only in extension and description;
     * the slide and spreadsheet pairs work the same way.
     */
    DOC("doc", R.color.color_word_files, R.color.fixed_color_word_files, R.drawable.ic_doc_item, R.string.text_format_desc_doc, "Word"),
    DOCX("docx", R.color.color_word_files, R.color.fixed_color_word_files, R.drawable.ic_doc_item, R.string.text_format_desc_docx, "Word"),
    TXT("txt", R.color.color_txt, R.color.fixed_color_txt, R.drawable.ic_text_item, R.string.text_format_desc_txt, "Text"),
    ODT("odt", R.color.color_word_files, R.color.fixed_color_word_files, R.drawable.ic_odt_item, R.string.text_format_desc_odt, "ODT"),
    RTF("rtf", R.color.color_rtf, R.color.fixed_color_rtf, R.drawable.ic_rtf_item, R.string.text_format_desc_rtf, "RTF"),
    JPG("jpg", R.color.color_image, R.color.fixed_color_image, R.drawable.ic_image_item, R.string.text_format_desc_jpg, "Image"),
    PPT("ppt", R.color.color_pwd, R.color.fixed_color_pwd, R.drawable.ic_ppt_item, R.string.text_format_desc_ppt, "PowerPoint"),
    PPTX("pptx", R.color.color_pwd, R.color.fixed_color_pwd, R.drawable.ic_ppt_item, R.string.text_format_desc_pptx, "PowerPoint"),
    XLS("xls", R.color.color_excel, R.color.fixed_color_excel, R.drawable.ic_excel_item, R.string.text_format_desc_xls, "Excel"),
    XLSX("xlsx", R.color.color_excel, R.color.fixed_color_excel, R.drawable.ic_excel_item, R.string.text_format_desc_xlsx, "Excel");

    public static final Companion Companion = new Companion();
    /** The same lookup under the name some callers use. */
    public static final Companion lookup = Companion;

    public final String extension;
    public final int colorRes;
    public final int toolbarColor;
    public final int iconRes;
    public final int description;
    public final String typeName;

    FileFormat(String extension, int colorRes, int toolbarColor, int iconRes, int description, String typeName) {
        this.extension = extension;
        this.colorRes = colorRes;
        this.toolbarColor = toolbarColor;
        this.iconRes = iconRes;
        this.description = description;
        this.typeName = typeName;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final int getColorRes() {
        return this.colorRes;
    }

    public final int getToolbarColor() {
        return this.toolbarColor;
    }

    /** The screen background follows the format's colour. */
    public final int getBackgroundRes() {
        // Returns colorRes itself, so the background and the format colour always match.
        return this.colorRes;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getDescription() {
        return this.description;
    }

    public final String getTypeName() {
        return this.typeName;
    }

    /**
     * The output file in folder for sourceFile, named "<source name>_<tag>.<extension>", for
     * example report.docx with tag "Convert" and PDF gives report_Convert.pdf.
     */
    public final File build(File folder, File sourceFile, String tag) {
        Intrinsics.checkNotNullParameter(folder, "folder");
        Intrinsics.checkNotNullParameter(sourceFile, "sourceFile");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // Only the last extension is dropped, so "a.b.docx" becomes "a.b"; the path is built, but
        // no file is created.
        return new File(folder, FilesKt.getNameWithoutExtension(sourceFile) + "_" + tag + "." + this.extension);
    }

    public final File createOutput(File folder, File sourceFile, String tag) {
        // Same as build; createOutputFile and resolveOutput are further aliases.
        return build(folder, sourceFile, tag);
    }

    public final File createOutputFile(File folder, File sourceFile, String tag) {
        return build(folder, sourceFile, tag);
    }

    public final File resolveOutput(File folder, File sourceFile, String tag) {
        return build(folder, sourceFile, tag);
    }

    public static FileFormat fromExtension(String extension) {
        return Companion.fromExtension(extension);
    }

    /** True when ext (any case) is the extension of one of the formats. */
    public static boolean isSupported(List<FileFormat> formats, String ext) {
        Intrinsics.checkNotNullParameter(formats, "formats");
        // Maps ext to a format first, so the test ignores case and only listed formats count:
        // "XLSX" against a list of PDF and XLSX gives true.
        return formats.contains(Companion.fromExtension(ext));
    }

    public static final class Companion {
        private Companion() {
        }

        /** The format for an extension in any case, or null when none matches. */
        public final FileFormat fromExtension(String extension) {
            if (extension == null) {
                return null;
            }
            // Locale.ROOT keeps lower-casing the same under every device language, so "I" always
            // becomes "i".
            String ext = extension.toLowerCase(Locale.ROOT);
            // The first constant in declaration order whose extension matches is returned; the
            // extensions are all distinct, so at most one can match.
            for (FileFormat format : FileFormat.values()) {
                if (format.extension.equals(ext)) {
                    return format;
                }
            }
            return null;
        }
    }
}
