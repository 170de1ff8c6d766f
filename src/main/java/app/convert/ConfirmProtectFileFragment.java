/*
 * Runs a screen that asks for a password twice for one source file, then hands the file, an output
 * file, its format and the password to ProcessProtectFileFragment. bindViews looks up the toolbar
 * and wires listeners that enable the proceed button only while both fields are non-blank.
 * setupViews needs an attached view: it computes the output file in the protect folder and starts
 * an async check that warns when the source is already protected. onProceed validates the two
 * entries, shows an interstitial and opens the processing screen only after the ad closes.
 * protectedFile is shared state: setupViews sets it, onRenamed and confirmOverwrite replace it,
 * and onProceed and getOutputFile read it.
 */
package app.convert;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documenteditor.R;

import app.ads4.AdCloseListener;
import app.ids.AdConfig;
import ads.manager.AdManager;
import app.ads2.AdUnitIds;
import app.dialog3.ConfirmDialog;
import formats.FileFormat;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import app.pdf.PdfFileUtility;
import app.convertprocess.ProcessProtectFileFragment;
import app.prefs.FileUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.CancellationException;

public final class ConfirmProtectFileFragment extends BaseToolFragment {

    /**
     * Companion and factory point at the same Factory instance, so either name builds the fragment
     * the same way.
     */
    public static final Factory Companion = new Factory();
    public static final Factory factory = Companion;

    /**
     * The path is stored under the "data" argument key, which is the key sourceFile reads back.
     */
    public static ConfirmProtectFileFragment newInstance(String filePath) {
        return Companion.newInstance(filePath);
    }
    /**
     * Null until setupViews runs. After that, onRenamed or confirmOverwrite may replace it, and
     * onProceed and getOutputFile read it.
     */
    public File protectedFile;

    public MaterialToolbar toolbar;

