/*
 * Runs the document viewer screen: it resolves the file from the launching Intent, colors the
 * header and FAB by file type, and routes toolbar and overflow-menu clicks to file actions such as
 * share, rename, delete, bookmark, theme or a DevelopmentToolsActivity tool. Two paths drive its
 * behavior: path, from the Intent data, and targetFile, from the TARGET_FILE extra; when
 * targetFile is set, rename is refused and closing and saving go through this class's own save
 * dialog and the SAVE_EDIT_PDF_CONTENT tool. Actions that hand the file on run through
 * runWithSavePrompt so modified content is dealt with first. Tool results return to
 * onActivityResult by request code, where several cases call E0 and reopen a file through
 * FileUtils.openFile. bindViews must run before initFromIntent, which writes into the bound views,
 * and O0 repeats that pair for a new Intent.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.artifex.sonui.MainApp;
import com.artifex.sonui.editor.HorizontalDocListPageView;
import com.artifex.sonui.editor.NUIView;
import com.google.android.material.button.MaterialButton;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository;
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documentedit.view.widget.FabView;
import com.pelvivik.pdfreader.documenteditor.R;

import actions.ActionCallback;
import app.adconfig.BannerConfig;
import app.adconfig.NativeConfig;
import ne.AdsManager;
import ads.manager.AdManager;
import app.ads2.AdStyles;
import app.ads2.AdUnitIds;
import app.ads4.AdBannerType;
import app.ads4.BannerAdType;
import analytics.AnalyticsLogger;
import app.dialog3.ConfirmDialog;
import app.dialog3.FileDetailsDialog;
import app.dialog3.ProgressDialog;
import app.dialog3.RenameDialog;
import app.dialog3.StoragePermissionDialog;
import formats.FileFormat;
import app.ui.AutoScrollHelper;
import app.ui.DefaultAppHelper;
import permissions.IntentChecker;
import premium.PremiumChecker;
import app.config.RemoteConfigHelper;
import devtools.PdfTool;
import devtools.ToolConfig;
import app.prefs.FileUtils;
import app.prefs.ScreenUtils;
import app.prefs.ThemePrefs;
import app.view.ViewUtils;

import java.io.File;

/**
 * Acts as its own click listener: findClickableView registers this instance on each button, so
 * onClick is the single place clicks are dispatched.
 */
public class ViewEditorActivity extends com.artifex.sonui.c_2 implements View.OnClickListener {

