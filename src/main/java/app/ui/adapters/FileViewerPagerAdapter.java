/*
 * Serves one file-list page per FileCategory in a classic ViewPager and builds each page's
 * fragment with shared click and file callbacks. Created fragments are remembered through weak
 * references keyed by position. getItem reuses a fragment that is still alive, and the lookup and
 * refresh methods reach pages without keeping them from being collected.
 */
package app.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.documents.ui.FileListItemFragment;
import app.selection.callback.FileEventListener;
import app.selection.callback.FileOperations;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import app.document.model.FileCategory;

import kotlin.collections.ArraysKt;

public final class FileViewerPagerAdapter extends FragmentStatePagerAdapter {
    public final FileEventListener itemClickListener;
    public final FileCategory[] fileFilterTypes;
    public final FileOperations fileCallback;
    /**
     * showHidden and pageIndex are read only when a fragment is created, so changing them later
     * affects only fragments built afterwards.
     */
    public boolean showHidden;
    public int pageIndex;

    public final Map<Integer, WeakReference<FileListItemFragment>> fragmentRefs;

    public FileViewerPagerAdapter(@NonNull Fragment fragment,
                                  @NonNull FileCategory[] fileFilterTypes,
                                  @NonNull FileEventListener ioIOnTemClickListener,
                                  @NonNull FileOperations fileListItemCallback,
                                  boolean showHidden) {
        // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen reaches
        // the resumed state.
        super(fragment.getChildFragmentManager(), 1);
        this.fileFilterTypes = fileFilterTypes;
        this.itemClickListener = ioIOnTemClickListener;
        this.fileCallback = fileListItemCallback;
        this.showHidden = showHidden;
        this.fragmentRefs = new LinkedHashMap<>();
    }

    @Override
    public Fragment getItem(int position) {
        // Return existing fragment if available
        WeakReference<FileListItemFragment> ref = fragmentRefs.get(position);
        FileListItemFragment existing = ref != null ? ref.get() : null;

        if (existing != null) {
            return existing;
        }

        // Create new fragment if not exists
        FileListItemFragment fragment = FileListItemFragment.factory.create(
                fileFilterTypes[position],
                itemClickListener, fileCallback, showHidden, pageIndex
        );

        // Replaces any dead reference stored for this position.
        fragmentRefs.put(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public int getCount() {
        return fileFilterTypes.length;
    }

    public final FileCategory getFileFilterType(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside 0 to getCount()-1.
        return fileFilterTypes[position];
    }

    public final FileListItemFragment getFragmentAt(int position) {
        WeakReference<FileListItemFragment> ref = fragmentRefs.get(position);
        return ref != null ? ref.get() : null;
    }

    /**
     * Reloads only pages whose fragment is still alive, attached and visible; all others are
     * skipped.
     */
    public final void refreshVisibleFragments() {
        for (WeakReference<FileListItemFragment> ref : fragmentRefs.values()) {
            FileListItemFragment fragment = ref.get();
            if (fragment != null && !fragment.isDetached() && fragment.isVisible()) {
                fragment.reloadFiles(true);
            }
        }
    }


    /**
     * An unknown category maps to position 0, the first page, rather than -1.
     */
    public final int getPositionOf(FileCategory category) {
        int index = ArraysKt.indexOf(fileFilterTypes, category);
        return index == -1 ? 0 : index;
    }
}
