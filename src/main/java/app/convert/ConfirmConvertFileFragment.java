/*
 * Shows a confirmation screen before one file is converted to a chosen format. The source path and
 * target format arrive as fragment arguments, written by the nested factory and read lazily.
 * setupViews derives the target file inside the convert folder and shows source and target in two
 * cards. Renaming through the second card replaces the shared target field. Proceeding shows an
 * interstitial ad and, once it closes, opens the conversion screen through
 * ConvertResultFragmentProvider with the target and format.
 */
package app.convert;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.view.widget.CardFileView;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.io.Serializable;

import app.ids.AdConfig;

import app.ads4.AdCloseListener;

import ads.manager.AdManager;

import app.ads2.AdUnitIds;

import formats.FileFormat;

import app.prefs.FileUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmConvertFileFragment extends BaseToolFragment {

    public static final ConfirmConvertFileFactory FACTORY = new ConfirmConvertFileFactory(null);

    /**
     * Resolved on first access and then cached; a missing bundle or "filePath" entry yields
     * File("") rather than null, so callers of getSourceFile never see null.
     */
    public final Lazy fileArgument = LazyKt.lazy(new Function0<File>() {
        public final File invoke() {
            Bundle arguments = getArguments();
            String string = arguments != null ? arguments.getString("filePath") : null;
            return new File(string == null ? "" : string);
        }
    });

    /**
     * A missing "format" entry, or one that is not a FileFormat, gives null; setupViews then
     * creates no target and onProceed does nothing.
     */
    public final Lazy formatArgument = LazyKt.lazy(new Function0<FileFormat>() {
        public final FileFormat invoke() {
            Bundle arguments = getArguments();
            Serializable serializable = arguments != null ? arguments.getSerializable("format") : null;
            if (serializable instanceof FileFormat) {
                return (FileFormat) serializable;
            }
            return null;
        }
    });

    /**
     * Target file. It stays null until setupViews runs with a format, and onRenamed replaces it.
     * The rename listener, onProceed and getFile all read it.
     */
    public File file;

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_confirm_convert_file, viewGroup, false);
    }

    @Override
    public String getScreenName() {
        return "ConfirmConvertFileFragment";
    }

    @Override
    public void setupViews() {
        File outputDir;
        // Without a format there is no target, so the field becomes null and the second card
        // receives null.
        FileFormat format = getSelectedFormat();
        if (format != null) {
            File convertFolder = FileUtils.getConvertFolder(requireContext());
            Intrinsics.checkNotNullExpressionValue(convertFolder, "getConvertFolder(requireContext())");
            // createOutput derives the target from the source inside the convert folder, using the
            // tag "Convert".
            outputDir = format.createOutput(convertFolder, getSourceFile(), "Convert");
        } else {
            outputDir = null;
        }
        this.file = outputDir;
        CardFileView cardFileView = getCardFileView();
        if (cardFileView != null) {
            cardFileView.setData(getSourceFile());
        }
        CardFileView cardToFileView = getCardToFileView();
        if (cardToFileView != null) {
            cardToFileView.setData(this.file);
        }
        // The format's toolbar color is used, or the default toolbar background when there is no
        // format. The same color tints both the toolbar and the whole root view.
        int resolveColor = ContextCompat.getColor(requireContext(), getSelectedFormat() != null ? getSelectedFormat().getToolbarColor() : R.color.color_toolbar_bg);
        ViewGroup toolbar2 = getToolbar();
        if (toolbar2 != null) {
            toolbar2.setBackgroundColor(resolveColor);
        }
        View view = getView();
        if (view != null) {
            view.setBackgroundColor(resolveColor);
        }
    }

    @Override
    public void bindViews(View view) {
        MaterialToolbar toolbar2 = getToolbar();
        if (toolbar2 != null) {
            toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
                public final void onClick(View view2) {
                    onNavigateBack(ConfirmConvertFileFragment.this, view2);
                }
            });
        }
        CardFileView cardToFileView = getCardToFileView();
        if (cardToFileView != null) {
            cardToFileView.setRenameClickListener(new Function0<Unit>() {
                public final Unit invoke() {
                    // The field is read at click time, so a second rename starts from the already
                    // renamed file. No dialog opens while the target is still null.
                    File fileOf = getOutputFile(ConfirmConvertFileFragment.this);
                    if (fileOf == null) {
                        return Unit.INSTANCE;
                    }
                    showRenameDialog(fileOf);
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void onProceed() {
        // Output, format and activity must all be present; if any is missing the tap does nothing.
        File outputFile = this.file;
        if (outputFile == null) {
            return;
        }
        FileFormat format = getSelectedFormat();
        if (format == null) {
            return;
        }
        AdManager adManager = getAdManager();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The conversion screen opens only after the ad closes.
        adManager.showInterstitial(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                Activity activity2 = getActivity();
                // This is a double negation: it returns when the activity is null or finishing, so
                // nothing is opened on an activity that is going away.
                if (!(true ^ (activity2 == null || activity2.isFinishing()))) {
                    return;
                }
                // outputFile and format are the values captured when proceed was tapped, not
                // re-read from the field when the ad closes.
                openFragment(new ConvertResultFragmentProvider(ConfirmConvertFileFragment.this, outputFile, format));
            }
        });
    }

    @Override
    public void onRenamed(String str) {
        Intrinsics.checkNotNullParameter(str, "newName");
        File file = this.file;
        if (file == null) {
            return;
        }
        // The File returned by renameFile replaces the field, and the card is refreshed with it so
        // the shown name matches.
        this.file = FileUtils.renameFile(file, str);
        CardFileView cardToFileView = getCardToFileView();
        if (cardToFileView != null) {
            cardToFileView.setData(this.file);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The format color is reapplied on every resume, with the same default fallback as
        // setupViews.
        applyBackground(getSelectedFormat() != null ? getSelectedFormat().getToolbarColor() : R.color.color_toolbar_bg, false);
    }

    /**
     * Static bridge that ConvertResultFragmentProvider uses to read the source file.
     */
    public static final File getFileOf(ConfirmConvertFileFragment fragment) {
        return fragment.getSourceFile();
    }

    /**
     * Static bridge for the rename listener; it returns the current target, which may be null.
     */
    public static final File getOutputFile(ConfirmConvertFileFragment fragment) {
        return fragment.file;
    }

    public static final void onNavigateBack(ConfirmConvertFileFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requireActivity().onBackPressed();
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public FileFormat getFileType() {
        return getSelectedFormat();
    }

    @Override
    public AdConfig getBannerConfig() {
        return AdUnitIds.openAppUnit;
    }

    public final CardFileView getCardFileView() {
        View view = getView();
        return view != null ? (CardFileView) view.findViewById(R.id.cardFile) : null;
    }

    public final CardFileView getCardToFileView() {
        View view = getView();
        return view != null ? (CardFileView) view.findViewById(R.id.cardToFile) : null;
    }

    public final File getSourceFile() {
        return (File) fileArgument.getValue();
    }

    public final FileFormat getSelectedFormat() {
        return (FileFormat) formatArgument.getValue();
    }

    public final MaterialToolbar getToolbar() {
        View view = getView();
        return view != null ? (MaterialToolbar) view.findViewById(R.id.toolbar) : null;
    }

    public static final class ConfirmConvertFileFactory {

        public ConfirmConvertFileFactory() {
        }

        public ConfirmConvertFileFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Packs the path under "filePath" and the format under "format", the keys the two lazy
         * readers expect. A null argument is rejected with an exception before any fragment is
         * made.
         */
        public final ConfirmConvertFileFragment create(String filePath, FileFormat format) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            Intrinsics.checkNotNullParameter(format, "format");
            ConfirmConvertFileFragment fragment = new ConfirmConvertFileFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", filePath), TuplesKt.to("format", format)));
            return fragment;
        }
    }
}
