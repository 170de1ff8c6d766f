/*
 * Tells RecyclerView's DiffUtil how two snapshots of a file list differ, so an adapter can update
 * only the rows that changed. Two positions hold the same item when their files share an absolute
 * path. Their content is unchanged only when both the path and the last-modified time match, so a
 * file rewritten in place counts as changed, not as removed and re-added.
 */
package app.prefs;

import androidx.recyclerview.widget.DiffUtil;

import java.io.File;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class FileDiffCallback extends DiffUtil.Callback {

    public final List<File> oldList;
    public final List<File> newList;

    public FileDiffCallback(List<? extends File> oldFileList, List<? extends File> newFileList) {
        super();
        Intrinsics.checkNotNullParameter(oldFileList, "oldFileList");
        Intrinsics.checkNotNullParameter(newFileList, "newFileList");
        this.oldList = (List<File>) oldFileList;
        this.newList = (List<File>) newFileList;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // getOrNull yields null for a position outside the list, and two such nulls compare equal.
        // A touched file changes its key, for example "/a.pdf - 100" against "/a.pdf - 200", so
        // its row is rebound.
        File oldFile = (File) CollectionsKt.getOrNull(this.oldList, oldItemPosition);
        String oldItem = oldFile != null ? oldFile.getAbsolutePath() + " - " + oldFile.lastModified() : null;
        File newFile = (File) CollectionsKt.getOrNull(this.newList, newItemPosition);
        String newItem = newFile != null ? newFile.getAbsolutePath() + " - " + newFile.lastModified() : null;
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        File oldFile = (File) CollectionsKt.getOrNull(this.oldList, oldItemPosition);
        String oldItem = oldFile != null ? oldFile.getAbsolutePath() : null;
        File newFile = (File) CollectionsKt.getOrNull(this.newList, newItemPosition);
        String newItem = newFile != null ? newFile.getAbsolutePath() : null;
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }
}
