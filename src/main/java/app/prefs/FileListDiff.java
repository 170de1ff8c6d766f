/*
 * Tells DiffUtil how an old and a new FileItem2 list differ, so a list adapter can update just the
 * changed rows. Two rows are the same item when their keys are equal, and have the same contents
 * when key and detail, joined as "key - detail", are equal; DiffUtil asks about contents only for
 * pairs it already matched as the same item.
 */
package app.prefs;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import app.document.model.FileItem2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class FileListDiff extends DiffUtil.Callback {
    public final List<FileItem2> newFileList;

    public final List<FileItem2> oldFileList;

    public FileListDiff(List<FileItem2> oldFileList, List<FileItem2> newFileList) {
        Intrinsics.checkNotNullParameter(oldFileList, "oldFileList");
        Intrinsics.checkNotNullParameter(newFileList, "newFileList");
        this.oldFileList = oldFileList;
        this.newFileList = newFileList;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        String oldContent;
        // getOrNull turns an out-of-range position into null, and two nulls compare equal, so such
        // positions never throw.
        FileItem2 oldFileItem = CollectionsKt.getOrNull(this.oldFileList, oldItemPosition);
        if (oldFileItem != null) {
            oldContent = oldFileItem.getKey() + " - " + oldFileItem.getDetail();
        } else {
            oldContent = null;
        }
        FileItem2 newFileItem = CollectionsKt.getOrNull(this.newFileList, newItemPosition);
        return Intrinsics.areEqual(oldContent, newFileItem != null ? newFileItem.getKey() + " - " + newFileItem.getDetail() : null);
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        String oldKey;
        FileItem2 oldFileItem = CollectionsKt.getOrNull(this.oldFileList, oldItemPosition);
        if (oldFileItem != null) {
            oldKey = oldFileItem.getKey();
        } else {
            oldKey = null;
        }
        FileItem2 fileItem = CollectionsKt.getOrNull(this.newFileList, newItemPosition);
        // Keys are compared with equals, so a null key on both sides counts as the same item.
        return Intrinsics.areEqual(oldKey, fileItem != null ? fileItem.getKey() : null);
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getNewListSize() {
        return this.newFileList.size();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int getOldListSize() {
        return this.oldFileList.size();
    }
}
