/*
 * Holds one file conversion request and turns it into a three-step workflow: an import step, a
 * convert step fed by the import, and an export step fed by the convert step. The steps are linked
 * only by the string ids given to setInput, so those ids must match the map keys. Equality and
 * hashing cover all three fields.
 */
package app.pdf.watermark;

import java.io.File;

import formats.FileFormat;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import steps.AndroidConvertStepBuilder;
import steps.AndroidExportStepBuilder;
import steps.AndroidImportStep;
import workflow.WorkflowResult;

public final class ConvertData implements TaskData {

    public final File fromFile;
    public final File toFile;
    public final FileFormat toFormat;

    /**
     * Only toFormat is read here, and its extension becomes the convert step's output format.
     * mapOf keeps the insertion order import, convert, export.
     */
    public WorkflowResult buildGraph() {
        return new WorkflowResult(MapsKt.mapOf(

                TuplesKt.to("import-android",new AndroidImportStep()),
                TuplesKt.to("convert-android",new AndroidConvertStepBuilder().setOutputFormat(toFormat.getExtension()).setInput("import-android")),
                TuplesKt.to("export-android",new AndroidExportStepBuilder().setInput("convert-android"))
        ));
    }

    public ConvertData(File fromFile, File toFile, FileFormat toFormat) {
        // Every argument is checked before it is assigned, so every field is non-null and hashCode
        // can dereference each one without a guard.
        Intrinsics.checkNotNullParameter(fromFile, "fromFile");
        Intrinsics.checkNotNullParameter(toFile, "toFile");
        Intrinsics.checkNotNullParameter(toFormat, "toFormat");
        this.fromFile = fromFile;
        this.toFile = toFile;
        this.toFormat = toFormat;
    }

    public final File getFromFile() {
        return this.fromFile;
    }

    public final File getToFile() {
        return this.toFile;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConvertData)) return false;
        ConvertData that = (ConvertData)other;
        if (!Intrinsics.areEqual(this.fromFile, that.fromFile)) return false;
        if (!Intrinsics.areEqual(this.toFile, that.toFile)) return false;
        return this.toFormat == that.toFormat;
    }

    public int hashCode() {
        int result = this.fromFile.hashCode();
        // The fields are folded in declaration order with the multiplier 31, as (from*31 + to)*31
        // + format.
        result = (result * 31 + this.toFile.hashCode()) * 31 + this.toFormat.hashCode();
        return result;
    }

    public String toString() {
        return "ConvertData(fromFile=" + this.fromFile + ", toFile=" + this.toFile + ", toFormat=" + this.toFormat + ")";
    }
}
