/*
 * Carries every setting of one watermark job and turns them into a workflow of named steps. The
 * settings are the source and destination files plus optional page range, layer, text, font,
 * image, placement, margin, opacity and rotation values. Only fromFile and toFile must be
 * non-null; every other field may be null and is passed on as is. buildPipeline, also reached
 * through getWorkflow, maps a step id to each step: an import step, a second import when an image
 * is set, the watermark step configured from the fields, and an export step that reads the
 * watermark step by id. All fields are final, so the copy methods build new instances, and equals,
 * hashCode and toString cover all twenty fields.
 */
package app.pdf.watermark;

import java.io.File;
import java.util.Locale;

import kotlin.io.FilesKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import steps.AndroidExportStepBuilder;
import steps.AndroidImportStep;
import steps.WatermarkStepBuilder;
import workflow.WorkflowResult;

public final class WatermarkData implements TaskData, java.io.Serializable {
    public final TextAlignment fontAlign;
    public final String fontColor;
    public final FontName fontName;
    public final Integer fontSize;
    /**
     * Required. buildPipeline uses its base name, lowercased, as the watermark step's file name.
     */
    public final File fromFile;
    /**
     * When non-null, buildPipeline adds the second import step and points the watermark step at
     * it. The string itself is not passed into the workflow here; it is only exposed through
     * getImage and getSourcePath.
     */
    public final String image;
    public final Integer imageHeight;
    public final Integer imageWidth;
    /**
     * imageWidth, imageHeight and imageWidthPercent are stored independently, and all three go to
     * the builder.
     */
    public final Integer imageWidthPercent;
    public final WatermarkLayer layer;
    public final Integer marginHorizontal;
    public final Integer marginVertical;
    public final Integer opacity;
    /**
     * Passed to the watermark step as an unparsed string.
     */
    public final String pages;
    public final HorizontalPosition positionHorizontal;
    public final VerticalPosition positionVertical;
    public final Integer rotation;
    public final String text;
    /**
     * Required by the constructor, but buildPipeline does not read it. It is exposed through
     * getToFile and getOutputFile.
     */
    public final File toFile;
    /**
     * Declared last, but it sits right after fontSize in the argument order of the constructors,
     * copy, equals, hashCode and toString. Its bit in the default masks is therefore 64.
     */
    public final Integer fontWidthPercent;

    /**
     * Only the two files are checked for null. The other eighteen values are stored as given, with
     * no range checks on opacity, rotation, sizes, margins or percentages.
     */
    public WatermarkData(File fromFile, File toFile, String pages, WatermarkLayer layer, String text, Integer fontSize, Integer fontWidthPercent, String fontColor, FontName fontName, TextAlignment fontAlign, String image, Integer imageWidth, Integer imageHeight, Integer imageWidthPercent, VerticalPosition positionVertical, HorizontalPosition positionHorizontal, Integer marginVertical, Integer marginHorizontal, Integer opacity, Integer rotation) {
        Intrinsics.checkNotNullParameter(fromFile, "fromFile");
        Intrinsics.checkNotNullParameter(toFile, "toFile");
        this.fromFile = fromFile;
        this.toFile = toFile;
        this.pages = pages;
        this.layer = layer;
        this.text = text;
        this.fontSize = fontSize;
        this.fontWidthPercent = fontWidthPercent;
        this.fontColor = fontColor;
        this.fontName = fontName;
        this.fontAlign = fontAlign;
        this.image = image;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageWidthPercent = imageWidthPercent;
        this.positionVertical = positionVertical;
        this.positionHorizontal = positionHorizontal;
        this.marginVertical = marginVertical;
        this.marginHorizontal = marginHorizontal;
        this.opacity = opacity;
        this.rotation = rotation;
    }

