/*
 * Turns the split tool's process steps into loading-view visibility on ConfirmSplitFragment. IDLE,
 * CREATE and WAIT show the view; FINISH and ERROR hide it. The exception passed with ERROR is not
 * read, and onProgress does nothing.
 */
package app.split;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.pdf.watermark.ProcessStep;

import progress.ProgressListener;

public final class ProgressStatusListener implements ProgressListener {
    public final ConfirmSplitFragment fragment;

    @Override
    public void onStatusChanged(ProcessStep status, Exception exception) {
        Intrinsics.checkNotNullParameter(status, "status");
        // Each case looks the view up again, so nothing happens once the fragment's view is gone
        // and the lookup returns null.
        switch (status) {
            case IDLE:
            case CREATE:
            case WAIT:
                View loadingView = ConfirmSplitFragment.getLoadingViewFor(this.fragment);
                if (loadingView == null) {
                    break;
                }
                loadingView.setVisibility(View.VISIBLE);
                break;
            case FINISH:
                loadingView = ConfirmSplitFragment.getLoadingViewFor(this.fragment);
                if (loadingView == null) {
                    break;
                }
                loadingView.setVisibility(View.GONE);
                break;
            case ERROR:
                loadingView = ConfirmSplitFragment.getLoadingViewFor(this.fragment);
                if (loadingView == null) {
                    break;
                }
                loadingView.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Keeps the fragment so each status change can reach its current loading view.
     */
    public ProgressStatusListener(ConfirmSplitFragment confirmSplitFragment) {
        this.fragment = confirmSplitFragment;
    }

    @Override
    public void onProgress(float progress) {}
}
