package com.pelvivik.pdfreader.documentedit.screens.activities;

import app.selection.callback.ResultListener;
import app.prefs.ToastUtils;

import com.pelvivik.pdfreader.documenteditor.R;

import ck.b_2;

/**
 * lắng nghe kết quả copy file
 */
public class CopyListener implements ResultListener {

    private final ViewEditorActivity activity;

    public CopyListener(ViewEditorActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress is hidden before the toast, on both success and failure.
     */
    @Override
    public void onComplete(boolean success) {
        ViewEditorActivity.setProgressVisible(activity, false);
        ToastUtils.show(activity, activity.getString(success ? R.string.text_copy_success : R.string.text_error_copy));
    }

    @Override
    public void onStart(b_2 disposable) {
        // The handle is registered before progress is shown, so leaving the screen can stop the
        // copy.
        ViewEditorActivity.getDocCache(activity).e(disposable);
        ViewEditorActivity.setProgressVisible(activity, true);
    }
}
