/*
 * Zero-argument callback given to the permission rationale; invoking it restarts the camera
 * permission check on its dialog through openCamera and returns Unit.
 */
package app.dialog3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenCameraAction extends Lambda implements Function0 {
    public final FeedbackDialog dialog;

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        FeedbackDialog.openCamera(this.dialog);
    }

    public OpenCameraAction(FeedbackDialog dialog) {
        super(0);
        this.dialog = dialog;
    }
}
