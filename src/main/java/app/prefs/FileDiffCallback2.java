/*
 * Feeds RecyclerView's DiffUtil with two lists of mixed items and compares them through a string
 * key from getItemKey. areItemsTheSame and areContentsTheSame run the same key test. So two items
 * are either the same and unchanged or different, and a changed item is never reported as an
 * in-place update.
 */
package app.prefs;

import androidx.recyclerview.widget.DiffUtil;

import java.io.File;
import java.util.List;

import app.document.model.AdItem;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

public final class FileDiffCallback2 extends DiffUtil.Callback {
    public final List<Object> oldList;
    public final List<Object> newList;

    public FileDiffCallback2(List<?> oldFileList, List<?> newFileList) {
        super();
        // The casts keep the caller's lists by reference and copy nothing, so both lists must stay
        // unchanged while DiffUtil runs.
        this.oldList = (List<Object>) oldFileList;
        this.newList = (List<Object>) newFileList;
    }

    @Override
    public int getNewListSize() {
        return this.newList.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        String oldKey = null, newKey = null;
        // getOrNull yields null for a null element or for a position outside the list; such a slot
        // keeps a null key.
        final Object oldItem = CollectionsKt.getOrNull(this.oldList, oldItemPosition);
        if (oldItem != null) {
            oldKey = getItemKey(oldItem);
        }
        final Object newItem = CollectionsKt.getOrNull(this.newList, newItemPosition);
        if (newItem != null) {
            newKey = getItemKey(newItem);
        }
        // Kotlin's equals with ignoreCase false treats two null keys as equal, and a null key
        // against a non-null one as different.
        return StringsKt.equals(oldKey, newKey, false);
    }

    public final String getItemKey(Object item) {
        if (item instanceof AdItem) {
            return String.valueOf(((AdItem) item).value);
        } else if (item instanceof File) {
            // Path plus modification time, e.g. "/docs/a.pdf - 5000", so a file rewritten in place
            // gets a new key and is diffed as removed and inserted.
            return ((File) item).getAbsolutePath() + " - " + ((File)item).lastModified();
        } else {
            // Callers pass only non-null items here; any other type is compared by its toString.
            return item.toString();
        }
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        String oldKey = null, newKey = null;
        final Object oldItem = CollectionsKt.getOrNull(this.oldList, oldItemPosition);
        if (oldItem != null) {
            oldKey = getItemKey(oldItem);
        }
        final Object newItem = CollectionsKt.getOrNull(this.newList, newItemPosition);
        if (newItem != null) {
            newKey = getItemKey(newItem);
        }
        return StringsKt.equals(oldKey, newKey, false);
    }
}
