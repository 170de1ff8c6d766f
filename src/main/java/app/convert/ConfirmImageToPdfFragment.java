/*
 * Confirmation screen for turning a list of image paths into one converted document. It reads the
 * paths and a target format from its arguments, picks an output file in the convert folder, and
 * shows the source and the target on two file cards. Tapping the target card's rename action opens
 * a rename dialog, and onRenamed replaces outputFile and refreshes that card. onNext shows an ad
 * and, once the ad closes, opens the conversion-process screen with the image paths, the output
 * path and the format. initData must run before onNext or the rename action can do anything,
 * because both stop while outputFile is null.
 */
package app.convert;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.view.widget.CardFileView;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ids.AdConfig;
import app.ads4.AdCloseListener;
import ads.manager.AdManager;
import app.ads2.AdUnitIds;
import formats.FileFormat;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import app.convertprocess.ProcessConvertMultipleImagesFileFragment;
import app.prefs.FileUtils;

public final class ConfirmImageToPdfFragment extends BaseToolFragment {

    /**
     * Image paths from the "data" argument, read once on first use. A missing bundle or a missing
     * key both give an empty list rather than null, so callers can pass the result on without
     * checks.
     */
    public final Lazy imagePaths = LazyKt.lazy(new Function0<List<? extends String>>() {
        @Override
        public List<String> invoke() {
            List<String> stringArrayList;
            Bundle arguments = ConfirmImageToPdfFragment.this.getArguments();
            if (arguments != null) {
                stringArrayList = arguments.getStringArrayList("data");
            }
            else {
                stringArrayList = null;
            }
            return (stringArrayList == null) ? CollectionsKt.<String>emptyList() : stringArrayList;
        }
    });
    /**
     * Target format from the "format" argument, read once on first use. A missing bundle, a
     * missing key or a value of any other type all fall back to FileFormat.PDF, so getFormat never
     * returns null.
     */
    public final Lazy format = LazyKt.lazy(new Function0<FileFormat>() {
        @Override
        public FileFormat invoke() {
            Object obj;
            Bundle arguments = ConfirmImageToPdfFragment.this.getArguments();
            if (arguments != null) {
                obj = arguments.getSerializable("format");
            }
            else {
                obj = null;
            }
            if (!(obj instanceof FileFormat)) {
                obj = null;
            }
            FileFormat fileFormat = (FileFormat)obj;
            if (fileFormat == null) {
                fileFormat = FileFormat.PDF;
            }
            return fileFormat;
        }
    });
    /**
     * Destination of the conversion. It is null until initData runs and is later replaced by
     * onRenamed; onNext, getFile and the rename action all read it.
     */
    public File outputFile;

    public static final Companion factory = new Companion();

    /**
     * Static accessors that let the anonymous callbacks below reach the lazy values and
     * outputFile.
     */
    public static final FileFormat access$getFormat(final ConfirmImageToPdfFragment fragment) {
        return fragment.getFormat();
    }

    public static final List access$getImagePaths(final ConfirmImageToPdfFragment fragment) {
        return fragment.getImagePaths();
    }

    public static final File access$getOutputFile$p(final ConfirmImageToPdfFragment fragment) {
        return fragment.outputFile;
    }

    @Override
    public int getBannerBackground() {
        // Formats are grouped into families: XLS, XLSX and ODT share the excel background, PPT and
        // PPTX share the ppt one, DOC and DOCX share the word one, and any format not listed gets
        // the generic background. For example, a missing format argument resolves to PDF and so
        // gets the pdf background.
        switch (this.getFormat()) {
            case XLSX:
            case XLS:
            case ODT: {
                return R.drawable.admob_cta_excel_background;
            }
            case PDF: {
                return R.drawable.admob_cta_pdf_background;
            }
            case PPT:
            case PPTX: {
                return R.drawable.admob_cta_ppt_background;
            }
            case DOC:
            case DOCX: {
                return R.drawable.admob_cta_word_background;
            }
            case TXT: {
                return R.drawable.admob_cta_txt_background;
            }
            default: {
                return R.drawable.admob_cta_all_background;
            }
        }
    }

    @Override
    public AdConfig getBannerConfig() {
        return AdUnitIds.openAppUnit;
    }

    /**
     * View lookups return null when the fragment has no view, so each caller in this class checks
     * the result before using it.
     */
    public final CardFileView getCardFileView() {
        View view = getView();
        return view != null ? (CardFileView) view.findViewById(R.id.cardFile) : null;
    }

    public final CardFileView getCardToFileView() {
        View view = getView();
        return view != null ? (CardFileView) view.findViewById(R.id.cardToFile) : null;
    }

    @Override
    public File getFile() {
        return this.outputFile;
    }

    public final FileFormat getFormat() {
        return (FileFormat)this.format.getValue();
    }

    public final List<String> getImagePaths() {
        return (List<String>)this.imagePaths.getValue();
    }

    public final MaterialToolbar getToolbar() {
        View view = getView();
        return view != null ? (MaterialToolbar) view.findViewById(R.id.toolbar) : null;
    }

