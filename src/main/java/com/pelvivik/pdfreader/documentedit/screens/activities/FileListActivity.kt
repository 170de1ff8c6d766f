/*
 * Hosts a file-list fragment for the FileCategory passed in the intent and turns its per-file
 * events into file operations: renaming, sharing, bookmarking, shortcuts, recycle-bin moves,
 * printing and opening. The activity registers with FileRepository in onCreate, reloads the
 * fragment's documents on each change, and unregisters in onDestroy. Rename subscriptions collect
 * in disposables, and at most one PdfPrinter task is held in pendingTask; onDestroy releases both.
 * A back press goes to the fragment first and finishes the activity only after an interstitial.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import app.dialog3.ConfirmDialog
import app.documents.ui.FileListFragment
import app.prefs.ActivityLauncher
import app.prefs.FileUtils
import app.prefs.ScreenUtils
import app.selection.callback.FileEventListener
import fe.BaseAdActivity
import com.artifex.sonui.editor.PdfPrinter
import app.document.model.FileCategory
import com.pelvivik.pdfreader.documentedit.repository.FileRepository
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository
import com.pelvivik.pdfreader.documenteditor.R
import java.io.File

class FileListActivity : BaseAdActivity(), FileRepository.ChangeListener, FileEventListener {

    val disposables = io.reactivex.disposables.CompositeDisposable()
    var pendingTask: PdfPrinter? = null

    var fileListFragment: FileListFragment? = null

    override fun onBackPressed() {
        // A missing fragment counts as unhandled, so the activity then handles the back press
        // itself.
        val handled = fileListFragment?.handleBackPress() ?: false
        if (!handled)
            // The finish runs after the interstitial, when the activity may already be stopped;
            // finishSafely then does nothing.
            showInterstitial(true) { finishSafely(this) }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_file_list)
        FileRepository.getInstance().addListener(this)

        // The "type" extra must be a FileCategory. If it is missing or of another type, the cast
        // throws and the screen fails to open.
        val fileType = intent.getSerializableExtra("type") as FileCategory
        val isSelection = intent.getBooleanExtra("isSelection", false)
        // The category supplies the status bar colour.
        val color = androidx.core.content.ContextCompat.getColor(this, fileType.colorRes)
        ScreenUtils.applyStatusBarColor(this, color, findViewById(R.id.fragment_container), 0)
        fileListFragment = FileListFragment.newInstance(fileType, isSelection)
        ActivityLauncher.INSTANCE.add(
            ActivityLauncher.TransactionOptions<FileListActivity>().withTarget(this).withContainerId(R.id.fragment_container)
                .withFragment(fileListFragment ?: return)
                .setAddToBackStack(true)
        )

    }

    /**
     * The repository listener, the held disposables and the pending task are released before
     * super. This keeps their callbacks from reaching a destroyed activity.
     */
    override fun onDestroy() {
        FileRepository.getInstance().removeListener(this)
        disposables.clear()
        pendingTask?.cancel()
        pendingTask = null
        super.onDestroy()
    }

    override fun onChanged() {
        fileListFragment?.reloadDocuments()
    }

    override fun onRename2(file: File?, str: String?) {
        val disposable: io.reactivex.disposables.Disposable =
            FileUtils.renameFileAsyncDefault(this, file, str)
        // Held so that onDestroy can dispose a rename still in progress.
        disposables.add(disposable)
    }

    override fun onDelete2(file: File) {
        FileUtils.shareFile(this, file)
    }

    override fun onDetails(file: File) {
        // Calls FileUtils.createShortcut through moveFileToTrash once the interstitial finishes.
        showInterstitial(false) { moveFileToTrash(this, file) }
    }

    override fun onCopy(file: File) {
        StorageRepository.removeBookmark(this, file)
    }

    override fun onFavorite(file: File) {
        StorageRepository.addBookmark(this, file)
    }

    override fun onShare(file: File?) {
        if (file == null) return
        // Any earlier print task is cancelled first, so only the newest one stays referenced and
        // cancellable.
        pendingTask?.cancel()
        pendingTask = PdfPrinter.create(this, file).start { success -> onLoadFinished(success) }
    }


    override fun onOpen(file: File) {
        ConfirmDialog(this).apply {
            setTitle(R.string.text_delete_file)
            setMessageRes(R.string.text_delete_file_message)
            setIconRes(R.drawable.ic_dialog_delete)
            setPositiveTextRes(R.string.suggest_ok)
            setListener(object : ConfirmDialog.Listener {
                override fun onCancel() {}
                override fun onContinue() {
                    // Runs only on the positive button; cancelling leaves the file untouched.
                    RecycleBinRepository.moveFileToRecycleBinAsync(this@FileListActivity, file)
                }
            })
        }.show()
    }

    override fun onMove(file: File) {
        showInterstitial(true) { openFileInViewer(this, file) }
        // Logged right away, before the interstitial closes and the file opens.
        AnalyticsLogger.logEvent("open_file_from_file_list")
    }

    override fun getBannerView(): View? = null

    override fun getNativeView(): View = findViewById(R.id.llBannerBottomContainer)

    companion object {
        private fun onLoadFinished(success: Boolean) {}

        // Finishes only when the activity is not already finishing, not destroyed, and at least
        // STARTED.
        private fun finishSafely(activity: FileListActivity) {
            if (activity.isFinishing) return
            if (activity.isDestroyed) return

            if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
            activity.finish()
        }

        private fun moveFileToTrash(activity: FileListActivity, file: File) {
            FileUtils.createShortcut(activity, file)
        }

        private fun openFileInViewer(activity: FileListActivity, file: File) {
            FileUtils.openFileDefault(activity, file, 0)
        }
    }

}