    // Each set bit in i replaces the matching argument (from the third on) with null.
    public WatermarkData(File fromFile, File toFile, String pages, WatermarkLayer layer, String text, Integer fontSize, Integer fontWidthPercent, String fontColor, FontName fontName, TextAlignment fontAlign, String image, Integer imageWidth, Integer imageHeight, Integer imageWidthPercent, VerticalPosition positionVertical, HorizontalPosition positionHorizontal, Integer marginVertical, Integer marginHorizontal, Integer opacity, Integer rotation, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, i = 4 | 16 = 20 sets pages and text to null and keeps every other argument.
        // Bits 1 and 2 have no effect here, because fromFile and toFile are always passed through.
        this(fromFile, toFile, (i & 4) != 0 ? null : pages, (i & 8) != 0 ? null : layer, (i & 16) != 0 ? null : text, (i & 32) != 0 ? null : fontSize, (i & 64) != 0 ? null : fontWidthPercent, (i & 128) != 0 ? null : fontColor, (i & 256) != 0 ? null : fontName, (i & 512) != 0 ? null : fontAlign, (i & 1024) != 0 ? null : image, (i & 2048) != 0 ? null : imageWidth, (i & 4096) != 0 ? null : imageHeight, (i & 8192) != 0 ? null : imageWidthPercent, (i & 16384) != 0 ? null : positionVertical, (i & 32768) != 0 ? null : positionHorizontal, (i & 65536) != 0 ? null : marginVertical, (i & 131072) != 0 ? null : marginHorizontal, (i & 262144) != 0 ? null : opacity, (i & 524288) != 0 ? null : rotation);
    }

    public final File getFromFile() {
        return this.fromFile;
    }

    public final File getToFile() {
        return this.toFile;
    }

    public final String getPages() {
        return this.pages;
    }

    public final WatermarkLayer getLayer() {
        return this.layer;
    }

    public final String getText() {
        return this.text;
    }

    public final Integer getFontSize() {
        return this.fontSize;
    }

    public final String getFontColor() {
        return this.fontColor;
    }

    public final FontName getFontName() {
        return this.fontName;
    }

    public final TextAlignment getFontAlign() {
        return this.fontAlign;
    }

    public final String getImage() {
        return this.image;
    }

    public final VerticalPosition getPositionVertical() {
        return this.positionVertical;
    }

    public final HorizontalPosition getPositionHorizontal() {
        return this.positionHorizontal;
    }

    public final Integer getMarginVertical() {
        return this.marginVertical;
    }

    public final Integer getMarginHorizontal() {
        return this.marginHorizontal;
    }

    public final Integer getOpacity() {
        return this.opacity;
    }

    public final Integer getRotation() {
        return this.rotation;
    }

    /**
     * Builds a new WorkflowResult on each call; nothing is cached.
     */
    public final WorkflowResult getWorkflow() {
        return buildPipeline();
    }

    public final File getSourceFile() {
        return this.fromFile;
    }

    /** The path of the watermark image, or null for a text watermark. */
    public final String getSourcePath() {
        return this.image;
    }

    public final File getOutputFile() {
        return this.toFile;
    }

    public WorkflowResult buildPipeline() {
        // Step ids are fixed strings. The watermark step refers to this import through
        // setImportStepId, and the export step refers to the watermark step by its literal id, so
        // renaming an id means changing every reference to it.
        Pair importInputStep = TuplesKt.to("import-android", new AndroidImportStep());
        // Null for a text-only job. The null then leaves the watermark step's image step id null
        // and is dropped from the final step list.
        Pair importInputStep2 = this.image != null ? TuplesKt.to("import-android-2", new AndroidImportStep()) : null;
        WatermarkStepBuilder watermarkStepBuilder = new WatermarkStepBuilder();
        watermarkStepBuilder.setImportStepId((String) importInputStep.getFirst());
        // For example, a fromFile named Report.Final.PDF gives "report.final", because
        // getNameWithoutExtension cuts at the last dot. Locale.ROOT keeps the lowercasing the same
        // whatever the device locale.
        String lowerCase = FilesKt.getNameWithoutExtension(this.fromFile).toLowerCase(Locale.ROOT);
        // Kotlin's check on a platform-typed result. toLowerCase does not return null, so this
        // check does not fail.
        Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        watermarkStepBuilder.setFileName(lowerCase);
        // From here on, every field is handed to the builder unchanged, nulls included.
        watermarkStepBuilder.setPages(this.pages);
        watermarkStepBuilder.setLayer(this.layer);
        watermarkStepBuilder.setText(this.text);
        watermarkStepBuilder.setFontSize(this.fontSize);
        watermarkStepBuilder.setFontWidthPercent(this.fontWidthPercent);
        watermarkStepBuilder.setFontColor(this.fontColor);
        watermarkStepBuilder.setFontName(this.fontName);
        watermarkStepBuilder.setFontAlign(this.fontAlign);
        watermarkStepBuilder.setImageStepId(importInputStep2 != null ? (String) importInputStep2.getFirst() : null);
        watermarkStepBuilder.setImageWidth(this.imageWidth);
        watermarkStepBuilder.setImageHeight(this.imageHeight);
        watermarkStepBuilder.setImageWidthPercent(this.imageWidthPercent);
        watermarkStepBuilder.setPositionVertical(this.positionVertical);
        watermarkStepBuilder.setPositionHorizontal(this.positionHorizontal);
        watermarkStepBuilder.setMarginVertical(this.marginVertical);
        watermarkStepBuilder.setMarginHorizontal(this.marginHorizontal);
        watermarkStepBuilder.setOpacity(this.opacity);
        watermarkStepBuilder.setRotation(this.rotation);
        // The builder itself, not a built step, is stored as this entry's value.
        Pair watermarkStep = TuplesKt.to("watermark-android", watermarkStepBuilder);
        // listOfNotNull drops the absent image import. toMap keeps the list order: import,
        // optional second import, watermark, export. All four ids differ, so no entry overwrites
        // another.
        Pair exportJob = TuplesKt.to("export-android", new AndroidExportStepBuilder().setInputStepId("watermark-android"));
        // The image import step is left out when no image is set
        return new WorkflowResult(MapsKt.toMap((java.util.List) CollectionsKt.listOfNotNull(new Pair[]{importInputStep, importInputStep2, watermarkStep, exportJob})));
    }

