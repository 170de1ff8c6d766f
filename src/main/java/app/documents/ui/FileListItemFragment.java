/*
 * Shows one category of documents from the shared file repository in a RecyclerView and lets the
 * user search, sort and select them. setupViews is the entry point. Once the repository reports it
 * is loaded, either filterFiles runs on an IO thread through loadInBackground and setupAdapter
 * then runs on the main thread, or the list is filled and sorted synchronously. setupAdapter
 * builds the adapter once and afterwards only pushes the files list into it. The files list is the
 * working copy that filtering, sorting and the adapter share, and query, sortOrder and
 * sortDescending record what it currently reflects. Item events are forwarded to listener and
 * selection changes to itemCallback.
 */
package app.documents.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.BaseFragment;
import app.selection.callback.FileEventListener;
import app.selection.callback.FileOperations;
import com.pelvivik.pdfreader.documentedit.adapter.FileAdsFragmentAdapter;
import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documenteditor.R;
import app.dialog.LoadingDialog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.document.model.FileCategory;
import app.document.model.SortType;

import app.prefs.FileSorter;
import app.prefs.ToastUtils;

public final class FileListItemFragment extends BaseFragment {
    /**
     * Shared instance of Factory, which builds fragments with their category, listeners, select
     * mode and index already set.
     */
    public static final FileListItemFragment.Factory factory = new FileListItemFragment.Factory();
    public View loadingView;
    public View emptyView;
    public RecyclerView recyclerView;
    public FileEventListener listener;
    public FileOperations itemCallback;
    public boolean selectMode;
    public FileCategory fileType;
    public int index;
    /**
     * Final, so it is always cleared and refilled in place and never replaced; the adapter is
     * constructed with this same object.
     */
    public final List<File> files;
    public FileAdsFragmentAdapter adapter;
    /**
     * Lower-cased query the files list was last filtered with. It starts empty, so the first
     * non-blank query makes filterFiles scan the whole category.
     */
    public String query;
    /**
     * Last applied sort settings. setupViews sends them to itemCallback.performAction, and
     * filterFiles overwrites them.
     */
    public SortType sortOrder;
    public boolean sortDescending;
    /**
     * The single in-flight background load. loadInBackground disposes the previous one before
     * starting another, and onDestroyView disposes it so no result arrives after the view is gone.
     */
    public Disposable disposable;
    /**
     * Created lazily by showLoading and reused for every later show.
     */
    public LoadingDialog loadingDialog;

    /**
     * Bridges that let the Rx lambdas in loadInBackground call Kotlin function objects.
     */
    public static final void invokeAction(Function0 action) {
        action.invoke();
    }

    public static final void invokeCallback(Function1 callback, Object value) {
        callback.invoke(value);
    }

    public FileListItemFragment() {
        this.files = new ArrayList<>();
        this.query = "";
        this.sortOrder = SortType.TIME;
    }


    /**
     * Takes one of two paths. With an adapter already built, it pushes the current files into it
     * and attaches it to the list only if nothing is attached yet. Otherwise it builds the adapter
     * around files, forwards each item event to listener, and wires the selection and select-mode
     * callbacks. Both paths hide the loading view and then refresh the empty view, so they must
     * run after files holds its final content.
     */
    public static final void setupAdapter(FileListItemFragment fragment) {
        if (fragment.adapter != null) {
            View loading = fragment.loadingView;
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }

            FileAdsFragmentAdapter current = fragment.adapter;
            if (current != null) {
                current.setItems(fragment.files, false);
            }

            RecyclerView list = fragment.recyclerView;
            if ((list != null ? list.getAdapter() : null) == null) {
                list = fragment.recyclerView;
                if (list != null) {
                    list.setAdapter(fragment.adapter);
                }
            }

            fragment.updateEmptyView();
        } else {
            // Each forwarding method reads fragment.listener when the event happens. A null
            // listener drops the event, and a later assignment takes effect without rebuilding the
            // adapter.
            fragment.adapter = new FileAdsFragmentAdapter(fragment.getViewLifecycleOwner().getLifecycle(), fragment.files, fragment.requireActivity(), new FileEventListener() {
                @Override
                public void onRename2(File file, String newName) {
                    FileEventListener delegate = fragment.listener;
                    if (delegate != null) {
                        delegate.onRename2(file, newName);
                    }

                }

                @Override
                public void onDelete2(File file) {
                    FileEventListener delegate = fragment.listener;
                    if (delegate != null) {
                        delegate.onDelete2(file);
                    }

                }

                @Override
                public void onShare(File file) {
                    FileEventListener delegate = fragment.listener;
                    if (delegate != null) {
                        delegate.onShare(file);
                    }

                }

                @Override
                public void onOpen(File file) {
                    FileEventListener delegate = fragment.listener;
                    if (delegate != null) {
                        delegate.onOpen(file);
                    }

                }

                @Override
                public void onDetails(File file) {
                    FileEventListener delegate = fragment.listener;
                    if (delegate != null) {
                        delegate.onDetails(file);
                    }

                }

                @Override
                public void onMove(File file) {
                    FileEventListener delegate = fragment.listener;
                    if (delegate != null) {
                        delegate.onMove(file);
                    }

                }

                @Override
                public void onCopy(File file) {
                    FileEventListener delegate = fragment.listener;
                    if (delegate != null) {
                        delegate.onCopy(file);
                    }

                }

                @Override
                public void onFavorite(File file) {
                    FileEventListener delegate = fragment.listener;
                    if (delegate != null) {
                        delegate.onFavorite(file);
                    }

                }
            }, InlineBannerEnabled.instance);
            fragment.adapter.setSelectionListener((isSelectMode, selectedFiles) -> onSelectionChanged(fragment, isSelectMode, selectedFiles));

            FileAdsFragmentAdapter current = fragment.adapter;
            if (current != null) {
                current.setSelectMode(fragment.selectMode);
            }

            current = fragment.adapter;
            if (current != null) {
                // The boolean this callback reports goes to showLoading, so true shows the loading
                // dialog and false dismisses it.
                current.setOnSelectModeChanged(it -> onLoadingStateChanged(fragment, it));
            }

            View loading = fragment.loadingView;
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }

