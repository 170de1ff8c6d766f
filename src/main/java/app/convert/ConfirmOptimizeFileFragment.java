/*
 * Confirms a file optimization before it runs. The source path comes from the fragment arguments,
 * and a FileFormat is derived lazily from that path. setupViews computes an output file in the
 * convert folder and shows it beside the source in two cards. Renaming swaps the output for a
 * sibling with the new name and refreshes the target card. Proceeding shows an ad and, once it
 * closes, opens the processing screen with both paths. outputFile stays null until setupViews
 * runs, and rename and proceed do nothing while it is null.
 */
package app.convert;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.view.widget.CardFileView;
import com.pelvivik.pdfreader.documenteditor.R;

import app.ads2.AdUnitIds;
import app.prefs.FileUtils;

import formats.FileFormat;

import kotlin.io.FilesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import app.ads4.AdCloseListener;

import app.ids.AdConfig;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;

import ads.manager.AdManager;

import androidx.core.os.BundleKt;

import java.io.File;

public final class ConfirmOptimizeFileFragment extends BaseToolFragment {
    /**
     * Holds the newInstance factory that packs the path into the arguments.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Static shortcut so Java callers need not go through Companion.
     */
    public static ConfirmOptimizeFileFragment newInstance(String filePath) {
        return Companion.newInstance(filePath);
    }
    /**
     * Lazily resolved format; it can be null, and every caller here checks for that before using
     * it.
     */
    public final Lazy optimizer$delegate;
    /**
     * Null until setupViews fills it; onRenamed replaces it with the renamed sibling.
     */
    public File outputFile;
    public final Lazy sourceFile$delegate;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        public final ConfirmOptimizeFileFragment newInstance(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            ConfirmOptimizeFileFragment fragment = new ConfirmOptimizeFileFragment();
            // Stored under the "filePath" key, which the sourceFile lazy reads back.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath)));
            return fragment;
        }
    }

    public ConfirmOptimizeFileFragment() {
        // Missing arguments or a missing key give File("") instead of null, so the extension
        // lookup gets an empty string rather than throwing.
        this.sourceFile$delegate = LazyKt.lazy(() -> {
            Bundle arguments = getArguments();
            String path = arguments != null ? arguments.getString("filePath") : null;
            return new File(path == null ? "" : path);
        });
        // The file format is picked from the source file's extension.
        this.optimizer$delegate = LazyKt.lazy(() -> FileFormat.Companion.fromExtension(FilesKt.getExtension(sourceFileOf(this))));
    }

    /**
     * Static accessor used by the click lambda and by PreviewFragmentFactory.
     */
    public static final File sourceFileOf(ConfirmOptimizeFileFragment fragment) {
        return fragment.getSourceFile();
    }

    public static final File outputFileOf(ConfirmOptimizeFileFragment fragment) {
        return fragment.outputFile;
    }

    /**
     * May return null when the fragment has no view.
     */
    public final CardFileView getCardFileView() {
        View view = getView();
        // Looks the card up on every call; nothing is cached, so results follow the current view.
        return view != null ? (CardFileView) view.findViewById(R.id.cardFile) : null;
    }

    public final CardFileView getCardToFileView() {
        View view = getView();
        return view != null ? (CardFileView) view.findViewById(R.id.cardToFile) : null;
    }

    public final MaterialToolbar getToolbar() {
        View view = getView();
        return view != null ? (MaterialToolbar) view.findViewById(R.id.toolbar) : null;
    }

    public final File getSourceFile() {
        return (File) this.sourceFile$delegate.getValue();
    }

    public final FileFormat getOptimizer() {
        return (FileFormat) this.optimizer$delegate.getValue();
    }

    @Override
    public void bindViews(View view) {
        // Each listener is attached only if its view exists at bind time.
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view1 -> { onNavigationClick(this, view1); });
        }
        CardFileView cardTo = getCardToFileView();
        if (cardTo != null) {
            // A rename click is ignored while outputFile is still null; Unit is returned to
            // satisfy the Kotlin function type.
            cardTo.setRenameClickListener(() -> {
                File file = outputFileOf(this);
                if (file != null) {
                    showRenameDialog(file);
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onRenamed(String newName) {
        Intrinsics.checkNotNullParameter(newName, "newName");
        File old = this.outputFile;
        if (old != null) {
            // The renamed file is a new File built from the old one, and the target card is
            // redrawn with it.
            this.outputFile = FileUtils.resolveSibling(old, newName);
            CardFileView cardTo = getCardToFileView();
            if (cardTo != null) {
                cardTo.setData(this.outputFile);
            }
        }
    }

    // Shows an ad first, then opens the processing screen for the output file.
    @Override
    public void onProceed() {
        // The local snapshot is what the ad callback captures, so the processing screen gets the
        // file as it was when Proceed was pressed.
        File output = this.outputFile;
        if (output == null) {
            return;
        }
        FileFormat optimizer = getOptimizer();
        // Without a format, neither the ad nor navigation happens.
        if (optimizer != null) {
            AdManager adManager = getAdManager();
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            adManager.showAd(activity, true, new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    Activity current = ConfirmOptimizeFileFragment.this.getActivity();
                    // The ad closes asynchronously, so the activity may already be gone or
                    // finishing by then.
                    if (current == null || current.isFinishing()) {
                        return;
                    }
                    openFragment(new PreviewFragmentFactory(ConfirmOptimizeFileFragment.this, output));
                }
            });
        }
    }

    @Override
    public void setupViews() {
        FileFormat optimizer = getOptimizer();
        // The format builds the output from the convert folder, the source file and the folder
        // name "Optimize_files"; with no format the output stays null.
        File output = optimizer != null ? optimizer.resolveOutput(FileUtils.getConvertFolder(requireContext()), getSourceFile(), "Optimize_files") : null;
        this.outputFile = output;
        CardFileView cardFrom = getCardFileView();
        if (cardFrom != null) {
            cardFrom.setData(getSourceFile());
        }
        CardFileView cardTo = getCardToFileView();
        if (cardTo != null) {
            cardTo.setData(this.outputFile);
        }
        Context requireContext = requireContext();
        FileFormat optimizer2 = getOptimizer();
        // Falls back to the default toolbar colour when no format is known.
        int color = ContextCompat.getColor(requireContext, optimizer2 != null ? optimizer2.getToolbarColor() : R.color.color_toolbar_bg);
        ViewGroup toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_confirm_optimize, container, false);
    }

    public static final void onNavigationClick(ConfirmOptimizeFileFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The toolbar's navigation icon acts as a back press.
        fragment.requireActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        FileFormat optimizer = getOptimizer();
        // The toolbar colour is reapplied on every resume, not just once.
        applyToolbarColor(optimizer != null ? optimizer.getToolbarColor() : R.color.color_toolbar_bg, false);
    }

    @Override
    public String getScreenName() {
        return "ConfirmOptimizeFileFragment";
    }

    @Override
    public File getFile() {
        return this.outputFile;
    }

    @Override
    public FileFormat getFileType() {
        return getOptimizer();
    }

    @Override
    public AdConfig getBannerConfig() {
        return AdUnitIds.OPTIMIZE_FILE;
    }
}