    // Each set bit in i keeps this instance's value for the matching argument.
    public static WatermarkData copy$default(WatermarkData watermarkData, File fromFile, File toFile, String pages, WatermarkLayer layer, String text, Integer fontSize, Integer fontWidthPercent, String fontColor, FontName fontName, TextAlignment fontAlign, String image, Integer imageWidth, Integer imageHeight, Integer imageWidthPercent, VerticalPosition positionVertical, HorizontalPosition positionHorizontal, Integer marginVertical, Integer marginHorizontal, Integer opacity, Integer rotation, int i, Object obj) {
        // Unlike the default-argument constructor, bits 1 and 2 here cover fromFile and toFile.
        // For example, i = 3 takes both files from watermarkData and every other value from the
        // arguments. obj is not read.
        return watermarkData.copy((i & 1) != 0 ? watermarkData.fromFile : fromFile, (i & 2) != 0 ? watermarkData.toFile : toFile, (i & 4) != 0 ? watermarkData.pages : pages, (i & 8) != 0 ? watermarkData.layer : layer, (i & 16) != 0 ? watermarkData.text : text, (i & 32) != 0 ? watermarkData.fontSize : fontSize, (i & 64) != 0 ? watermarkData.fontWidthPercent : fontWidthPercent, (i & 128) != 0 ? watermarkData.fontColor : fontColor, (i & 256) != 0 ? watermarkData.fontName : fontName, (i & 512) != 0 ? watermarkData.fontAlign : fontAlign, (i & 1024) != 0 ? watermarkData.image : image, (i & 2048) != 0 ? watermarkData.imageWidth : imageWidth, (i & 4096) != 0 ? watermarkData.imageHeight : imageHeight, (i & 8192) != 0 ? watermarkData.imageWidthPercent : imageWidthPercent, (i & 16384) != 0 ? watermarkData.positionVertical : positionVertical, (i & 32768) != 0 ? watermarkData.positionHorizontal : positionHorizontal, (i & 65536) != 0 ? watermarkData.marginVertical : marginVertical, (i & 131072) != 0 ? watermarkData.marginHorizontal : marginHorizontal, (i & 262144) != 0 ? watermarkData.opacity : opacity, (i & 524288) != 0 ? watermarkData.rotation : rotation);
    }