            RecyclerView list = fragment.recyclerView;
            if (list != null) {
                list.setAdapter(fragment.adapter);
            }

            fragment.updateEmptyView();
        }

    }

    public static final void onSelectionChanged(FileListItemFragment fragment, boolean isSelectMode, Set selected) {
        FileOperations operations = fragment.itemCallback;
        if (operations != null) {
            operations.onSelectionChanged(isSelectMode, selected);
        }
    }

    /**
     * Defers the empty-view check until the adapter runs the callback given to runWhenLoaded.
     * Without an adapter it does nothing.
     */
    public final void scheduleEmptyUpdate() {
        FileAdsFragmentAdapter current = this.adapter;
        if (current != null) {
            FileListItemFragment fragment = this;
            current.runWhenLoaded(() -> refreshEmptyView(fragment));
        }

    }

    @Override
    public String getScreenName() {
        // For example, a PDF category gives FileListItemFragment_PDF, and with no category the
        // name ends at the underscore.
        StringBuilder builder = (new StringBuilder()).append("FileListItemFragment_");
        FileCategory type = this.fileType;
        String name;
        if (type != null) {
            name = type.name();
        } else {
            name = null;
        }

        StringBuilder result = builder.append(name != null ? name : "");
        return result.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_list_item, container, false);
        return view;
    }

    /**
     * Does nothing until the repository is loaded, or while the fragment has no view. When
     * itemCallback.performAction returns true for the last applied query and sort settings, the
     * list is refiltered in the background and setupAdapter runs afterwards. Otherwise files is
     * filled from the category and sorted only when it is empty, so a list that is already
     * filtered is shown as it is.
     */
    @Override
    public void setupViews() {
        if (!FileRepository.getInstance().isLoaded()) {
            return;
        }

        if (!this.isDetached() && this.getView() != null) {
            FileOperations operations = this.itemCallback;
            if (operations != null && operations.performAction(this.query, this.sortOrder, this.sortDescending)) {
                this.loadInBackground(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        setupAdapter(FileListItemFragment.this);
                        return Unit.INSTANCE;
                    }
                });
            } else {
                if (this.files.isEmpty()) {
                    this.files.addAll(this.getFilesForType());
                    FileSorter.sortFiles(this.files, this.sortOrder, this.sortDescending);
                }

                setupAdapter(this);
            }
        }
    }

    /**
     * With a null view all three references become null; the other methods null-check each of
     * them.
     */
    @Override
    public void bindViews(View view) {
        this.recyclerView = view != null ? (RecyclerView) view.findViewById(R.id.rcv_fragment_file_list) : null;
        this.emptyView = view != null ? view.findViewById(R.id.emptyView) : null;
        this.loadingView = view != null ? view.findViewById(R.id.loading_view) : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Disposable current = this.disposable;
        if (current != null) {
            if (!current.isDisposed()) {
                current.dispose();
            }

            this.disposable = null;
        }

    }

    /**
     * Cancels any earlier load so that only the latest one can deliver. It then runs filterFiles
     * on the IO scheduler and delivers on the main thread. The same action runs on completion and,
     * through ErrorCallback, on error, so the caller's follow-up step such as setupAdapter still
     * happens when filtering throws.
     */
    public final void loadInBackground(final Function0<Unit> action) {
        Disposable current = this.disposable;
        if (current != null) {
            if (!current.isDisposed()) {
                current.dispose();
            }

            this.disposable = null;
        }

        FileListItemFragment fragment = this;
        Completable completable = Completable.fromAction(() -> filterFiles(fragment))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        Action onComplete = () -> invokeAction(action);
        Function1 onError = new ErrorCallback(action);
        this.disposable = completable.subscribe(onComplete, error -> invokeCallback(onError, error));
    }

    // Runs off the main thread: applies the current query and sort order to the file list.
    public static final void filterFiles(final FileListItemFragment fragment) {
        // Built separately and copied into fragment.files only at the end. This keeps the old
        // contents intact while the new list is built, and lets the comparison below still see the
        // previous query.
        List<File> files = new ArrayList<>();
        FileOperations operations = fragment.itemCallback;
        String rawQuery;
        if (operations != null) {
            rawQuery = operations.getName();
        } else {
            rawQuery = null;
        }

        // A missing callback, or a null name from it, counts as an empty query.
        if (rawQuery == null) {
            rawQuery = "";
        }

        // Locale.ROOT makes lower-casing independent of the device language. File names are
        // lower-cased the same way, so matching ignores case.
        String newQuery = rawQuery.toLowerCase(Locale.ROOT);
        boolean descending = false;
        // A query that is blank or unchanged reuses the current files list and does not filter
        // again. A new non-blank query rescans the full category. Clearing the query reloads the
        // full category.
        if (!StringsKt.isBlank(newQuery) && !Intrinsics.areEqual(fragment.query, newQuery)) {
            Iterable<File> source = fragment.getFilesForType();
            Collection<File> matched = new ArrayList<>();

            for (File file : source) {
                String lowerCase = file.getName().toLowerCase(Locale.ROOT);
                if (StringsKt.contains(lowerCase, newQuery, false)) {
                    matched.add(file);
                }
            }

            files.addAll(matched);
        } else if (StringsKt.isBlank(newQuery) && !StringsKt.isBlank(fragment.query)) {
            files.addAll(fragment.getFilesForType());
        } else {
            // When the query is unchanged, an emptied files list, for instance after
            // reloadFiles(true), is refilled from the category before sorting.
            if (fragment.files.isEmpty()) {
                fragment.files.addAll(fragment.getFilesForType());
            }

            files.addAll(fragment.files);
        }

        operations = fragment.itemCallback;
        SortType currentSortOrder;
        // The sort order falls back to TIME when there is no callback or the callback returns
        // none. Without a callback, descending stays false.
        if (operations == null || (currentSortOrder = operations.getSelection()) == null) {
            currentSortOrder = SortType.TIME;
        }

        operations = fragment.itemCallback;
        if (operations != null) {
            descending = operations.isEnabled();
        }

        // Every refill is sorted: a searched or reloaded list comes from the repository's list,
        // which is in time order whatever order the user chose.
        FileSorter.sortFiles(files, currentSortOrder, descending);

        // The state is written last, so the next call compares against this query and setupViews
        // passes these settings to performAction.
        fragment.query = newQuery;
        fragment.sortOrder = currentSortOrder;
        fragment.sortDescending = descending;
        fragment.files.clear();
        fragment.files.addAll(files);
    }

    /**
     * The empty view is shown when there is no adapter or the adapter has no items, and hidden
     * otherwise.
     */
    public final void updateEmptyView() {
        FileAdsFragmentAdapter current = this.adapter;
        boolean hasItems;
        if (current != null) {
            if (current.getItemCount() > 0) {
                hasItems = true;
            } else {
                hasItems = false;
            }
        } else {
            hasItems = false;
        }

        if (hasItems) {
            View empty = this.emptyView;
            if (empty != null) {
                empty.setVisibility(View.GONE);
            }
        } else {
            View empty = this.emptyView;
            if (empty != null) {
                empty.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Ignored when the fragment is detached or has no view. Showing does nothing while the dialog
     * is already up, and hiding only dismisses a dialog that is showing.
     */
    public final void showLoading(boolean show) {
        if (!isDetached() && getView() != null) {
            if (show) {
                Dialog dialog = this.loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                if (this.loadingDialog == null) {
                    this.loadingDialog = new LoadingDialog(requireContext());
                }
                Dialog created = this.loadingDialog;
                if (created != null) {
                    created.show();
                }
            } else {
                Dialog dialog = this.loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    Dialog shown = this.loadingDialog;
                    if (shown != null) {
                        shown.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Passing true empties files so that setupViews, on either path, refills it from the
     * repository instead of reusing the current list.
     */
    public final void reloadFiles(boolean clear) {
        if (clear) {
            files.clear();
        }
        setupViews();
    }

    /**
     * With no items it shows a toast and leaves the mode unchanged. Otherwise it calls
     * clearSelection when select mode is active, or turns select mode on.
     */
    public final void toggleSelectMode() {
        FileAdsFragmentAdapter current = adapter;
        if (current == null) {
            return;
        }
        if (current.getItemCount() <= 0) {
            ToastUtils.showToast(requireContext(), getString(R.string.no_file_found));
            return;
        }
        FileAdsFragmentAdapter selection = adapter;
        if (selection != null) {
            if (selection.isSelectMode()) {
                selection.clearSelection();
            } else {
                selection.setSelectMode(true);
            }
        }
    }

    /**
     * Uses the same empty-list guard as toggleSelectMode, then clears the adapter's selection.
     */
    public final void clearSelection() {
        FileAdsFragmentAdapter current = adapter;
        if (current == null) {
            return;
        }
        if (current.getItemCount() <= 0) {
            ToastUtils.showToast(requireContext(), getString(R.string.no_file_found));
            return;
        }
        FileAdsFragmentAdapter selection = adapter;
        if (selection != null) {
            selection.clearSelection();
        }
    }

    public final void setSelectMode(boolean enabled) {
        FileAdsFragmentAdapter current = adapter;
        if (current != null) {
            current.setSelectMode(enabled);
        }
    }

    /**
     * Returns the repository's own list object for the category, not a copy. Each caller here
     * copies it with addAll or only reads it, so sorting never reorders the repository lists. A
     * null category, or one without a case, gives an empty list.
     */
    public final List<File> getFilesForType() {
        FileCategory type = this.fileType;
        if (type == null) {
            return CollectionsKt.emptyList();
        }
        List<File> result;
        switch (type) {
            case PDF:
                result = FileRepository.getInstance().pdfFiles;
                break;
            case PPT:
                result = FileRepository.getInstance().powerPointFiles;
                break;
            case RTF:
                result = FileRepository.getInstance().rtfFiles;
                break;
            case TXT:
                result = FileRepository.getInstance().listTxtFile;
                break;
            case WORD:
                result = FileRepository.getInstance().wordFiles;
                break;
            case EXCEL:
                result = FileRepository.getInstance().excelFiles;
                break;
            case RAR:
                result = FileRepository.getInstance().rarFiles;
                break;
            case ZIP:
                result = FileRepository.getInstance().zipFiles;
                break;
            case SCANNED:
                result = FileRepository.getInstance().scannedFiles;
                break;
            case CONVERTED:
                result = FileRepository.getInstance().convertedFiles;
                break;
            case ALL:
                result = FileRepository.getInstance().allFileOffice;
                break;
            default:
                result = CollectionsKt.emptyList();
                break;
        }
        return result;
    }

    public static final void onLoadingStateChanged(FileListItemFragment fragment, boolean loading) {
        fragment.showLoading(loading);
    }

    public static final void refreshEmptyView(FileListItemFragment fragment) {
        fragment.updateEmptyView();
    }

    /**
     * Builds fragments by setting fields directly on a new instance.
     */
    public static final class Factory {
        /**
         * Default-argument entry point: bit 16 in mask replaces index with 0. For example, mask 16
         * with index 3 gives index 0, while mask 0 keeps 3. Other bits have no effect.
         */
        public static FileListItemFragment createWithDefaults(FileListItemFragment.Factory factory, FileCategory type, FileEventListener listener, FileOperations itemCallback, boolean selectable, int index, int mask, Object unused) {
            if ((mask & 16) != 0) {
                index = 0;
            }

            return factory.create(type, listener, itemCallback, selectable, index);
        }

        public final FileListItemFragment create(FileCategory type, FileEventListener ioIOnTemClickListener, FileOperations fileListItemCallback, boolean selectable, int index) {
            FileListItemFragment fragment = new FileListItemFragment();
            fragment.fileType = type;
            fragment.listener = ioIOnTemClickListener;
            fragment.itemCallback = fileListItemCallback;
            fragment.selectMode = selectable;
            fragment.index = index;
            return fragment;
        }

        public Factory() {
        }
    }
}
