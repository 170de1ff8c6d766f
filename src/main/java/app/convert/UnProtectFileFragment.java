/*
 * Asks for the password of a protected document and, once the password checks out, hands the
 * unlocking to a progress screen. The source path comes in as the "data" argument, the format is
 * taken from its extension, and setupViews derives the unlocked target path. A protection check
 * runs in the background when the views are set up, and a password check runs on proceed. Both
 * jobs are kept so onDestroyView can cancel them. A correct password shows an interstitial, after
 * which UnlockAdCloseCallback opens the next screen through UnlockResultFragmentProvider.
 */
package app.convert;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ids.AdConfig;

import ads.manager.AdManager;

import app.dialog3.ConfirmDialog;

import formats.FileFormat;

import app.pdf.PdfFileUtility;

import app.prefs.FileUtils;

import app.ads2.AdUnitIds;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;

public final class UnProtectFileFragment extends BaseToolFragment {
    public static final UnProtectFileFactory FACTORY = new UnProtectFileFactory(null);

    /**
     * Shortcut for FACTORY.create; the path ends up under the "data" argument.
     */
    public static UnProtectFileFragment newInstance(String filePath) {
        return FACTORY.create(filePath);
    }
    /**
     * Set in bindViews; setupViews colors it only when bindViews has already run.
     */
    public MaterialToolbar toolbar;
    /**
     * A missing argument gives File("") rather than null, and the value is cached after first use.
     */
    public final Lazy fileArgument = LazyKt.lazy(new Function0<File>() {
        public final File invoke() {
            Bundle arguments = getArguments();
            String string = arguments != null ? arguments.getString("data") : null;
            return new File(string == null ? "" : string);
        }
    });
    /**
     * The format is taken from the source extension. When fromExtension returns null, PDF is used,
     * so getFormat never returns null.
     */
    public final Lazy formatLazy = LazyKt.lazy(new Function0<FileFormat>() {
        public final FileFormat invoke() {
            FileFormat fromExtension = FileFormat.Companion.fromExtension(FilesKt.getExtension(UnProtectFileFragment.getSourceFileOf(UnProtectFileFragment.this)));
            return fromExtension == null ? FileFormat.PDF : fromExtension;
        }
    });
    /**
     * Output path for the unlocked copy. It is set in setupViews and replaced by onRenamed.
     * UnlockResultFragmentProvider reads it at the moment the next screen is built.
     */
    public File unlockedFile;
    /**
     * Handles to the password check and the protection check, both launched in the view lifecycle
     * scope; onDestroyView cancels them.
     */
    public Job unlockJob;
    public Job convertJob;