    /**
     * The settings screen's copy: every argument left null keeps the value of data.
     */
    public static WatermarkData copy(WatermarkData data, File fromFile, File toFile, String pages, WatermarkLayer layer, String text, Integer fontSize, Integer fontWidthPercent, String fontColor, FontName fontName, TextAlignment fontAlign, String image, Integer imageWidth, Integer imageHeight, Integer imageWidthPercent, VerticalPosition positionVertical, HorizontalPosition positionHorizontal, Integer marginVertical, Integer marginHorizontal, Integer opacity, Integer rotation) {
        // The result goes through the instance copy, which null-checks fromFile and toFile. Since
        // both fall back to data's own files, that check passes whenever data was built normally.
        return data.copy(fromFile != null ? fromFile : data.fromFile, toFile != null ? toFile : data.toFile, pages != null ? pages : data.pages, layer != null ? layer : data.layer, text != null ? text : data.text, fontSize != null ? fontSize : data.fontSize, fontWidthPercent != null ? fontWidthPercent : data.fontWidthPercent, fontColor != null ? fontColor : data.fontColor, fontName != null ? fontName : data.fontName, fontAlign != null ? fontAlign : data.fontAlign, image != null ? image : data.image, imageWidth != null ? imageWidth : data.imageWidth, imageHeight != null ? imageHeight : data.imageHeight, imageWidthPercent != null ? imageWidthPercent : data.imageWidthPercent, positionVertical != null ? positionVertical : data.positionVertical, positionHorizontal != null ? positionHorizontal : data.positionHorizontal, marginVertical != null ? marginVertical : data.marginVertical, marginHorizontal != null ? marginHorizontal : data.marginHorizontal, opacity != null ? opacity : data.opacity, rotation != null ? rotation : data.rotation);
    }

    /** The same settings with the page range pages; null for every page. */
    public final WatermarkData withPages(String pages) {
        // Routes through the static copy with every other value taken from this instance.
        return copy(this.fromFile, this.toFile, pages, this.layer, this.text, this.fontSize, this.fontWidthPercent, this.fontColor, this.fontName, this.fontAlign, this.image, this.imageWidth, this.imageHeight, this.imageWidthPercent, this.positionVertical, this.positionHorizontal, this.marginVertical, this.marginHorizontal, this.opacity, this.rotation);
    }

    /** The same settings without an image, for a text watermark. */
    public final WatermarkData withoutImage() {
        return copy(this.fromFile, this.toFile, this.pages, this.layer, this.text, this.fontSize, this.fontWidthPercent, this.fontColor, this.fontName, this.fontAlign, null, this.imageWidth, this.imageHeight, this.imageWidthPercent, this.positionVertical, this.positionHorizontal, this.marginVertical, this.marginHorizontal, this.opacity, this.rotation);
    }

