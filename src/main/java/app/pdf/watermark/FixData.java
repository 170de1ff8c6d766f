/*
 * Builds a four-step workflow that imports a file, converts it to an intermediate format, converts
 * the result back to the file's own extension, and exports it. Each step names its predecessor
 * through setInput, which forms the chain import-android, convert-android, convert-2-android,
 * export-android.
 */
package app.pdf.watermark;

import java.io.File;
import java.util.Locale;

import formats.FileFormat;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import steps.AndroidConvertStepBuilder;
import steps.AndroidExportStepBuilder;
import steps.AndroidImportStep;
import workflow.WorkflowResult;

public final class FixData implements TaskData {

    public final File fromFile;

    public WorkflowResult toTaskGraph() {
        // Kotlin's File.extension gives the text after the last dot of the file name, so
        // report.tar.PDF yields PDF.
        String rawExtension = FilesKt.getExtension(this.fromFile);

        Pair importPair;
        FileFormat intermediateFormat;
        // Lower-cased with Locale.ROOT so the test below gives the same result whatever the device
        // locale.
        String extension = rawExtension.toLowerCase(Locale.ROOT);

        // Converts to an intermediate format and then back to the file's own extension.
        if(StringsKt.contains(extension, "pdf", false)) {
            // contains is a substring test with case sensitivity on. The lowered extension pdf
            // takes this branch, and so does any extension that merely includes pdf.
            intermediateFormat = FileFormat.DOC;
        }else  {
            // Every other extension, including a name with no dot, goes through PDF.
            intermediateFormat = FileFormat.PDF;
        }

        importPair = TuplesKt.to("import-android",new AndroidImportStep());
        Pair convertPair = TuplesKt.to("convert-android",new AndroidConvertStepBuilder().setOutputFormat(intermediateFormat.getExtension()).setInput("import-android"));
        // This uses the raw extension, not the lower-cased one, so for a.PDF the target format is
        // PDF exactly as written.
        Pair convertBackPair = TuplesKt.to("convert-2-android",new AndroidConvertStepBuilder().setOutputFormat(FilesKt.getExtension(this.fromFile)).setInput("convert-android"));
        Pair exportPair = TuplesKt.to("export-android",new AndroidExportStepBuilder().setInput("convert-2-android"));
        // mapOf keeps the insertion order, so the map lists the steps in the order of the
        // pipeline.
        Pair[] pairs = new Pair[]{importPair, convertPair, convertBackPair, exportPair};
        return new WorkflowResult(MapsKt.mapOf(pairs));
    }

    public FixData(File fromFile) {
        Intrinsics.checkNotNullParameter(fromFile, "fromFile");
        this.fromFile = fromFile;
    }

    public final File getFromFile() {
        return this.fromFile;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FixData)) return false;
        FixData that = (FixData)other;
        if (!Intrinsics.areEqual(this.fromFile, that.fromFile)) return false;
        return true;
    }

    public int hashCode() {
        return this.fromFile.hashCode();
    }

    public String toString() {
        return "FixData(fromFile=" + this.fromFile + ")";
    }
}