    public static final String TAG = ViewEditorActivity.class.getName();
    /**
     * Set by resolveFilePath: a filesystem path when the URI's path exists on disk, otherwise the
     * whole URI string, or empty when the Intent has no data.
     */
    public String path;
    /**
     * Each ad manager takes AdsManager::canShowAds and this activity's lifecycle; onDestroy also
     * calls onDestroy on both explicitly.
     */
    public AdManager topBannerAds = new AdManager(AdsManager::canShowAds, getLifecycle());
    public AdManager copyDialogAds = new AdManager(AdsManager::canShowAds, getLifecycle());
    public FileIconType fileType;
    public int backgroundRes;
    /**
     * Starts at construction time, so the first onResume after onCreate falls inside the 60-second
     * window and does not refresh the banner.
     */
    public long lastResumeTime = System.currentTimeMillis();
    public View viewClickArea;
    public View moreActionsLayout;
    public View bookmarkButton;
    public View themeButton;
    public View splitButton;
    public View mergeButton;
    public View deleteButton;
    public View renameButton;
    public View shortcutButton;
    public FabView fabButton;
    public AutoScrollHelper fabController;
    public View premiumButton;
    public ProgressDialog progressDialog;
    /**
     * Holds the Disposables that CopyListener.onChange adds; clear() in onDestroy disposes every
     * one of them.
     */
    public io.reactivex.disposables.CompositeDisposable copyTask = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Null or empty when the Intent has no TARGET_FILE extra; when set, it becomes the file that
     * is opened and changes how Y0, C0 and A0 behave.
     */
    public String targetFile;
    /**
     * Intent kept by R0 while storage permission is being requested, passed to Q0 once the
     * permission is found granted; null when R0 was called with launch false.
     */
    public Intent pendingIntent = null;
    /**
     * Main-looper handler; cancelPendingCallbacks removes all of its queued callbacks and messages
     * in onPause.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public long lastActionTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews comes before initFromIntent because initFromIntent tints fabButton and sets
        // the visibility of splitButton and mergeButton, which would still be null otherwise.
        super.onCreate(savedInstanceState);
        ScreenUtils.exitImmersive(this);
        bindViews();
        initFromIntent(getIntent());
        loadBannerAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
        // Refreshes the top banner at most once per 60,000 ms across resumes: resuming 90 s after
        // the last refresh reloads it and resets the clock, while resuming after 30 s does
        // nothing.
        if (System.currentTimeMillis() - lastResumeTime > 60 * 1000) {
            lastResumeTime = System.currentTimeMillis();
            topBannerAds.refreshBanner(0);
        }
        updatePremiumVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelPendingCallbacks();

        // saveReadingState returns on a null H anyway, so state is written only when H exists and
        // H.g() is false.
        if (H == null || !H.g()) {
            saveReadingState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any progress dialog still showing; the call does nothing when none is showing.
        showProgressDialog(false);
        // Disposes copies still registered by CopyListener.onChange.
        copyTask.clear();
        topBannerAds.onDestroy();
        copyDialogAds.onDestroy();
        DefaultAppHelper.clearPendingAction();
        FileRepository.getInstance().clearSelectedFile();

        AutoScrollHelper controller = fabController;
        if (controller != null) {
            controller.stopAutoScroll();
        }
    }

    /**
     * Looks up each view and makes this activity its click listener; an id missing from the layout
     * leaves the field null, which later code checks before use. The share, details, convert, copy
     * and more buttons are registered but not stored.
     */
    public final void bindViews() {
        this.viewClickArea = findViewById(R.id.viewClick);
        this.moreActionsLayout = findClickableView(R.id.llMoreActions);
        this.bookmarkButton = findClickableView(R.id.bookmark_button);
        this.themeButton = findClickableView(R.id.theme_button);
        this.splitButton = findClickableView(R.id.split_button);
        this.mergeButton = findClickableView(R.id.merge_button);
        this.deleteButton = findClickableView(R.id.delete_file_button);
        this.renameButton = findClickableView(R.id.rename_button);
        this.shortcutButton = findClickableView(R.id.create_short_cut_button);

        this.premiumButton = findClickableView(R.id.btn_premium);
        // Plain findViewById: the FAB gets no click listener from this class.
        this.fabButton = (FabView) findViewById(R.id.fabView);

        // Method references let AutoScrollHelper read H and fabButton at call time instead of
        // holding the values they had here.
        fabController = new AutoScrollHelper(
                this,
                this::getViewer,
                this::getFabView
        );

        findClickableView(R.id.share_button);
        findClickableView(R.id.detail_file_button);
        findClickableView(R.id.convert_button);
        findClickableView(R.id.copy_file_button);
        findClickableView(R.id.more_button);
    }

    /**
     * Derives all per-document state from the Intent. fileType must be assigned before
     * getBackgroundRes and getFixFabColor, which switch on it and would throw on null.
     */
    public final void initFromIntent(Intent intent) {
        path = resolveFilePath(intent);
        // A missing extra gives null, which TextUtils.isEmpty treats the same as the empty string
        // used for a null Intent.
        targetFile = intent != null ? intent.getStringExtra("TARGET_FILE") : "";
        // Example: path "/docs/a.pdf" with TARGET_FILE "/cache/b.docx" types and selects b.docx;
        // with no extra, a.pdf is used.
        String openPath = TextUtils.isEmpty(targetFile) ? path : targetFile;
        this.fileType = resolveFileType(openPath);

        backgroundRes = getBackgroundRes();
        FileRepository.getInstance().setSelectedFile(new File(openPath));

        ScreenUtils.setStatusBarColor(this, backgroundRes);
        ScreenUtils.setFullScreen(this, false);

        if (fabButton != null) {
            fabButton.setTintColor(androidx.core.content.ContextCompat.getColor(this, getFixFabColor()));
        }

        View header = findViewById(R.id.header);
        if (header != null) {
            header.setBackgroundColor(androidx.core.content.ContextCompat.getColor(this, backgroundRes));
        }

        // Bookmark state uses path rather than openPath, even when a target file is shown,
        // matching toggleBookmark.
        updateBookmarkIcon(StorageRepository.isBookmarked(path));
        updateThemeButton(ThemePrefs.isDarkMode(this));

        // Split and merge are shown only for PDF; every other file type hides both.
        if (splitButton != null) {
            splitButton.setVisibility(fileType == FileIconType.PDF ? View.VISIBLE : View.GONE);
        }
        if (mergeButton != null) {
            mergeButton.setVisibility(fileType == FileIconType.PDF ? View.VISIBLE : View.GONE);
        }

        // Logs openPath, so analytics records the target file when one is set.
        logViewDocument(openPath, fileType);
    }