    /**
     * Takes every argument literally, nulls included, unlike the static copy. It throws before
     * building if either file is null, and always returns a new instance.
     */
    public final WatermarkData copy(File fromFile, File toFile, String pages, WatermarkLayer layer, String text, Integer fontSize, Integer fontWidthPercent, String fontColor, FontName fontName, TextAlignment fontAlign, String image, Integer imageWidth, Integer imageHeight, Integer imageWidthPercent, VerticalPosition positionVertical, HorizontalPosition positionHorizontal, Integer marginVertical, Integer marginHorizontal, Integer opacity, Integer rotation) {
        Intrinsics.checkNotNullParameter(fromFile, "fromFile");
        Intrinsics.checkNotNullParameter(toFile, "toFile");
        return new WatermarkData(fromFile, toFile, pages, layer, text, fontSize, fontWidthPercent, fontColor, fontName, fontAlign, image, imageWidth, imageHeight, imageWidthPercent, positionVertical, positionHorizontal, marginVertical, marginHorizontal, opacity, rotation);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WatermarkData)) {
            return false;
        }
        WatermarkData that = (WatermarkData) other;
        // Files, strings and Integers compare by value through Intrinsics.areEqual, which also
        // treats two nulls as equal. File equality compares path strings, so a relative and an
        // absolute path to the same file are unequal. The enum fields compare by reference, which
        // is equality for enum constants.
        if (!Intrinsics.areEqual(this.fromFile, that.fromFile) || !Intrinsics.areEqual(this.toFile, that.toFile) || !Intrinsics.areEqual(this.pages, that.pages) || this.layer != that.layer || !Intrinsics.areEqual(this.text, that.text) || !Intrinsics.areEqual(this.fontSize, that.fontSize) || !Intrinsics.areEqual(this.fontWidthPercent, that.fontWidthPercent) || !Intrinsics.areEqual(this.fontColor, that.fontColor) || this.fontName != that.fontName || this.fontAlign != that.fontAlign || !Intrinsics.areEqual(this.image, that.image) || !Intrinsics.areEqual(this.imageWidth, that.imageWidth) || !Intrinsics.areEqual(this.imageHeight, that.imageHeight) || !Intrinsics.areEqual(this.imageWidthPercent, that.imageWidthPercent) || this.positionVertical != that.positionVertical || this.positionHorizontal != that.positionHorizontal || !Intrinsics.areEqual(this.marginVertical, that.marginVertical) || !Intrinsics.areEqual(this.marginHorizontal, that.marginHorizontal) || !Intrinsics.areEqual(this.opacity, that.opacity) || !Intrinsics.areEqual(this.rotation, that.rotation)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The two files are hashed directly since the constructor never lets them be null. Each
        // later field adds its hash, or 0 when null, then multiplies by 31, with int overflow
        // wrapping. Because an Integer hashes to its value, fontSize null and fontSize 0 add the
        // same amount; equals still tells them apart.
        int result = this.fromFile.hashCode();
        int result2 = ((result * 31) + this.toFile.hashCode()) * 31;
        String pages = this.pages;
        // Starts at 0 and becomes rotation's hash only when rotation is set. The last field
        // therefore follows the same null-as-0 rule, just without a final multiply.
        int result3 = 0;
        int result4 = (result2 + (pages == null ? 0 : pages.hashCode())) * 31;
        WatermarkLayer layer = this.layer;
        int result5 = (result4 + (layer == null ? 0 : layer.hashCode())) * 31;
        String text = this.text;
        int result6 = (result5 + (text == null ? 0 : text.hashCode())) * 31;
        Integer fontSize = this.fontSize;
        int result7 = (result6 + (fontSize == null ? 0 : fontSize.hashCode())) * 31;
        Integer fontWidthPercent = this.fontWidthPercent;
        int result8 = (result7 + (fontWidthPercent == null ? 0 : fontWidthPercent.hashCode())) * 31;
        String fontColor = this.fontColor;
        int result9 = (result8 + (fontColor == null ? 0 : fontColor.hashCode())) * 31;
        FontName fontName = this.fontName;
        int result10 = (result9 + (fontName == null ? 0 : fontName.hashCode())) * 31;
        TextAlignment fontAlign = this.fontAlign;
        int result11 = (result10 + (fontAlign == null ? 0 : fontAlign.hashCode())) * 31;
        String image = this.image;
        int result12 = (result11 + (image == null ? 0 : image.hashCode())) * 31;
        Integer imageWidth = this.imageWidth;
        int result13 = (result12 + (imageWidth == null ? 0 : imageWidth.hashCode())) * 31;
        Integer imageHeight = this.imageHeight;
        int result14 = (result13 + (imageHeight == null ? 0 : imageHeight.hashCode())) * 31;
        Integer imageWidthPercent = this.imageWidthPercent;
        int result15 = (result14 + (imageWidthPercent == null ? 0 : imageWidthPercent.hashCode())) * 31;
        VerticalPosition positionVertical = this.positionVertical;
        int result16 = (result15 + (positionVertical == null ? 0 : positionVertical.hashCode())) * 31;
        HorizontalPosition positionHorizontal = this.positionHorizontal;
        int result17 = (result16 + (positionHorizontal == null ? 0 : positionHorizontal.hashCode())) * 31;
        Integer marginVertical = this.marginVertical;
        int result18 = (result17 + (marginVertical == null ? 0 : marginVertical.hashCode())) * 31;
        Integer marginHorizontal = this.marginHorizontal;
        int result19 = (result18 + (marginHorizontal == null ? 0 : marginHorizontal.hashCode())) * 31;
        Integer opacity = this.opacity;
        int result20 = (result19 + (opacity == null ? 0 : opacity.hashCode())) * 31;
        Integer rotation = this.rotation;
        if (rotation != null) {
            result3 = rotation.hashCode();
        }
        return result20 + result3;
    }

    public String toString() {
        // Lists all twenty fields in constructor argument order, with nulls printed as "null".
        return "WatermarkData(fromFile=" + this.fromFile + ", toFile=" + this.toFile + ", pages=" + this.pages + ", layer=" + this.layer + ", text=" + this.text + ", fontSize=" + this.fontSize + ", fontWidthPercent=" + this.fontWidthPercent + ", fontColor=" + this.fontColor + ", fontName=" + this.fontName + ", fontAlign=" + this.fontAlign + ", image=" + this.image + ", imageWidth=" + this.imageWidth + ", imageHeight=" + this.imageHeight + ", imageWidthPercent=" + this.imageWidthPercent + ", positionVertical=" + this.positionVertical + ", positionHorizontal=" + this.positionHorizontal + ", marginVertical=" + this.marginVertical + ", marginHorizontal=" + this.marginHorizontal + ", opacity=" + this.opacity + ", rotation=" + this.rotation + ")";
    }
}
