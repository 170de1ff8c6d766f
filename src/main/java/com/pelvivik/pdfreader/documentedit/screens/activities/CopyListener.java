/*
 * Connects a file copy started by ViewEditorActivity to its screen. onChange adds the copy's
 * Disposable to the activity's copyTask, which onDestroy clears, and shows the progress dialog.
 * onResult hides the dialog and shows a success or error toast.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import app.selection.callback.ResultListener;
import app.prefs.ToastUtils;

import com.pelvivik.pdfreader.documenteditor.R;

import io.reactivex.disposables.Disposable;

/**
 * lắng nghe kết quả copy file
 */
public class CopyListener implements ResultListener {

    private final ViewEditorActivity activity;

    public CopyListener(ViewEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success) {
        ViewEditorActivity.setProgressVisible(activity, false);
        ToastUtils.show(activity, activity.getString(success ? R.string.text_copy_success : R.string.text_error_copy));
    }

    @Override
    public void onChange(Disposable disposable) {
        ViewEditorActivity.getDocCache(activity).add(disposable);
        ViewEditorActivity.setProgressVisible(activity, true);
    }
}
