/*
 * Presents a bottom dialog of actions for one file. The constructor fills the header from the file
 * and hides the actions that do not fit its type. A click either hands the action to an
 * ItemActionListener, starts a PDF tool screen, or runs a local flow such as copy, rename, details
 * or bookmark; most clicks then close the dialog. Background copy work is tracked in a
 * CompositeDisposable and shown through one shared ProgressDialog, and dismiss tears both down.
 */
package app.dialog3;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.pelvivik.pdfreader.documentedit.model.FileIconType;
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documentedit.view.widget.BookmarkImageView;
import com.pelvivik.pdfreader.documenteditor.R;

import app.ui2.BaseDialog;

import devtools.PdfTool;

import java.io.File;

import app.selection.callback.ResultListener;

import app.prefs.FileUtils;
import app.prefs.ToastUtils;

public class BottomMoreFileDialog extends BaseDialog implements View.OnClickListener {

    public Activity activity;
    public File file;
    /**
     * Holds the copy operation's subscriptions so that dismiss can cancel whatever is still
     * running.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public BookmarkImageView bookmarkView;
    /**
     * Created lazily on first use and then reused, so repeated loading calls never stack progress
     * dialogs.
     */
    public ProgressDialog loadingDialog;

    public ItemActionListener listener;

    public BottomMoreFileDialog(@NonNull Activity activity, File file, ItemActionListener listener) {
        super(activity);
        this.activity = activity;
        this.file = file;
        this.listener = listener;
        bindFile(file);
    }

    @Override
    public void initData() {

        findViewById(R.id.btn_open).setOnClickListener(this);
        findViewById(R.id.btn_rename).setOnClickListener(this);
        findViewById(R.id.btn_print).setOnClickListener(this);
        findViewById(R.id.btn_create_sc).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        findViewById(R.id.btn_detail).setOnClickListener(this);
        findViewById(R.id.btn_convert).setOnClickListener(this);
        findViewById(R.id.btn_split).setOnClickListener(this);
        findViewById(R.id.btn_merge).setOnClickListener(this);
        findViewById(R.id.btn_copy).setOnClickListener(this);
        findViewById(R.id.imv_item_item_file__bookmark).setOnClickListener(this);
        findViewById(R.id.root).setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_more_file;
    }

    @Override
    public void setupViews() {

    }

    @Override
    public void dismiss() {
        // Clearing first cancels a copy still in progress before the loading dialog is hidden and
        // this dialog goes away.
        disposables.clear();
        setLoading(false);
        super.dismiss();
    }

    public final void copyFile() {
        // The chooser reports its work through onChange and its end through onResult; in between,
        // the dialog stays open with the loading dialog shown.
        FileUtils.chooseSavePath(activity, file, new ResultListener() {
            @Override
            public void onResult(boolean finished) {
                // Either outcome shows a toast and closes the dialog, and that dismiss also hides
                // the loading dialog.
                ToastUtils.showShortToast(getContext(), getContext().getString(finished ? R.string.text_copy_success : R.string.text_error_copy));
                dismiss();
            }

            @Override
            public void onChange(io.reactivex.disposables.Disposable change) {
                disposables.add(change);
                setLoading(true);
            }
        });
    }

    public final void showRenameDialog() {
        if (file == null) {
            return;
        }
        RenameDialog dialog = new RenameDialog(getContext(), file.getName());
        dialog.setListener(new RenameDialog.Listener() {
            @Override
            public void onRenamed(String newName) {
                // The actual rename is left to the listener, which receives the original file and
                // the chosen name after this dialog has closed.
                dismiss();
                if (listener != null) {
                    listener.onRename(file, newName);
                }
            }

            @Override
            public boolean isNameAvailable(String name) {
                // A name counts as available only when the file that FileUtils.resolveSibling
                // builds from it does not exist yet.
                return !FileUtils.resolveSibling(file, name).exists();
            }
        });
        dialog.show();
    }

