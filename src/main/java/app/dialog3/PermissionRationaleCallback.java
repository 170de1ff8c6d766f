/*
 * Links ConfirmDialog to a stored action: Continue invokes it, and cancel does nothing, so
 * declining ends that attachment attempt.
 */
package app.dialog3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PermissionRationaleCallback implements ConfirmDialog.Listener {
    public final Function0<Unit> action;

    public PermissionRationaleCallback(Function0<Unit> action) {
        this.action = action;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onContinue() {
        this.action.invoke();
    }
}