    /**
     * Computed once on first use from the "data" argument. A missing bundle or key yields
     * File(""), not null, so getFile never returns null.
     */
    public final Lazy sourceFile = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String string = null;
            Bundle b = getArguments();
            if (b != null) {
                string = b.getString("data");
            }
            if (string == null) {
                string = "";
            }
            return new File(string);
        }
    });

    /**
     * Looked up once from the source file's extension. When fromExtension returns null, the format
     * falls back to PDF, so getFileType never returns null.
     */
    public final Lazy fileType = LazyKt.lazy(new Function0<FileFormat>() {
        @Override
        public final FileFormat invoke() {
            FileFormat fi = FileFormat.Companion.fromExtension(FilesKt.getExtension(getFile()));
            return fi != null ? fi : FileFormat.PDF;
        }
    });

    /**
     * Handle to the async protection check started in setupViews. onDestroyView cancels it so the
     * check stops when the view is torn down.
     */
    public Job protectJob;

    /**
     * Static focus handlers called by the lambdas in bindViews. Each one marks the container of
     * its own field as selected while that field has focus.
     */
    public static final void onPasswordFocus(ConfirmProtectFileFragment fragment, View view, boolean hasFocus) {
        fragment.setParentSelected(fragment.getPasswordField(), hasFocus);
    }

    public static final void onRePasswordFocus(ConfirmProtectFileFragment fragment, View view, boolean hasFocus) {
        fragment.setParentSelected(fragment.getRePasswordField(), hasFocus);
    }

    @Override
    public void onProceed() {
        // A missing field and missing text both become "", so the blank checks below treat an
        // absent view the same as empty input.
        EditText passwordEdit = getPasswordField();
        Editable passwordText;
        String password;
        if (passwordEdit != null && (passwordText = passwordEdit.getText()) != null) {
            password = passwordText.toString();
        } else {
            password = null;
        }
        if (password == null) {
            password = "";
        }
        String rePassword = null;
        EditText rePasswordEdit = getRePasswordField();
        if (rePasswordEdit != null) {
            Editable rePasswordText = rePasswordEdit.getText();
            if (rePasswordText != null) {
                rePassword = rePasswordText.toString();
            }
        }
        if (rePassword == null) {
            rePassword = "";
        }
        // Checks run in order and return at the first failure, so only one message shows: empty
        // password, then empty repeat, then mismatch. isBlank treats whitespace-only input as
        // empty, but equals compares the raw strings. For example, "abc" and "abc " pass both
        // blank checks and then fail with the compare error.
        if (StringsKt.isBlank(password)) {
            showError(getString(R.string.text_error_password_empty));
            return;
        }
        if (StringsKt.isBlank(rePassword)) {
            showError(getString(R.string.text_error_re_password_empty));
            return;
        }
        if (!password.equals(rePassword)) {
            showError(getString(R.string.text_error_compare_password));
            return;
        }
        // Without an activity, neither the ad nor the navigation can run, so the tap does nothing.
        AdManager adManager = getAdManager();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The validated password is copied into a final local so the listener below can capture
        // it.
        final String confirmedPassword = password;
        // Processing starts only from the close callback, so the next screen never opens while the
        // interstitial is still up.
        adManager.showInterstitial(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                // The activity is read again at close time because it may have finished while the
                // ad was on screen.
                Activity current = ConfirmProtectFileFragment.this.getActivity();
                if (current == null || current.isFinishing()) {
                    return;
                }
                // openFragment receives a factory lambda. The output path becomes "" when
                // protectedFile is still null, so the processing fragment never gets a null path.
                ConfirmProtectFileFragment.this.openFragment(() -> {
                    String absolutePath = getFile().getAbsolutePath();
                    File output = protectedFile;
                    String outputPath;
                    if (output != null) {
                        outputPath = output.getAbsolutePath();
                    } else {
                        outputPath = null;
                    }
                    return ProcessProtectFileFragment.Companion.newInstance(absolutePath,
                            outputPath == null ? "" : outputPath, getFileType(), confirmedPassword);
                });
            }
        });
    }

    @Override
    public void onRenamed(String newName) {
        // A rename only applies once setupViews has set an output file. Before that, the name is
        // dropped.
        File file = this.protectedFile;
        if (file == null) {
            return;
        }
        // The result of FileUtils.resolveSibling for the current output file and the new name
        // becomes the output.
        this.protectedFile = FileUtils.resolveSibling(file, newName);
    }

    // Switches the field between masked and plain text and updates the toggle icon
    public final void togglePasswordVisibility(ImageView toggleView, EditText passwordField) {
        if (toggleView != null) {
            if (passwordField != null) {
                boolean show = false;
                // The field is masked again only when the toggle is activated and the field is not
                // already masked. Every other case shows plain text. For example, a fresh toggle
                // that is not activated goes to plain text and becomes activated.
                if (toggleView.isActivated() && !"PasswordTransformationMethod".equals(passwordField.getTransformationMethod().getClass().getSimpleName())) {
                    passwordField.setTransformationMethod(new PasswordTransformationMethod());
                } else {
                    passwordField.setTransformationMethod(new SingleLineTransformationMethod());
                    show = true;
                }
                // Puts the cursor after the last character once the transformation has been
                // swapped.
                passwordField.setSelection(passwordField.getText().length());
                // The activated flag means "text shown", and the icon offers the opposite action:
                // the hide icon appears while the text is visible.
                toggleView.setActivated(show);
                toggleView.setImageResource(show ? R.drawable.ic_password_hide : R.drawable.ic_password_view);
            }
        }
    }

    @Override
    public void setupViews() {
        // Runs only with a live, attached view, because the view getters and
        // getViewLifecycleOwner() need it.
        if (getView() != null && !isDetached()) {
            // The output file is recomputed on every setupViews call, so an earlier rename or
            // overwrite choice is replaced by a fresh name built with the "Protect" tag inside the
            // protect folder.
            FileFormat format = getFileType();
            File protectFolder = FileUtils.getProtectFolder(requireContext());
            this.protectedFile = format.createOutputFile(protectFolder, getFile(), "Protect");
            // toolbar is assigned in bindViews and takes the background colour of the file
            // format's colour resource.
            if (toolbar != null) {
                int color = ContextCompat.getColor(requireContext(), getFileType().getColorRes());
                ViewGroup viewGroup = this.toolbar;
                if (viewGroup != null) {
                    viewGroup.setBackgroundColor(color);
                }
            }
            // The check is scoped to the view lifecycle, not the fragment lifecycle, so it ends
            // with the view.
            LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
            // Warns when the chosen file already carries a password
            this.protectJob = PdfFileUtility.INSTANCE.isProtectedAsync(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), getFile(), new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isProtected) {
                    // The result may arrive after the screen closed, so it acts only while the
                    // activity exists and is neither finishing nor destroyed.
                    if (getActivity() != null && !requireActivity().isFinishing() && !requireActivity().isDestroyed()) {
                        if (isProtected) {
                            // The dialog shows no cancel button and cannot be dismissed, so the
                            // user must press OK. OK runs the pending result action if one exists,
                            // and otherwise goes back.
                            ConfirmDialog dialog = new ConfirmDialog(getContext());
                            String typeName = getFileType().getTypeName().toUpperCase(Locale.ROOT);
                            dialog.setTitleText(getString(R.string.text_protect_file, typeName));
                            dialog.setMessage(getString(R.string.format_text_file_is_protected, FilesKt.getNameWithoutExtension(getFile())));
                            dialog.setIconRes(R.drawable.ic_dialog_lock);
                            dialog.setPositiveTextRes(R.string.suggest_ok);
                            dialog.setListener(new ConfirmDialog.Listener() {
                                @Override
                                public void onContinue() {
                                    if (ConfirmProtectFileFragment.this.hasResultAction()) {
                                        ConfirmProtectFileFragment.this.runResultAction();
                                    } else {
                                        ComponentActivity activity = ConfirmProtectFileFragment.this.getActivity();
                                        if (activity != null) {
                                            activity.onBackPressed();
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.setShowCancel(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            com.artifex.sonui.editor.p_2.k0(requireContext());
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

    @Override
    public void bindViews(View view) {
        // Proceed starts disabled. The text watchers enable it only while both fields hold
        // non-blank text, and matching is checked only in onProceed.
        setProceedEnabled(false);
        MaterialToolbar materialToolbar = (MaterialToolbar) view.findViewById(R.id.toolbar_fragments);
        this.toolbar = materialToolbar;
        if (materialToolbar != null) {
            materialToolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        }

        final EditText passwordEdit = getPasswordField();
        if (passwordEdit != null) {
            passwordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Any edit clears the previous error first. Both watchers apply the same rule,
                    // so editing either field re-evaluates the button from the current contents of
                    // both.
                    showError("");
                    EditText passwordEdt = getPasswordField();
                    Editable passwordText = passwordEdt != null ? passwordEdt.getText() : null;
                    boolean valid = false;
                    if (passwordText != null && !StringsKt.isBlank(passwordText)) {
                        EditText rePasswordEdt = getRePasswordField();
                        Editable rePasswordText = rePasswordEdt != null ? rePasswordEdt.getText() : null;
                        if (rePasswordText != null && !StringsKt.isBlank(rePasswordText)) {
                            valid = true;
                        }
                    }
                    setProceedEnabled(valid);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        final EditText rePasswordEdit = getRePasswordField();
        if (rePasswordEdit != null) {
            rePasswordEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    showError("");
                    EditText passwordEdt = getPasswordField();
                    Editable passwordText = passwordEdt != null ? passwordEdt.getText() : null;
                    boolean valid = false;
                    if (passwordText != null && !StringsKt.isBlank(passwordText)) {
                        EditText rePasswordEdt = getRePasswordField();
                        Editable rePasswordText = rePasswordEdt != null ? rePasswordEdt.getText() : null;
                        if (rePasswordText != null && !StringsKt.isBlank(rePasswordText)) {
                            valid = true;
                        }
                    }
                    setProceedEnabled(valid);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        // The focus listeners highlight the surrounding container rather than the EditText itself.
        EditText passwordFocusEdit = getPasswordField();
        if (passwordFocusEdit != null) {
            passwordFocusEdit.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocus(this, v, hasFocus));
        }

        EditText rePasswordFocusEdit = getRePasswordField();
        if (rePasswordFocusEdit != null) {
            rePasswordFocusEdit.setOnFocusChangeListener((v, hasFocus) -> onRePasswordFocus(this, v, hasFocus));
        }

        final ImageView imageView = getTogglePasswordView();
        if (imageView != null) {
            // The getters are re-read when the click happens rather than capturing imageView,
            // though both resolve to the same views.
            imageView.setOnClickListener(v -> togglePasswordVisibility(getTogglePasswordView(), getPasswordField()));
        }
        // The repeat toggle drives the repeat field only, so each field keeps its own visibility
        // state.
        final ImageView reImageView = getToggleRePasswordView();
        if (reImageView != null) {
            reImageView.setOnClickListener(v -> togglePasswordVisibility(getToggleRePasswordView(), getRePasswordField()));
        }
    }

    public final void showError(String message) {
        // The error view is fetched separately for the text and for the visibility, and each fetch
        // is null-checked because there may be no view.
        TextView errorText = this.getErrorView();
        if (errorText != null) {
            errorText.setText(message);
        }
        TextView errorLabel = this.getErrorView();
        if (errorLabel != null) {
            // A null or blank message leaves visibility at View.GONE (8), and any other text sets
            // View.VISIBLE (0). So showError("") both clears and hides the label.
            int i = 8;
            if (message != null) {
                if (!StringsKt.isBlank(message)) {
                    i = 0;
                }
            }
            errorLabel.setVisibility(i);
        }
    }

    public final void setProceedEnabled(boolean enabled) {
        Button nextButton = this.getNextButton();
        if (nextButton != null) {
            // A disabled button is drawn at half opacity as well as being made non-clickable.
            nextButton.setAlpha(enabled ? 1.0F : 0.5F);
            nextButton.setEnabled(enabled);
        }
    }

    @Override
    public void onDestroyView() {
        try {
            // Cancelling is wrapped so that a failure cannot stop the rest of the teardown. The
            // null argument cancels without a custom cause.
            Job job = this.protectJob;
            if (job != null) {
                job.cancel((CancellationException) null);
            }
        } catch (Exception ignored) {
        }
        com.artifex.sonui.editor.p_2.I(getActivity());
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar takes the format's colour again on every resume.
        this.applyStatusBarColor(this.getFileType().getColorRes(), false);
    }

    @Override
    public void confirmOverwrite(File outputFile, Function0<Unit> onValid) {
        // A checked overwrite box makes the source file itself the output and proceeds at once,
        // skipping the base confirmation. Otherwise the base class decides.
        CheckBox box = this.getOverwriteCheckBox();
        if (box != null && box.isChecked()) {
            this.protectedFile = this.getFile();
            onValid.invoke();
        } else {
            super.confirmOverwrite(outputFile, onValid);
        }
    }

    @Override
    public File getOutputFile() {
        return this.protectedFile;
    }

    @Override
    public FileFormat getFileFormat() {
        return getFileType();
    }

    @Override
    public AdConfig getBannerConfig() {
        return AdUnitIds.OPEN_APP_UNIT;
    }

    @Override
    public String getScreenName() {
        return "ConfirmProtectFileFragment";
    }

    /**
     * Each view getter looks its view up on every call and returns null when the fragment has no
     * view, so every caller null-checks.
     */
    public final ImageView getToggleRePasswordView() {
        View view = getView();
        return view != null ? (ImageView) view.findViewById(R.id.btn_toggle_re_password) : null;
    }

    public final ImageView getTogglePasswordView() {
        View view = getView();
        return view != null ? (ImageView) view.findViewById(R.id.btn_toggle_password) : null;
    }

    public final CheckBox getOverwriteCheckBox() {
        View view = getView();
        return view != null ? (CheckBox) view.findViewById(R.id.chk_overwrite) : null;
    }

    public final EditText getPasswordField() {
        View view = getView();
        return view != null ? (EditText) view.findViewById(R.id.edt_password) : null;
    }

    public final EditText getRePasswordField() {
        View view = getView();
        return view != null ? (EditText) view.findViewById(R.id.edt_re_password) : null;
    }

    public final File getFile() {
        return (File) sourceFile.getValue();
    }

    public final FileFormat getFileType() {
        return (FileFormat) fileType.getValue();
    }

    public final TextView getErrorView() {
        View view = getView();
        return view != null ? (TextView) view.findViewById(R.id.tvError) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_protect_file, group, false);
    }

    // Marks the field's container as selected while the field has focus
    public final void setParentSelected(View view, boolean selected) {
        // A null view, or a parent that is not a ViewGroup, is ignored.
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        ViewGroup group;
        if (parent instanceof ViewGroup) {
            group = (ViewGroup) parent;
        } else {
            group = null;
        }
        if (group != null) {
            group.setSelected(selected);
        }
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * The path is stored under the "data" key, which sourceFile reads back when the fragment
         * first needs the file.
         */
        public final ConfirmProtectFileFragment newInstance(String filePath) {
            ConfirmProtectFileFragment fragment = new ConfirmProtectFileFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("data", filePath)));
            return fragment;
        }
    }
}
