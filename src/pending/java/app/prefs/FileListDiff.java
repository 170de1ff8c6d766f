package app.prefs;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import app.document.model.FileItem2;

import km.r_2;

import util.arrays.w_2;

/**
 * Compares two file lists by position. A missing item on either side is compared as null, so two
 * missing items count as equal.
 */
public final class FileListDiff extends DiffUtil.Callback {
    public final List<FileItem2> newFileList;

    public final List<FileItem2> oldFileList;

    public FileListDiff(List<FileItem2> oldFileList, List<FileItem2> newFileList) {
        r_2.g(oldFileList, "oldFileList");
        r_2.g(newFileList, "newFileList");
        this.oldFileList = oldFileList;
        this.newFileList = newFileList;
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean a(int oldItemPosition, int newItemPosition) {
        String oldContent;
        FileItem2 oldFileItem = w_2.I(this.oldFileList, oldItemPosition);
        if (oldFileItem != null) {
            oldContent = oldFileItem.getKey() + " - " + oldFileItem.getDetail();
        } else {
            oldContent = null;
        }
        FileItem2 newFileItem = w_2.I(this.newFileList, newItemPosition);
        return r_2.b(oldContent, newFileItem != null ? newFileItem.getKey() + " - " + newFileItem.getDetail() : null);
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public boolean b(int oldItemPosition, int newItemPosition) {
        String oldKey;
        FileItem2 oldFileItem = w_2.I(this.oldFileList, oldItemPosition);
        if (oldFileItem != null) {
            oldKey = oldFileItem.getKey();
        } else {
            oldKey = null;
        }
        FileItem2 fileItem = w_2.I(this.newFileList, newItemPosition);
        return r_2.b(oldKey, fileItem != null ? fileItem.getKey() : null);
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int d() {
        return this.newFileList.size();
    }

    @Override // androidx.recyclerview.widget.DiffUtil.Callback
    public int e() {
        return this.oldFileList.size();
    }
}
