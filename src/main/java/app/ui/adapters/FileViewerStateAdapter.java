/*
 * Serves one file-list page per FileCategory to a ViewPager2. It creates each page's fragment with
 * shared click and file callbacks and remembers it through a weak reference keyed by position.
 * createFragment reuses a remembered fragment while it is alive. The other methods use the same
 * map for a category lookup, a reload of visible pages or a select-mode change, and do nothing for
 * a page whose fragment is gone.
 */
package app.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.documents.ui.FileListItemFragment;
import app.selection.callback.FileEventListener;
import app.selection.callback.FileOperations;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import app.document.model.FileCategory;

import kotlin.collections.ArraysKt;

public final class FileViewerStateAdapter extends FragmentStateAdapter {

    public final FileEventListener itemClickListener;
    public final FileCategory[] fileFilterTypes;
    public final FileOperations fileCallback;
    /**
     * Read only when a fragment is created, so later changes reach only fragments built
     * afterwards.
     */
    public boolean showHidden;

    public final Map<Integer, WeakReference<FileListItemFragment>> fragmentRefs;

    public FileViewerStateAdapter(@NonNull Fragment fragmentActivity,
                                  @NonNull FileCategory[] fileFilterTypes,
                                  @NonNull FileEventListener ioIOnTemClickListener,
                                  @NonNull FileOperations fileListItemCallback,
                                  boolean showHidden) {
        super(fragmentActivity);
        this.fileFilterTypes = fileFilterTypes;
        this.itemClickListener = ioIOnTemClickListener;
        this.fileCallback = fileListItemCallback;
        this.showHidden = showHidden;
        this.fragmentRefs = new LinkedHashMap<>();
    }


    public final FileCategory getFileFilterType(int position) {
        return fileFilterTypes[position];
    }

    public final FileListItemFragment getFragmentAt(int position) {
        WeakReference<FileListItemFragment> ref = fragmentRefs.get(position);
        return ref != null ? ref.get() : null;
    }

    /**
     * An unknown category maps to position 0 instead of -1.
     */
    public final int getPositionOf(FileCategory category) {
        int index = ArraysKt.indexOf(fileFilterTypes, category);
        return index == -1 ? 0 : index;
    }

    /**
     * Only pages whose fragment is alive, attached and visible are reloaded.
     */
    public final void refreshVisibleFragments() {
        for (WeakReference<FileListItemFragment> ref : fragmentRefs.values()) {
            FileListItemFragment fragment = ref.get();
            if (fragment != null && !fragment.isDetached() && fragment.isVisible()) {
                fragment.reloadFiles(true);
            }
        }
    }


    @Override
    public int getItemCount() {
        return fileFilterTypes.length;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        WeakReference<FileListItemFragment> ref = fragmentRefs.get(position);
        FileListItemFragment existing = ref != null ? ref.get() : null;

        if (existing != null) {
            return existing;
        }

        // The fixed arguments 0, 16 and null go to createWithDefaults as they stand, together with
        // this position's category and the shared callbacks.
        FileListItemFragment fragment = FileListItemFragment.Factory.createWithDefaults(
                FileListItemFragment.factory, fileFilterTypes[position],
                itemClickListener, fileCallback, showHidden,
                0, 16, null
        );

        fragmentRefs.put(position, new WeakReference<>(fragment));

        return fragment;
    }

    /**
     * Does nothing if the page's fragment was never created or has been collected, so the mode is
     * not kept for later.
     */
    public final void updateFragmentState(boolean selectMode, int position) {
        FileListItemFragment fragment = getFragmentAt(position);
        if (fragment != null) {
            fragment.setSelectMode(selectMode);
        }
    }
}