    /**
     * True only when no target file is set; isEmpty also covers null from a missing extra.
     */
    @Override
    public boolean Y0() {
        return TextUtils.isEmpty(targetFile);
    }

    public final void refreshState() {
    }

    public final void cancelPendingCallbacks() {
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Rechecked on every resume, so the button disappears once PremiumChecker reports premium.
     */
    public final void updatePremiumVisibility() {
        if (premiumButton == null) return;
        if (PremiumChecker.isPremium()) {
            premiumButton.setVisibility(View.GONE);
        } else {
            premiumButton.setVisibility(View.VISIBLE);
        }
    }

    /* =========================
       Click handling
       ========================= */

    @Override
    public void onClick(View view) {
        // Closes the overflow menu on any click; the more_button case below reopens it.
        setMoreActionsVisible(false);
        switch (view.getId()) {
            case R.id.share_button:
                shareFile();
                break;
            case R.id.convert_button:
                // Convert, split, merge and copy pass the file at path on, so they wait for the
                // save prompt; the analytics event is logged on click whether or not the action
                // ends up running.
                runWithSavePrompt(this::startConvert);
                AnalyticsLogger.logEvent("click_editor_export");
                break;
            case R.id.detail_file_button:
                showFileDetails();
                break;
            case R.id.rename_button:
                showRenameDialog();
                break;
            case R.id.delete_file_button:
                confirmDelete();
                break;
            case R.id.bookmark_button:
                toggleBookmark();
                break;
            case R.id.theme_button:
                toggleTheme();
                break;
            case R.id.create_short_cut_button:
                createShortcut();
                break;
            case R.id.split_button:
                runWithSavePrompt(this::startSplit);
                AnalyticsLogger.logEvent("click_editor_split");
                break;
            case R.id.merge_button:
                runWithSavePrompt(this::startMerge);
                AnalyticsLogger.logEvent("click_editor_merge");
                break;
            case R.id.copy_file_button:
                runWithSavePrompt(this::startCopy);
                AnalyticsLogger.logEvent("click_editor_copy");
                break;
            case R.id.llMoreActions:
                setMoreActionsVisible(false);
                break;
            case R.id.more_button:
                setMoreActionsVisible(true);
                break;
            case R.id.btn_premium:
                PremiumActivity.launch(this);
                break;
        }
    }

    public final void showRenameDialog() {
        // Rename applies only to the original file: it is refused when path is empty or while a
        // target file is shown.
        if (TextUtils.isEmpty(path) || !TextUtils.isEmpty(targetFile)) {
            return;
        }

        File originalFile = new File(path);

        RenameDialog dialog = new RenameDialog(
                this,
                originalFile.getName()
        );

        // RenameListener rejects names that already exist and applies a confirmed name through the
        // save prompt.
        dialog.setListener(new RenameListener(this, originalFile));

        dialog.show();

        AnalyticsLogger.logEvent("click_editor_rename");
    }

    /**
     * Returns the view cast to the caller's type without a check, or null when the id isn't in the
     * layout; a mismatched type fails with ClassCastException where the result is assigned.
     */
    public final <T extends View> T findClickableView(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return (T) view;
    }

    private NUIView getViewer() {
        return H;
    }

    private FabView getFabView() {
        return fabButton;
    }

    @Override
    public void U0() {
        saveReadingState();
    }

    @Override
    public void g0() {
    }

    /**
     * Passes H.h() to T0, which shows or hides the file-management buttons.
     */
    @Override
    public void N0() {
        if (H != null) {
            T0(H.h());
        }
    }

    @Override
    public void z0(String text, int hits) {
    }

    /**
     * Asks for confirmation, then starts the EXPORT_EDIT_PDF_CONTENT tool from path to a DOCX file
     * in the cache with request code 69907; onActivityResult opens the output together with the
     * original file through FileUtils.openEditedFile.
     */
    @Override
    public void x0() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.text_edit_pdf_content);
        dialog.setMessageRes(R.string.text_edit_pdf_content_message);
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onContinue() {
                // The cache file name is fixed, so every export writes to the same cache path.
                String outFile = FileUtils.getCacheFile(ViewEditorActivity.this, "edit_pdf_content.docx", true).getAbsolutePath();
                DevelopmentToolsActivity.startForResult(
                        ViewEditorActivity.this,
                        new ToolConfig(
                                PdfTool.EXPORT_EDIT_PDF_CONTENT,
                                path,                                      // PDF input
                                outFile,                              // output
                                FileFormat.DOCX,
                                true,
                                -1
                        ),
                        69907
                );
            }

