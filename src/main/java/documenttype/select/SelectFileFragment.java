/*
 * Shows the files of one FileCategory, as FileRepository last scanned them, in a searchable list.
 * The category and the print flag live in the fragment arguments; the selection callback is set by
 * newInstance. setupViews registers the fragment as a repository listener. Each onChanged then
 * builds the adapter the first time and afterwards swaps in the repository's current list.
 * onDestroyView unregisters, releases the search and drops the adapter, so the next view builds a
 * fresh one. A tap passes the file's path to onFileSelected.
 */
package documenttype.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.adapter.FileAdsSelectorFileAdapter;
import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.List;

import app.config.RemoteConfigHelper;
import app.document.model.FileCategory;
import app.ui.SearchHelper;
import devtools.ToolBaseFragment;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import ne.AdsManager;

/**
 * Lists the device's files of one category ("type"); a tap hands the file's path to the listener.
 * In print mode ("isPrint") the toolbar names the print tool instead of the category.
 */
public class SelectFileFragment extends ToolBaseFragment implements FileRepository.ChangeListener {
    /**
     * Kotlin-style companion holding the factory.
     */
    public static final Companion Companion = new Companion();

    /**
     * Set by newInstance, not stored in the arguments; null means taps are ignored.
     */
    public Function1<? super String, Unit> onFileSelected;
    public FileAdsSelectorFileAdapter adapter;
    public SearchHelper searchHelper;

    public final FileCategory getCategory() {
        Bundle arguments = getArguments();
        Object type = arguments != null ? arguments.getSerializable("type") : null;
        // A missing argument or one that is not a FileCategory falls back to PDF.
        return type instanceof FileCategory ? (FileCategory) type : FileCategory.PDF;
    }

    public final boolean isPrint() {
        Bundle arguments = getArguments();
        // Missing arguments or a missing key mean not print mode.
        return arguments != null && arguments.getBoolean("isPrint", false);
    }

    /**
     * The files of the category, as the repository last scanned them.
     */
    public final List<File> getFiles() {
        FileRepository repository = FileRepository.getInstance();
        // Each category returns the repository's own list field, not a copy.
        switch (getCategory()) {
            case PDF:
                return repository.pdfFiles;
            case WORD:
                return repository.wordFiles;
            case EXCEL:
                return repository.excelFiles;
            case PPT:
                return repository.powerPointFiles;
            case TXT:
                return repository.listTxtFile;
            case RTF:
                return repository.rtfFiles;
            case ZIP:
                return repository.zipFiles;
            case RAR:
                return repository.rarFiles;
            case SCANNED:
                return repository.scannedFiles;
            case CONVERTED:
                return repository.convertedFiles;
            case ALL:
                return repository.allFileOffice;
            default:
                // Categories not listed above show an empty list.
                return CollectionsKt.emptyList();
        }
    }

    public void onFileSelected(String path) {
        if (this.onFileSelected != null) {
            this.onFileSelected.invoke(path);
        }
    }

    @Override
    public String getScreenName() {
        return "SelectFileFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_document_file, container, false);
    }

    @Override
    public void bindViews(View rootView) {
        MaterialToolbar toolbar = rootView.findViewById(R.id.toolbar_fragments);
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(requireContext(), getCategory().getColorRes()));
            // The colour always follows the category; only the title switches to the print string
            // in print mode.
            toolbar.setTitle(isPrint() ? R.string.print : getCategory().getTitleRes());
            this.searchHelper = setupSearch(rootView, toolbar, query -> {
                // Search can arrive before the first onChanged; without an adapter the query is
                // dropped.
                if (this.adapter != null) {
                    this.adapter.search(query);
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void setupViews() {
        // From here on, every repository change calls onChanged; the list stays empty and loading
        // until one arrives.
        FileRepository.getInstance().addListener(this);
    }

    @Override
    public void onChanged() {
        View view = getView();
        // A change that comes while there is no view is ignored.
        if (view == null) {
            return;
        }
        List<File> files = getFiles();
        if (this.adapter == null) {
            // Built once per view on that view's lifecycle. The inline-banner check is passed as a
            // function, so the adapter can evaluate it when it needs to.
            this.adapter = new FileAdsSelectorFileAdapter(getViewLifecycleOwner().getLifecycle(), files, getActivity(),
                    () -> AdsManager.canShowAds() && RemoteConfigHelper.getBooleanConfig("inline_banner_at_doc_list"),
                    this::onFileSelected);
            RecyclerView recyclerView = view.findViewById(R.id.rcv_fragment_file_list);
            if (recyclerView != null) {
                recyclerView.setAdapter(this.adapter);
            }
        } else {
            // Later changes hand the current list to the existing adapter.
            this.adapter.setFiles(files, true);
        }
        View loadingView = view.findViewById(R.id.loading_view);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        View emptyView = view.findViewById(R.id.emptyView);
        if (emptyView != null) {
            // The empty view depends on the full category list, not on the current search.
            emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered first, so no onChanged reaches the fragment while its view is gone.
        FileRepository.getInstance().removeListener(this);
        if (this.searchHelper != null) {
            this.searchHelper.release();
        }
        // Dropped so that the next view's first onChanged builds a new adapter on the new
        // RecyclerView.
        this.adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the status bar matches the category colour after returning
        // from another screen.
        applyStatusBarColor(getCategory().getColorRes(), false);
    }

    public static final SelectFileFragment newInstance(FileCategory type, boolean isPrint, Function1<? super String, Unit> onFileSelected) {
        return Companion.newInstance(type, isPrint, onFileSelected);
    }

    public static final class Companion {
        private Companion() {
        }

        public final SelectFileFragment newInstance(FileCategory type, boolean isPrint, Function1<? super String, Unit> onFileSelected) {
            Intrinsics.checkNotNullParameter(type, "type");
            SelectFileFragment fragment = new SelectFileFragment();
            // type and isPrint go into the arguments, which getCategory and isPrint read back.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("type", type), TuplesKt.to("isPrint", isPrint)));
            fragment.onFileSelected = onFileSelected;
            return fragment;
        }

        /**
         * Bit 2 of mask leaves isPrint at false.
         */
        public static SelectFileFragment newInstance$default(Companion companion, FileCategory type, boolean isPrint, Function1<? super String, Unit> onFileSelected, int mask, Object marker) {
            // For example, mask 2 gives isPrint false whatever was passed, and mask 0 keeps the
            // given value; other bits do not change anything here.
            return companion.newInstance(type, (mask & 2) != 0 ? false : isPrint, onFileSelected);
        }
    }
}
