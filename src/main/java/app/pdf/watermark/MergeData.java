/*
 * Builds a merge workflow from a list of files. It creates one import step per file, a merge step
 * that takes every import id as input and produces PDF, and an export step fed by the merge. The
 * import ids are numbered by position, so the merge inputs follow the order of files.
 */
package app.pdf.watermark;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import formats.FileFormat;
import kotlin.jvm.internal.Intrinsics;
import steps.AndroidExportStepBuilder;
import steps.AndroidImportStep;
import steps.AndroidMergeStepBuilder;
import workflow.WorkflowResult;

public final class MergeData implements TaskData {
    public final List<File> files;
    public final File toFile;

    public WorkflowResult buildGraph() {
        // A LinkedHashMap keeps the insertion order: the imports first, then merge, then export.
        Map pipeline = new LinkedHashMap();
        int totalFiles = this.files.size();
        // Sized to the file count, because exactly one id is added per file.
        ArrayList importIds = new ArrayList<>(totalFiles);

        for(int nodes = 0; nodes < totalFiles; ++nodes) {
            // For three files this gives import-android-0, import-android-1 and import-android-2.
            // An empty list gives no import steps and a merge step with an empty input array.
            String stepId = "import-android-" + nodes;
            importIds.add(stepId);
        }

        Iterator importIter = importIds.iterator();

        while(importIter.hasNext()) {
            String id = (String)importIter.next();
            // Each id gets its own new import step, built without arguments. No File is passed to
            // it here.
            pipeline.put(id, new AndroidImportStep());
        }

        String[] importIdArray = (String[])importIds.toArray(new String[0]);
        // Arrays.copyOf gives the builder its own array of ids. The output is always the PDF
        // extension, whatever types the inputs have.
        pipeline.put("merge-android", new AndroidMergeStepBuilder().setInput(Arrays.copyOf(importIdArray, importIdArray.length)).setOutputFormat(FileFormat.PDF.getExtension()));
        pipeline.put("export-android", new AndroidExportStepBuilder().setInput("merge-android"));
        return new WorkflowResult(pipeline);
    }

    /**
     * The list is cast and stored by reference, so later changes by the caller alter both the
     * graph this builds and the hash.
     */
    public MergeData(List<? extends File> files, File toFile) {
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(toFile, "toFile");
        this.files = (List<File>)files;
        this.toFile = toFile;
    }

    public final List<File> getFiles() {
        return this.files;
    }

    public final File getToFile() {
        return this.toFile;
    }

    /**
     * Second accessors that return the same fields as getFiles and getToFile.
     */
    public final List<File> files() {
        return this.files;
    }

    public final File toFile() {
        return this.toFile;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MergeData)) return false;
        MergeData that = (MergeData)other;
        if (!Intrinsics.areEqual(this.files, that.files)) return false;
        if (!Intrinsics.areEqual(this.toFile, that.toFile)) return false;
        return true;
    }

    /**
     * Works out to files*31 + toFile.
     */
    public int hashCode() {
        int result = this.files.hashCode();
        result = result * 31 + this.toFile.hashCode();
        return result;
    }

    public String toString() {
        return "MergeData(files=" + this.files + ", toFile=" + this.toFile + ")";
    }
}