            @Override
            public void onCancel() {
            }
        });

        dialog.show();
    }

    /**
     * Without a target file the superclass handles this; with one, path is released, E0 runs and
     * the target file is opened at page 0.
     */
    @Override
    public void C0() {
        if (TextUtils.isEmpty(targetFile)) {
            super.C0();
            return;
        }
        FileUtils.releaseFile(path);
        E0();
        FileUtils.openFile(this, new File(targetFile), 0);
    }

    @Override
    public void y0(boolean openExternal) {
        ScreenUtils.setFullScreen(this, openExternal);
    }

    @Override
    public void B0(boolean immersive) {
        // Immersive mode and the full-screen flag always change together.
        if (immersive) ScreenUtils.enterImmersive(this);
        else ScreenUtils.exitImmersive(this);
        ScreenUtils.setFullScreen(this, immersive);
    }

    /* =========================
       Edit state
       ========================= */

    @Override
    public void T0(boolean editing) {
        // Passing true hides delete, bookmark, rename and shortcut; passing false shows them
        // again.
        ViewUtils.setVisibleOrGone(!editing, deleteButton, bookmarkButton, renameButton, shortcutButton);
    }

    /**
     * Returns true when storage permission is already held. Otherwise it keeps the Intent only
     * when launch is true, shows the permission dialog and returns false; the outcome arrives with
     * request code 69909.
     */
    @Override
    public boolean R0(Intent pendingIntent, boolean launch) {
        if (!IntentChecker.hasStoragePermission(this)) {
            this.pendingIntent = launch ? pendingIntent : null;
            new StoragePermissionDialog(this, false, new StoragePermissionDialog.Listener() {

                @Override
                public void onContinue() {
                    IntentChecker.requestStoragePermission(69909, ViewEditorActivity.this);
                }
            }).show();
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 69909) {
            if (IntentChecker.hasStoragePermission(this)) {
                // pendingIntent is null here when R0 was called with launch false.
                Q0(pendingIntent);
            } else {
                E0();
            }
        }
    }

    /**
     * With no target file the superclass handles closing. With one, this class's save dialog is
     * posted with runOnUiThread so it is built on the main thread wherever A0 is called from.
     */
    @Override
    public void A0(@NonNull ActionCallback onCloseCallback) {
        if (TextUtils.isEmpty(targetFile)) {
            super.A0(onCloseCallback);
        } else {
            runOnUiThread(() -> showSaveConfirmDialog(onCloseCallback));
        }
    }

    /* =========================
       Actions
       ========================= */

    private void onSaveClicked(@NonNull View view) {
        // Dismisses the dialog, then, only when H is set and H.f() is true, has H.w write to
        // tmp_pdf.pdf in the cache and passes that file to launchSaveEdit from H.w's callback. The
        // ActionCallback's onSave is not used on this path.
        if (L != null) L.dismiss();
        if (H != null && H.f()) {
            String urlFile = FileUtils.getCacheFile(this, "tmp_pdf.pdf", false).getAbsolutePath();
            H.w(urlFile, () -> launchSaveEdit(urlFile));
        }
    }

    /**
     * In runWithSavePrompt, onDiscard runs the pending action as it is.
     */
    private void onDiscardChanges(ActionCallback onSaveCallback, View v) {
        if (L != null) L.dismiss();
        onSaveCallback.onDiscard();
    }

    /**
     * Releases path first, then starts the SAVE_EDIT_PDF_CONTENT tool with targetFile and the temp
     * file, on the page from the TARGET_SAVE_PAGE extra (0 when absent); the result returns as
     * 69908.
     */
    private void launchSaveEdit(String tmpFile) {
        FileUtils.releaseFile(path);

        int targetPage = getIntent() != null ? getIntent().getIntExtra("TARGET_SAVE_PAGE", 0) : 0;

        DevelopmentToolsActivity.startForResult(
                this,
                new ToolConfig(
                        PdfTool.SAVE_EDIT_PDF_CONTENT,
                        targetFile,
                        tmpFile,
                        null,
                        true,
                        targetPage
                ),
                69908
        );
    }

    private void startCopy() {
        // CopyListener shows progress when the copy hands over its Disposable and shows a toast
        // with the outcome.
        FileUtils.copyFile(this, new File(path), new CopyListener(this));
    }

    /**
     * Continue only closes the dialog; the document stays open and the pending action does not
     * run.
     */
    private void dismissSaveDialog(View v) {
        if (L != null) L.dismiss();
    }

    /**
     * Flips the bookmark for path and sets the icon to match; the analytics event is logged even
     * when path is empty.
     */
    public final void toggleBookmark() {
        if (!TextUtils.isEmpty(path)) {
            String documentPath = path;
            if (StorageRepository.isBookmarked(documentPath)) {
                StorageRepository.removeBookmark(this, new File(documentPath));
                updateBookmarkIcon(false);
            } else {
                StorageRepository.addBookmark(this, new File(documentPath));
                updateBookmarkIcon(true);
            }
        }

        AnalyticsLogger.logEvent("click_editor_bookmark");
    }

    public final void toggleTheme() {
        // Stores the inverse of the current preference, so repeated taps alternate between dark
        // and light.
        boolean isDarkMode = !ThemePrefs.isDarkMode(this);
        ThemePrefs.setDarkMode(this, isDarkMode);
        updateThemeButton(isDarkMode);
        if (H != null) {
            H.setInverseColor(isDarkMode);
        }
        AnalyticsLogger.logEvent("click_editor_theme");
    }

    public final void shareFile() {
        if (!TextUtils.isEmpty(path)) {
            FileUtils.shareFile(this, new File(path));
        }
        AnalyticsLogger.logEvent("click_editor_share");
    }

    public final void createShortcut() {
        if (TextUtils.isEmpty(path)) return;
        String documentPath = path;
        FileUtils.createShortcut(this, new File(documentPath));

        AnalyticsLogger.logEvent("click_editor_create_shortcut");
    }

    /**
     * Does nothing for an empty path. On Continue the file is handed to the recycle bin, and
     * closeAfterDelete runs as soon as that call returns, without waiting for any result.
     */
    public final void confirmDelete() {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.text_delete_file);
        dialog.setMessageRes(R.string.text_delete_file_message);
        dialog.setIconRes(R.drawable.ic_dialog_delete);
        dialog.setPositiveTextRes(R.string.suggest_ok);
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onContinue() {
                RecycleBinRepository.INSTANCE.moveFileToRecycleBinAsync(ViewEditorActivity.this, file);
                closeAfterDelete(ViewEditorActivity.this);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
        AnalyticsLogger.logEvent("click_editor_delete");
    }

    public final void showFileDetails() {
        FileDetailsDialog dialog = new FileDetailsDialog(this, new File(path));
        dialog.show();
        AnalyticsLogger.logEvent("click_editor_detail");
    }

    /* =========================
       Operations
       ========================= */

    private void startConvert() {
        DevelopmentToolsActivity.startWithFile(this, PdfTool.CONVERT, new File(path));
    }

    private void startSplit() {
        DevelopmentToolsActivity.startWithFile(this, PdfTool.SPLIT, new File(path));
    }

    private void startMerge() {
        DevelopmentToolsActivity.startWithFile(this, PdfTool.MERGE, new File(path));
    }

    /**
     * Signs in place: path is both input and output, and request code 69906 reopens path when the
     * tool reports RESULT_OK.
     */
    private void startSign() {
        DevelopmentToolsActivity.startForResult(
                this,
                new ToolConfig(PdfTool.SIGN, path, path, FileFormat.PDF, true, 0),
                69906
        );
    }

    public final void setMoreActionsVisible(boolean visible) {
        if (moreActionsLayout != null) moreActionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Signing also waits for the save prompt before startSign runs.
     */
    @Override
    public void S0() {
        runWithSavePrompt(this::startSign);
        AnalyticsLogger.logEvent("click_editor_sign");
    }

    /**
     * Routes results by the request codes used in this class; any other code goes to the
     * superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 69905:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(this, "Ready!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Error!", Toast.LENGTH_SHORT).show();
                }
                break;
            case 69906:
                E0();
                if (resultCode == Activity.RESULT_OK) {
                    FileUtils.openFile(MainApp.g(), new File(path), 0);
                }
                break;
            case 69907:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String outputPath = data.getStringExtra("filePath");
                    int targetPage = data.getIntExtra("page", 0);

                    // An empty output path returns without calling E0 or opening anything.
                    if (TextUtils.isEmpty(outputPath)) return;
                    E0();
                    FileUtils.openEditedFile(this, new File(outputPath), new File(path), targetPage, 0);
                }
                break;
            case 69908: {
                // The saved path is read even when the tool failed; with no path at all the method
                // returns without calling E0.
                String savedPath = data != null ? data.getStringExtra("filePath") : "";
                if (TextUtils.isEmpty(savedPath)) return;
                E0();
                // On success the saved output is opened; otherwise targetFile is reopened.
                if (resultCode == Activity.RESULT_OK) {
                    FileUtils.openFile(MainApp.g(), new File(savedPath), 0);
                } else {
                    FileUtils.openFile(MainApp.g(), new File(targetFile), 0);
                }
                break;
            }
            case 69909:
                // Handled the same way as 69909 in onRequestPermissionsResult: the permission is
                // checked again rather than read from the result.
                if (!IntentChecker.hasStoragePermission(this)) {
                    E0();
                } else {
                    Q0(pendingIntent);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public final void updateBookmarkIcon(boolean isBookmarked) {
        if (bookmarkButton == null) return;
        // Only a MaterialButton gets icon changes; any other view type is left as it is.
        // Bookmarked uses ic_bookmarked with the tint cleared so the drawable's own colors show;
        // otherwise ic_bookmark is tinted with the primary text color.
        if (bookmarkButton instanceof MaterialButton) {
            if (isBookmarked) {
                ((MaterialButton) bookmarkButton).setIconResource(R.drawable.ic_bookmarked);
                ((MaterialButton) bookmarkButton).setIconTint(null);
            } else {
                ((MaterialButton) bookmarkButton).setIconResource(R.drawable.ic_bookmark);
                ((MaterialButton) bookmarkButton).setIconTint(
                        ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, R.color.color_primary_text))
                );
            }
        }
    }

    public final void updateThemeButton(boolean isDarkMode) {
        if (themeButton == null) return;
        if (themeButton instanceof MaterialButton) {
            // In dark mode the button offers the light theme, and in light mode the night theme.
            if (isDarkMode) {
                ((MaterialButton) themeButton).setIconResource(R.drawable.ic_theme_light);
                ((MaterialButton) themeButton).setText(R.string.text_theme_light);
            } else {
                ((MaterialButton) themeButton).setIconResource(R.drawable.ic_theme_night);
                ((MaterialButton) themeButton).setText(R.string.text_theme_night);
            }
        }
    }

    /**
     * Handles a new Intent by rebinding views and reading all state again in the same order as
     * onCreate; setOnClickListener replaces the earlier listener, so clicks are not dispatched
     * twice.
     */
    @Override
    public void O0(Intent intent) {
        bindViews();
        initFromIntent(intent);
    }

    public final void saveReadingState() {
        if (H == null) return;
        // The thumbnail taken from ThumbnailCache index 0 is stored with H's current page and page
        // count, keyed by path.
        Bitmap bitmap = HorizontalDocListPageView.ThumbnailCache.getCachedThumbnail(0);
        StorageRepository.saveLastRead(this.path, H.getCurrentPage(), H.getPageCount(), bitmap);
    }

    /**
     * show dialog loading document
     *
     * @param b show hide dialog
     */
    public final void showProgressDialog(boolean b) {
        // Creates the dialog on the first show and reuses it afterwards; showing while already
        // shown and hiding while hidden both do nothing, so repeated calls from CopyListener and
        // onDestroy are harmless.
        if (b) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                if (progressDialog == null) progressDialog = new ProgressDialog(this);
                progressDialog.show();
            }
        } else {
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    public final void loadBannerAd() {
        ViewGroup bannerView = findViewById(R.id.ln_banner);
        if (bannerView == null) return;

        // The remote flag use_collapsible_doc_viewer selects a collapsible bottom banner when true
        // and a plain banner otherwise.
        boolean useCollapsibleAd = RemoteConfigHelper.getBoolean("use_collapsible_doc_viewer");
        BannerConfig config = new BannerConfig();
        config.adId = AdUnitIds.nativeAdUnits;
        config.bannerAdType = useCollapsibleAd ? BannerAdType.COLLAPSIBLE_BOTTOM : BannerAdType.BANNER;
        config.setRefreshInterval(getResources().getColor(R.color.blue_50));
        config.setLoadPolicy(AdStyles.instance.bannerStyle(this).build());
        config.setActivity(this);
        int bannerId = topBannerAds.bindBannerAd(bannerView, config);
        // If the banner fails to load, the container's first child is hidden.
        topBannerAds.setOnLoadFailed(bannerId, () -> hideBannerView(bannerView));
    }

    /**
     * Hides only the first child; an empty container is left untouched.
     */
    public static void hideBannerView(ViewGroup bannerView) {
        View child = bannerView.getChildAt(0);
        if (child == null) return;
        child.setVisibility(View.GONE);
    }

    /**
     * Maps fileType to the header and status-bar color; DOC, IMAGE and any other unlisted type use
     * the default. A null fileType throws, which is why initFromIntent assigns it first.
     */
    public final int getBackgroundRes() {
        switch (fileType) {
            case PDF:
                return R.color.color_pdf;
            case EXCEL:
                return R.color.color_excel;
            case PPT:
                return R.color.color_pwd;
            case RTF:
                return R.color.color_rtf;
            case TEXT:
                return R.color.color_txt;
            default:
                return R.color.color_word_files;
        }
    }

    /**
     * Same mapping as getBackgroundRes, but to the fixed_ colors used for the FAB tint.
     */
    public final int getFixFabColor() {
        switch (fileType) {
            case PDF:
                return R.color.fixed_color_pdf;
            case EXCEL:
                return R.color.fixed_color_excel;
            case PPT:
                return R.color.fixed_color_pwd;
            case RTF:
                return R.color.fixed_color_rtf;
            case TEXT:
                return R.color.fixed_color_txt;
            default:
                return R.color.fixed_color_word_files;
        }
    }

    /**
     * Always logs view_document with the path, then a per-type event; a type outside the seven
     * listed cases logs only the first event.
     */
    public static void logViewDocument(String path, FileIconType fileType) {
        Bundle bundle = new Bundle();
        bundle.putString("file_path", path);
        AnalyticsLogger.logEventWithParams("view_document", bundle);
        String event = null;
        switch (fileType) {
            case PDF:
                event = "view_document_pdf";
                break;
            case DOC:
                event = "view_document_word";
                break;
            case TEXT:
                event = "view_document_text";
                break;
            case EXCEL:
                event = "view_document_excel";
                break;
            case RTF:
                event = "view_document_rtf";
                break;
            case PPT:
                event = "view_document_ppt";
                break;
            case IMAGE:
                event = "view_document_image";
                break;
            default:
                break;
        }
        if (event != null) {
            AnalyticsLogger.logEvent(event);
        }
    }

    public final String resolveFilePath(Intent intent) {
        Uri uri = null;
        if (intent != null && intent.getData() != null) {
            uri = intent.getData();
        }
        String path = uri != null ? uri.getPath() : "";
        File file = new File(path);
        if (file.exists()) {
            return path;
        }
        return uri != null ? uri.toString() : "";
    }

    /**
     * For a path that is not on disk, the path is parsed as a URI and the result of
     * com.artifex.solib.a_2.a is appended after "SomeFileName." so FileUtils.getFileType sees that
     * suffix; only the part after the dot varies, and the file need not exist.
     */
    public final FileIconType resolveFileType(String path) {
        File file = new File(path);
        if (!file.exists()) {
            String ext = com.artifex.solib.a_2.a(this, Uri.parse(path));
            String name = "SomeFileName." + ext;
            file = new File(name);
        }
        return FileUtils.getFileType(file);
    }

    /**
     * Builds the save dialog used when a target file is set, with a native ad in ln_native. Each
     * call replaces K and L, so the button handlers always dismiss the latest dialog: Continue
     * only dismisses, Discard calls onDiscard, and Save goes to onSaveClicked.
     */
    private void showSaveConfirmDialog(ActionCallback onSaveCallback) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_confirm_save, null);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        Button btnContinue = view.findViewById(R.id.btn_continue),
                btnDiscard = view.findViewById(R.id.btn_discard),
                btnSave = view.findViewById(R.id.btn_save);
        // A new AdManager for each dialog, tied to this activity's lifecycle.
        K = new AdManager(AdsManager::canShowAds, this.getLifecycle());
        NativeConfig config = new NativeConfig();
        config.adId = AdUnitIds.openAppUnit;
        config.adType = AdBannerType.BANNER_MEDIUM_NO_MEDIA_NEW;
        config.setLoadPolicy(AdStyles.instance.exitPopupStyle(this).build());
        K.bindNativeAd(view.findViewById(R.id.ln_native), config);
        tvTitle.setText(R.string.sodk_editor_document_has_been_modified);
        tvMessage.setText(R.string.sodk_editor_would_you_like_to_save_your_changes_2);
        btnContinue.setOnClickListener(this::dismissSaveDialog);
        btnDiscard.setOnClickListener(v -> onDiscardChanges(onSaveCallback, v));
        btnSave.setOnClickListener(this::onSaveClicked);
        L = new AlertDialog.Builder(this, R.style.custom_sodk_editor_alert_dialog_style)
                .setView(view)
                .create();
        L.show();
    }

    /**
     * Runs the action right away, or first asks whether to save when the document was modified.
     */
    public final void runWithSavePrompt(@NonNull Runnable action) {
        // When H.f() is true, A0 decides: onSave passes the action to H.v, and onDiscard runs it
        // directly. When H is null or H.f() is false, the action runs at once.
        if (H != null && H.f()) {
            // With a target file, A0 shows showSaveConfirmDialog, whose Save button never calls
            // this onSave, so there the action runs only on Discard.
            A0(new ActionCallback() {
                @Override
                public void onSave() {
                    H.v(action);
                }

                @Override
                public void onDiscard() {
                    action.run();
                }
            });
        } else {
            action.run();
        }
    }

    public static void closeAfterDelete(ViewEditorActivity activity) {
        activity.E0();
    }

    public static void runSavePrompt(ViewEditorActivity activity, Runnable runnable) {
        activity.runWithSavePrompt(runnable);
    }

    /**
     * peekViewer and getViewerForPage both return the same H, so RenameCallback's null check
     * covers its later read.
     */
    public static NUIView peekViewer(ViewEditorActivity activity) {
        return activity.H;
    }

    public static NUIView getViewerForPage(ViewEditorActivity activity) {
        return activity.H;
    }

    public static void closeAfterRename(ViewEditorActivity activity) {
        activity.E0();
    }

    /**
     * Returns copyTask itself, so the Disposables CopyListener adds are the ones onDestroy clears.
     */
    public static io.reactivex.disposables.CompositeDisposable getDocCache(ViewEditorActivity activity) {
        return activity.copyTask;
    }

    public static void setProgressVisible(ViewEditorActivity activity, boolean visible) {
        activity.showProgressDialog(visible);
    }
}
