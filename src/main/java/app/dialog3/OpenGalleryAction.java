/*
 * Zero-argument callback given to the permission rationale; invoking it restarts the storage
 * permission check on its dialog through openGallery and returns Unit.
 */
package app.dialog3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenGalleryAction extends Lambda implements Function0 {
    public final FeedbackDialog dialog;

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    public final void run() {
        FeedbackDialog.openGallery(this.dialog);
    }

    public OpenGalleryAction(FeedbackDialog dialog) {
        super(0);
        this.dialog = dialog;
    }
}