    @Override
    public View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup viewGroup,
            Bundle bundle
    ) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_unlock_file, viewGroup, false);
    }

    @Override
    public String getScreenName() {
        return "UnProtectFileFragment";
    }

    @Override
    public void setupViews() {
        // Setup is skipped when there is no view or the fragment is detached, because the steps
        // below need the context and the view lifecycle owner.
        if (getView() == null || isDetached()) {
            return;
        }
        FileFormat fileFormatFormat = getFormat();
        File convertFolder = FileUtils.getConvertFolder(requireContext());
        Intrinsics.checkNotNullExpressionValue(convertFolder, "getConvertFolder(requireContext())");
        // createOutput derives the target inside the convert folder with the tag "Unlocked". It
        // runs before the check, so the field is set whatever the check returns.
        this.unlockedFile = fileFormatFormat.createOutput(convertFolder, getSourceFile(), "Unlocked");
        if (this.toolbar != null) {
            int resolveColor = ContextCompat.getColor(requireContext(), getFormat().getToolbarColor());
            ViewGroup toolBar = this.toolbar;
            if (toolBar != null) {
                toolBar.setBackgroundColor(resolveColor);
            }
        }
        PdfFileUtility pdfFileUtility = PdfFileUtility.INSTANCE;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // Checks for protection first. A false result shows a dialog that cannot be dismissed and whose
        // only button goes to UnlockDialogCallback; true calls into the editor library.
        this.convertJob = pdfFileUtility.isProtectedAsync(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), getSourceFile(), new Function1() {
            @Override
            public Object invoke(Object obj) {
                invoke(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(boolean z) {
                // The result arrives asynchronously, so the activity may already be gone or
                // ending; in that case nothing is shown.
                if (!(getActivity() == null || requireActivity().isFinishing() || requireActivity().isDestroyed())) {
                    if (!z) {
                        ConfirmDialog confirmDialogWithView = new ConfirmDialog(getContext());
                        // The extension is upper-cased with Locale.ROOT, so "pdf" becomes "PDF"
                        // whatever the device locale is.
                        confirmDialogWithView.setTitleText(getString(R.string.format_text_unlock_file, getFormatOf(UnProtectFileFragment.this).getExtension().toUpperCase(Locale.ROOT)));
                        // The message uses the name without its extension, for example "report"
                        // for report.pdf.
                        confirmDialogWithView.setMessage(getString(R.string.format_text_file_is_unlocked, FilesKt.getNameWithoutExtension(getSourceFileOf(UnProtectFileFragment.this))));
                        confirmDialogWithView.setIconRes(R.drawable.ic_dialog_lock);
                        confirmDialogWithView.setPositiveTextRes(R.string.suggest_ok);
                        confirmDialogWithView.setListener(new UnlockDialogCallback(UnProtectFileFragment.this));
                        confirmDialogWithView.setShowCancel(false);
                        confirmDialogWithView.setCancelable(false);
                        confirmDialogWithView.show();
                    } else {
                        com.artifex.sonui.editor.p_2.k0(requireContext());
                    }
                }
            }
        });
    }

    @Override
    public void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The action starts disabled; the text watcher below enables it once the field holds
        // non-blank text.
        setActionEnabled(false);
        this.toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar_fragments);
        MaterialToolbar toolBar = this.toolbar;
        if (toolBar != null) {
            toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                public final void onClick(View view2) {
                    onNavigateBack(UnProtectFileFragment.this, view2);
                }
            });
        }
        EditText passwordField = getPasswordField();
        if (passwordField != null) {
            passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit clears the previous error message.
                    showError("");
                    EditText editText = getPasswordField();
                    Editable text = editText != null ? editText.getText() : null;
                    // Example: "  " is blank, so the button stays disabled; "a" enables it.
                    setActionEnabled(true ^ (text == null || StringsKt.isBlank(text)));
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        EditText passwordField2 = getPasswordField();
        if (passwordField2 != null) {
            passwordField2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Returning false leaves the field's own handling of the action in place after
                    // proceeding.
                    return UnProtectFileFragment.onEditorAction(UnProtectFileFragment.this, textView, i, keyEvent);
                }
            });
        }
        EditText passwordField3 = getPasswordField();
        if (passwordField3 != null) {
            passwordField3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public final void onFocusChange(View view2, boolean z) {
                    onFocusChanged(UnProtectFileFragment.this, view2, z);
                }
            });
        }
        ImageView passwordToggle = getPasswordToggle();
        if (passwordToggle != null) {
            passwordToggle.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view2) {
                    onToggleClicked(UnProtectFileFragment.this, view2);
                }
            });
        }
    }

    @Override
    public void onProceed() {
        Editable text;
        EditText passwordField = getPasswordField();
        String string = null;
        if (passwordField != null && (text = passwordField.getText()) != null) {
            string = text.toString();
        }
        // A missing view or empty text becomes "", which then fails the blank check.
        if (string == null) {
            string = "";
        }
        // Blank input, including whitespace only, is refused before any background check starts.
        if (StringsKt.isBlank(string)) {
            showError(getString(R.string.text_error_password_empty));
            return;
        }
        PdfFileUtility pdfFileUtility = PdfFileUtility.INSTANCE;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // Captured copy that the callback passes to the ad callback and from there to the next
        // screen.
        String password = string;
        this.unlockJob = pdfFileUtility.checkPassword(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), getSourceFile(), string, new Function1() {
            @Override
            public Object invoke(Object obj) {
                invoke(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            }

            public final void invoke(boolean z) {
                Activity currentActivity = getActivity();
                // The callback is ignored when the activity is gone or ending. Otherwise a correct
                // password leads to the ad and a wrong one to an error message.
                if (!(currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed())) {
                    if (z) {
                        AdManager adManager = getUnlockAdManager();
                        FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // The next screen opens only when the ad closes, through
                        // UnlockAdCloseCallback with the checked password.
                        adManager.showInterstitial(activity, true, new UnlockAdCloseCallback(UnProtectFileFragment.this, password));
                        return;
                    }
                    showError(getString(R.string.sodk_enter_password_error));
                }
            }
        });
    }

    @Override
    public void onRenamed(String str) {
        Intrinsics.checkNotNullParameter(str, "newName");
        File file = this.unlockedFile;
        if (file == null) {
            return;
        }
        // Only the field changes; UnlockResultFragmentProvider picks up the new path when it
        // builds the next screen.
        this.unlockedFile = FileUtils.renameFile(file, str);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar color comes from the format, which always has a value thanks to the PDF
        // fallback.
        applyBackground(getFormat().getToolbarColor(), false);
    }

    @Override
    public void onDestroyView() {
        // Both jobs are cancelled so their callbacks cannot run against a view that no longer
        // exists. Any exception from cancelling is ignored and teardown carries on.
        try {
            Job coRoutineJob = this.convertJob;
            if (coRoutineJob != null) {
                coRoutineJob.cancel(null);
            }
            Job coRoutineJob2 = this.unlockJob;
            if (coRoutineJob2 != null) {
                coRoutineJob2.cancel(null);
            }
        } catch (Exception unused) {
        }
        com.artifex.sonui.editor.p_2.I(getActivity());
        super.onDestroyView();
    }

    @Override
    public File getFile() {
        return unlockedFile;
    }

    @Override
    public AdConfig getBannerConfig() {
        return AdUnitIds.openAppUnit;
    }

    public final ImageView getPasswordToggle() {
        View view = getView();
        return view != null ? (ImageView) view.findViewById(R.id.btn_toggle_password) : null;
    }

    public final EditText getPasswordField() {
        View view = getView();
        return view != null ? (EditText) view.findViewById(R.id.edt_password) : null;
    }

    public final File getSourceFile() {
        return (File) fileArgument.getValue();
    }

    public final FileFormat getFormat() {
        return (FileFormat) formatLazy.getValue();
    }

    public final TextView getErrorView() {
        View view = getView();
        return view != null ? (TextView) view.findViewById(R.id.tvError) : null;
    }

    /**
     * True when the screen was started for a result: the file, found without a password, goes
     * back to the caller as it is.
     */
    public final boolean hasUnlockedFile() {
        return hasResultAction();
    }

    public final void finishWithUnlockedFile() {
        // Counterpart of hasUnlockedFile; UnlockDialogCallback calls it when a result is expected.
        runResultAction();
    }

    public final void showError(String str) {
        TextView errorView2 = getErrorView();
        if (errorView2 != null) {
            errorView2.setText(str);
        }
    }

    public final void setActionEnabled(boolean z) {
        Button nextButton = getNextButton();
        if (nextButton != null) {
            // Disabled shows at half opacity, enabled at full opacity.
            nextButton.setAlpha(z ? 1.0f : 0.5f);
            nextButton.setEnabled(z);
        }
    }

    public static final void onNavigateBack(UnProtectFileFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.requireActivity().onBackPressed();
    }

    public static final boolean onEditorAction(UnProtectFileFragment this$0, TextView textView, int actionId, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // 6 is EditorInfo.IME_ACTION_DONE
        if (actionId == 6) {
            this$0.onProceedClicked();
        }
        return false;
    }

    public static final void onFocusChanged(UnProtectFileFragment this$0, View view, boolean z) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The focus highlight goes on the field's parent, through its selected state, not on the
        // field itself.
        this$0.setFocusHighlight(this$0.getPasswordField(), z);
    }

    public final void setFocusHighlight(View view, boolean z) {
        if (view == null) {
            return;
        }
        ViewParent parentForAccessibility = view.getParent();
        // A parent that is not a ViewGroup gets no highlight.
        ViewGroup viewGroup2 = parentForAccessibility instanceof ViewGroup ? (ViewGroup) parentForAccessibility : null;
        if (viewGroup2 != null) {
            viewGroup2.setSelected(z);
        }
    }

    public final void togglePasswordVisibility(ImageView view, EditText editText) {
        if (view == null || editText == null) {
            return;
        }
        // The text is revealed when the toggle is not activated or the field is still masked.
        // Trace: on the first tap the toggle is not activated, so the text becomes plain, the
        // toggle is activated and the hide icon shows. On the second tap it is activated and
        // unmasked, so the text is masked again, the toggle is deactivated and the view icon
        // shows.
        boolean isSelected = !view.isActivated() || Intrinsics.areEqual(editText.getTransformationMethod().getClass().getSimpleName(), "PasswordTransformationMethod");
        if (isSelected) {
            editText.setTransformationMethod(new SingleLineTransformationMethod());
        } else {
            editText.setTransformationMethod(new PasswordTransformationMethod());
        }
        // Puts the caret after the last character once the transformation has changed.
        editText.setSelection(editText.getText().length());
        view.setActivated(isSelected);
        view.setImageResource(isSelected ? R.drawable.ic_password_hide : R.drawable.ic_password_view);
    }

    public static final void onToggleClicked(UnProtectFileFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.togglePasswordVisibility(this$0.getPasswordToggle(), this$0.getPasswordField());
    }

    /**
     * Static wrappers around the matching instance members; getSourceFileOf, getUnlockedFileOf and
     * getFormatOf are the ones UnlockResultFragmentProvider calls.
     */
    public static final EditText getPasswordFieldOf(UnProtectFileFragment unProtectFileFragment) {
        return unProtectFileFragment.getPasswordField();
    }

    public static final void setActionEnabledOf(UnProtectFileFragment unProtectFileFragment, boolean z) {
        unProtectFileFragment.setActionEnabled(z);
    }

    public static final void showErrorOf(UnProtectFileFragment unProtectFileFragment, String str) {
        unProtectFileFragment.showError(str);
    }

    public static final FileFormat getFormatOf(UnProtectFileFragment unProtectFileFragment) {
        return unProtectFileFragment.getFormat();
    }

    public static final File getUnlockedFileOf(UnProtectFileFragment unProtectFileFragment) {
        return unProtectFileFragment.unlockedFile;
    }

    public static final File getSourceFileOf(UnProtectFileFragment unProtectFileFragment) {
        return unProtectFileFragment.getSourceFile();
    }

    public static final class UnProtectFileFactory {
        public UnProtectFileFactory() {
        }

        public UnProtectFileFactory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final UnProtectFileFragment newInstance(String filePath) {
            return create(filePath);
        }

        /**
         * Stores the path under "data", the key fileArgument reads; a null path is rejected with
         * an exception.
         */
        public final UnProtectFileFragment create(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            UnProtectFileFragment fragment = new UnProtectFileFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("data", filePath)));
            return fragment;
        }
    }
}
