/*
 * Describes one compression job and turns it into a three-step workflow: import, compress and
 * export, each linked to its predecessor by the id given to setInput. The compress step receives
 * an input format taken from the source file's extension, an optional profile string and a quality
 * number. profile may be null, and every other reference field is null-checked at construction.
 */
package app.pdf.watermark;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import formats.FileFormat;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import steps.AndroidCompressStepBuilder;
import steps.AndroidExportStepBuilder;
import steps.AndroidImportStep;
import workflow.WorkflowResult;

public final class OptimizeData implements TaskData {
    /**
     * The Companion has no fields or methods beyond its constructors, so this shared instance
     * carries no state.
     */
    public static final  Companion companion = new  Companion(null);
    public final File fromFile;
    public final File toFile;
    public final FileFormat inputType;
    /**
     * May be null. equals, hashCode and buildGraph each handle the null case.
     */
    public final CompressProfile profile;
    /**
     * Passed to the compress step unchanged, with no range check here. The default-arguments
     * constructor sets it to 75.
     */
    public final int quality;

    public WorkflowResult buildGraph() {
        // The builder is fully configured through its setters before it goes into the map.
        AndroidCompressStepBuilder compress = new AndroidCompressStepBuilder();
        compress.setInput("import-android");
        String rawExtension = FilesKt.getExtension(this.fromFile);
        // Lower-cased with Locale.ROOT, so SCAN.PDF gives pdf on every device locale.
        String type = rawExtension.toLowerCase(Locale.ROOT);
        // Checks that lower-casing did not return null, and throws if it did.
        Intrinsics.checkNotNullExpressionValue(type, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        // A name without a dot, such as scan, has no extension, so this is true. The declared
        // inputType then supplies the format; for example, inputType PDF gives PDF's extension.
        boolean noExtension = type.length() == 0;
        // Without a file extension the declared input type is used instead.
        if(noExtension) {
            type = this.inputType.getExtension();
        }

        compress.setInputFormat(type);
        // A null profile is passed on as null, not turned into a string.
        compress.setProfile(this.profile != null ? this.profile.getValue(): null);
        compress.setQuality(this.quality);
        Pair[] pairs = new Pair[]{

                TuplesKt.to("import-android",new AndroidImportStep()),
                TuplesKt.to("compress-android",compress),
                TuplesKt.to("export-android",new AndroidExportStepBuilder().setInput("compress-android"))


        };
        Map graph = MapsKt.mapOf(pairs);
        return new WorkflowResult(graph);
    }

    // Default-arguments constructor: bit 8 makes profile default to null, bit 16 makes quality default to 75.
    public OptimizeData(File fromFile, File toFile, FileFormat inputType, CompressProfile profile, int quality, int defaultMask, DefaultConstructorMarker marker) {
        // Example: mask 24 sets both bits, so profile becomes null and quality becomes 75,
        // whatever was passed. Mask 16 keeps the profile and replaces only quality.
        this(fromFile, toFile, inputType, (defaultMask & 8) != 0 ? null : profile, (defaultMask & 16) != 0 ? 75 : quality);
    }

    public OptimizeData(File fromFile, File toFile, FileFormat inputType, CompressProfile profile, int quality) {
        Intrinsics.checkNotNullParameter(fromFile, "fromFile");
        Intrinsics.checkNotNullParameter(toFile, "toFile");
        Intrinsics.checkNotNullParameter(inputType, "inputType");
        this.fromFile = fromFile;
        this.toFile = toFile;
        this.inputType = inputType;
        this.profile = profile;
        this.quality = quality;
    }
    
    public final File getFromFile() {
        return this.fromFile;
    }

    public final File getToFile() {
        return this.toFile;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OptimizeData)) return false;
        OptimizeData that = (OptimizeData)other;
        if (!Intrinsics.areEqual(this.fromFile, that.fromFile)) return false;
        if (!Intrinsics.areEqual(this.toFile, that.toFile)) return false;
        if (this.inputType != that.inputType) return false;
        // Reference comparison is exact for enum constants, and it also treats two null profiles
        // as equal.
        if (this.profile != that.profile) return false;
        boolean sameQuality = this.quality == that.quality;
        return sameQuality;
    }

    public int hashCode() {
        int result = this.fromFile.hashCode();
        result = ((result * 31 + this.toFile.hashCode()) * 31 + this.inputType.hashCode()) * 31;
        CompressProfile currentProfile = this.profile;
        // A null profile adds 0, so two objects whose profiles are both null and whose other
        // fields match hash the same, as equals requires.
        result = (result + (currentProfile == null ? 0 : currentProfile.hashCode())) * 31 + Integer.hashCode(this.quality);
        return result;
    }

    public String toString() {
        return "OptimizeData(fromFile=" + this.fromFile + ", toFile=" + this.toFile + ", inputType=" + this.inputType + ", profile=" + this.profile + ", quality=" + this.quality + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