    @Override
    public String getScreenName() {
        return "ConfirmImageToPdfFileFragment";
    }

    @Override
    public void onNext() {
        // Stops before any ad is shown if initData has not set an output file, or if the fragment
        // is not attached to an activity.
        final File outputFile = this.outputFile;
        if (outputFile == null) {
            return;
        }
        final AdManager adManager = this.getAdManager();
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        adManager.showAd(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                // The ad closes asynchronously, so by then the fragment may have left its activity
                // or the activity may be finishing; navigation is skipped in both cases.
                final Activity activity = ConfirmImageToPdfFragment.this.getActivity();
                if (!(activity != null && !activity.isFinishing())) {
                    return;
                }
                final ConfirmImageToPdfFragment host = ConfirmImageToPdfFragment.this;
                // The target screen is built inside the factory passed to openFragment. It
                // captures the outputFile value read when onNext started, so a rename after that
                // point is not picked up.
                final Function0<Fragment> fragment = new Function0<Fragment>() {
                    @Override
                    public Fragment invoke() {
                        final ProcessConvertMultipleImagesFileFragment.Companion companion = ProcessConvertMultipleImagesFileFragment.Companion;
                        final List imagePaths = ConfirmImageToPdfFragment.access$getImagePaths(host);
                        final String absolutePath = outputFile.getAbsolutePath();
                        return companion.newInstance(imagePaths, absolutePath, ConfirmImageToPdfFragment.access$getFormat(host));
                    }
                };
                host.openFragment(fragment);
            }
        });
    }

    @Override
    public void onRenamed(final String newName) {
        if (this.outputFile == null) {
            return;
        }
        // outputFile is replaced by the result of FileUtils.resolveSibling for the new name, and
        // the target card is refreshed to show the replacement.
        this.outputFile = FileUtils.resolveSibling(this.outputFile, newName);
        final CardFileView cardToFileView = this.getCardToFileView();
        if (cardToFileView != null) {
            cardToFileView.setData(this.outputFile);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_confirm_convert_file, viewGroup, false);
        return inflate;
    }

    @Override
    public void initData() {
        final FileFormat format = this.getFormat();
        final File convertFolder = FileUtils.getConvertFolder(this.requireContext());
        // The output base name is the current time in milliseconds; for example, a call at 1000 ms
        // gives "1000", and the convert folder and "Convert" are passed alongside it. A later call
        // to initData replaces outputFile and drops any earlier rename.
        this.outputFile = format.createOutputFile(convertFolder, new File(String.valueOf(System.currentTimeMillis())), "Convert");
        final CardFileView cardFileView = this.getCardFileView();
        if (cardFileView != null) {
            // The source card gets a File built from the localized multiple-images label plus
            // ".jpg". It stands for the whole set of images rather than for any one of them.
            cardFileView.setData(new File(this.getString(R.string.text_multiple_images) + ".jpg"));
        }
        final CardFileView cardToFileView = this.getCardToFileView();
        if (cardToFileView != null) {
            cardToFileView.setData(this.outputFile);
        }
        // The toolbar takes the format's background colour, the same resource that onResume
        // applies to the status bar.
        final int color = ContextCompat.getColor(this.requireContext(), format.getBackgroundRes());
        final ViewGroup viewGroup = this.getToolbar();
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(color);
        }
    }

    public static final void onToolbarNavigationClick(final ConfirmImageToPdfFragment fragment, final View view) {
        fragment.requireActivity().onBackPressed();
    }

    @Override
    public void bindViews(final View view) {
        final Toolbar toolbar = this.getToolbar();
        if (toolbar != null) {
            // The navigation icon triggers the activity's back action.
            toolbar.setNavigationOnClickListener(v -> onToolbarNavigationClick(this, v));
        }
        final CardFileView cardToFileView = this.getCardToFileView();
        if (cardToFileView != null) {
            // Rename works only once outputFile exists; before initData, a tap does nothing.
            cardToFileView.setRenameClickListener(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    final ConfirmImageToPdfFragment fragment = ConfirmImageToPdfFragment.this;
                    final File outputFile = ConfirmImageToPdfFragment.access$getOutputFile$p(fragment);
                    if (outputFile == null) {
                        return Unit.INSTANCE;
                    }
                    fragment.showRenameDialog(outputFile);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar is set to the format's colour each time the
        // screen returns to the foreground.
        this.applyStatusBarColor(this.getFormat().getBackgroundRes(), false);
    }

    public static final class Companion
    {
        public Companion() {
        }

        /**
         * The paths are copied into an ArrayList so they can be stored under "data" as a string
         * array list. The format is stored under "format" as a Serializable, and the lazy format
         * reader casts it back.
         */
        public final ConfirmImageToPdfFragment newInstance(final List<String> imageUrisString, final FileFormat formatFileType) {
            final ConfirmImageToPdfFragment fragment = new ConfirmImageToPdfFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("data", new ArrayList<String>(imageUrisString)), TuplesKt.to("format", (Object)formatFileType)));
            return fragment;
        }
    }
}