    public final void bindFile(File file) {
        ImageView imvIcon = (ImageView) findViewById(R.id.imv_item_file__file);
        FileIconType iconType = FileUtils.getFileIconType(file);
        // Image files get a center-cropped thumbnail loaded from their path, with a placeholder
        // shown while it loads; every other type shows the fixed icon its FileIconType carries.
        switch (iconType) {
            case IMAGE:
                RequestBuilder glide = (RequestBuilder) com.bumptech.glide.Glide.with(getContext()).load(file.getAbsolutePath()).centerCrop();
                ((RequestBuilder) glide.placeholder(R.drawable.ic_image_item)).into(imvIcon);
                break;
            default:
                imvIcon.setImageResource(iconType.iconRes);
                break;
        }
        TextView tvTitle = (TextView) findViewById(R.id.txv_item_item_file__title);
        tvTitle.setText(file.getName());

        View vPrint = findViewById(R.id.btn_print);
        // Printing is hidden only for ZIP and RAR archives, while the merge and split buttons
        // below are shown only for PDFs.
        vPrint.setVisibility(iconType == FileIconType.ZIP || iconType == FileIconType.RAR ? View.GONE : View.VISIBLE);

        View vMerge = findViewById(R.id.btn_merge);
        vMerge.setVisibility(iconType == FileIconType.PDF ? View.VISIBLE : View.GONE);

        // The same variable is reused here for the split button.
        vMerge = findViewById(R.id.btn_split);
        vMerge.setVisibility(iconType == FileIconType.PDF ? View.VISIBLE : View.GONE);

        TextView tvDate = (TextView) findViewById(R.id.txt_item_item_file___date);
        tvDate.setText(FileUtils.getModifiedDateText(file));

        TextView tvSize = (TextView) findViewById(R.id.txt_item_item_file___size);
        tvSize.setText(FileUtils.formatFileSize(file.length()));

        TextView tvPath = (TextView) findViewById(R.id.tvPath);
        tvPath.setText(file.getAbsolutePath());

        bookmarkView = (BookmarkImageView) findViewById(R.id.imv_item_item_file__bookmark);
        // The bookmark state is read from storage, not kept in the dialog.
        bookmarkView.setBookmark(StorageRepository.isBookmarked(file.getAbsolutePath()));
    }

    public final void setLoading(boolean state) {
        if (state) {
            // A second show request while the dialog is already showing does nothing.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(getContext());
            }
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // When the host activity is finishing or destroyed, the progress dialog is left as
                // it is instead of being dismissed.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                loadingDialog.dismiss();
            }
        }

    }

    public final void toggleBookmark() {
        if (file == null || bookmarkView == null) {
            return;
        }
        // The new state is the inverse of what storage holds now, so a stale icon cannot make the
        // toggle go the wrong way. Storage is updated first, then the icon, then the listener.
        boolean value = !StorageRepository.isBookmarked(file.getAbsolutePath());
        if (value) {
            StorageRepository.addBookmark(getContext(), file);
        } else {
            StorageRepository.removeBookmark(getContext(), file);
        }
        bookmarkView.setBookmark(value);
        if (listener != null) {
            listener.onBookmarkChanged(file, value);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener no button does anything, not even close the dialog; this includes the
        // tool and copy buttons that never use the listener.
        if (listener == null) {
            return;
        }
        // Cases that return keep this dialog open: copy and rename close it themselves when their
        // flow ends, while details and the bookmark toggle leave it open. Every case that breaks
        // falls through to dismiss.
        switch (v.getId()) {
            case R.id.btn_convert: {
                // Convert, merge and split open the tool screen for this file with the matching
                // PdfTool and then close the dialog.
                DevelopmentToolsActivity.startWithFile(getContext(), PdfTool.CONVERT, file);
            }
            break;
            case R.id.btn_copy:
                copyFile();
                return;
            case R.id.btn_create_sc:
                listener.onCreateShortcut();
                break;
            case R.id.btn_delete:
                listener.onDelete();
                break;
            case R.id.btn_detail:
                new FileDetailsDialog(getContext(), file).show();
                return;
            case R.id.btn_merge: {
                DevelopmentToolsActivity.startWithFile(getContext(), PdfTool.MERGE, file);
            }
            break;
            case R.id.btn_open:
                listener.open();
                break;
            case R.id.btn_print:
                listener.onPrint();
                break;
            case R.id.btn_rename:
                showRenameDialog();
                return;
            case R.id.btn_share:
                listener.onShare();
                break;
            case R.id.imv_item_item_file__bookmark:
                toggleBookmark();
                return;
            case R.id.btn_split: {
                DevelopmentToolsActivity.startWithFile(getContext(), PdfTool.SPLIT, file);
            }
            break;
        }
        dismiss();
    }

    public interface ItemActionListener {

        void open();

        void onPrint();

        void onShare();

        void onCreateShortcut();

        void onBookmarkChanged(File file, boolean bookmark);

        void onRename(File oldFile, String name);

        void onDelete();
    }
}
