/*
 * Carries the settings handed to a tool screen: which tool, source and destination paths, an
 * optional output format, a result flag and a page number, all in final fields. Companion.create
 * builds the common case, and the defaults constructor fills omitted values through a bit mask.
 * writeToParcel and createFromParcel read and write the same field order, with the format preceded
 * by a presence flag. equals, hashCode and toString cover all six fields, so two configs match
 * only when every field matches.
 */
package devtools;

import android.os.Parcel;
import android.os.Parcelable;

import formats.FileFormat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ToolConfig implements Parcelable {

    public static final Companion Companion;

    /**
     * Android finds this field by name when unparcelling, so it must stay public static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<ToolConfig> CREATOR;

    @NotNull
    public final PdfTool tools;

    @NotNull
    public final String targetFilePath;

    @NotNull
    public final String toFilePath;

    @Nullable
    public final FileFormat format;

    /**
     * Reported by isResult. Companion.create sets it to true, while the mask default in the second
     * constructor is false.
     */
    public final boolean result;

    /**
     * Companion.create leaves this at the default of -1.
     */
    public final int page;

    public final static class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final ToolConfig create(@NotNull PdfTool tools, @NotNull String targetFilePath) {
            Intrinsics.checkNotNullParameter(tools, "tools");
            Intrinsics.checkNotNullParameter(targetFilePath, "targetFilePath");
            // Mask 44 = 4 + 8 + 32 replaces toFilePath with "", format with null and page with -1.
            // Bit 16 is clear, so result stays true. For example, create(MERGE, "/a.pdf") gives
            // ("/a.pdf", "", null, true, -1).
            return new ToolConfig(tools, targetFilePath, null, null, true, 0, 44, null);
        }


    }

    public static final class ToolConfigCreator implements Parcelable.Creator<ToolConfig> {

        @Override
        public final ToolConfig createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads in the order writeToParcel writes. The int before the format is its presence
            // flag, and valueOf throws on a name that matches no constant.
            return new ToolConfig(PdfTool.valueOf(parcel.readString()),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() == 0 ? null : FileFormat.valueOf(parcel.readString()),
                    parcel.readInt() != 0,
                    parcel.readInt());
        }

        @Override
        public final ToolConfig[] newArray(int size) {
            return new ToolConfig[size];
        }

    }

    public ToolConfig(@NotNull PdfTool tools, @NotNull String targetFilePath, @NotNull String toFilePath, @Nullable FileFormat format, boolean result, int page) {
        Intrinsics.checkNotNullParameter(tools, "tools");
        Intrinsics.checkNotNullParameter(targetFilePath, "targetFilePath");
        Intrinsics.checkNotNullParameter(toFilePath, "toFilePath");
        this.tools = tools;
        this.targetFilePath = targetFilePath;
        this.toFilePath = toFilePath;
        this.format = format;
        this.result = result;
        this.page = page;
    }

    public /* synthetic */ ToolConfig(PdfTool pdfTool, String targetFilePath, String toFilePath, FileFormat format, boolean result, int i, int i2, DefaultConstructorMarker marker) {
        // Each set bit of i2 replaces one argument with its default: 2 gives targetFilePath "", 4
        // gives toFilePath "", 8 gives format null, 16 gives result false and 32 gives page -1.
        // pdfTool has no default.
        this(pdfTool, (i2 & 2) != 0 ? "" : targetFilePath, (i2 & 4) != 0 ? "" : toFilePath, (i2 & 8) != 0 ? null : format, (i2 & 16) == 0 ? result : false, (i2 & 32) != 0 ? -1 : i);
    }

    public static final ToolConfig create(PdfTool tools, String targetFilePath) {
        return Companion.create(tools, targetFilePath);
    }

    @NotNull
    public final PdfTool getTools() {
        return this.tools;
    }

    @NotNull
    public final String getTargetFilePath() {
        return this.targetFilePath;
    }

    @NotNull
    public final String getToFilePath() {
        return this.toFilePath;
    }

    @Nullable
    public final FileFormat getFormat() {
        return this.format;
    }

    public final boolean isResult() {
        return this.result;
    }

    public final int getPage() {
        return this.page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ToolConfig)) {
            return false;
        }
        ToolConfig other = (ToolConfig) o;
        // tools and format are enum constants, so identity comparison matches equality here.
        if (this.tools != other.tools) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetFilePath, other.targetFilePath)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.toFilePath, other.toFilePath)) {
            return false;
        }
        if (this.format != other.format) {
            return false;
        }
        if (this.result != other.result) {
            return false;
        }
        return this.page == other.page;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31. A null format adds 0 and
        // result adds 1 or 0, so equal configs get equal hashes.
        int hash = ((this.tools.hashCode() * 31 + this.targetFilePath.hashCode()) * 31 + this.toFilePath.hashCode()) * 31;
        FileFormat fileFormat = this.format;
        hash = (hash + (fileFormat == null ? 0 : fileFormat.hashCode())) * 31;
        return (hash + (this.result ? 1 : 0)) * 31 + this.page;
    }

    @Override
    public String toString() {
        // The text is labelled ConfigDevelopmentTools, and the result field appears as isResult.
        return "ConfigDevelopmentTools(tools=" + this.tools + ", targetFilePath=" + this.targetFilePath + ", toFilePath=" + this.toFilePath
                + ", format=" + this.format + ", isResult=" + this.result + ", page=" + this.page + ")";
    }

    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.tools.name());
        out.writeString(this.targetFilePath);
        out.writeString(this.toFilePath);
        FileFormat fileFormat = this.format;
        // A 0 or 1 marker precedes the format so that null can be written; createFromParcel reads
        // the name only after a non-zero marker.
        if (fileFormat == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeString(fileFormat.name());
        }
        out.writeInt(this.result ? 1 : 0);
        out.writeInt(this.page);
    }

    static {
        // These assignments run when the class initialises, before create or unparcelling can use
        // them.
        Companion = new Companion(null);
        CREATOR = new ToolConfig.ToolConfigCreator();
    }
}
