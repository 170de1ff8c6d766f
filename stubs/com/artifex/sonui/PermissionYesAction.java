// Stand-in for the document UI's "yes" action of the account-permission question: asks for the
// account permission again for the same storage and callback.
package com.artifex.sonui;

public class PermissionYesAction implements Runnable {
    private final AccountPermissionCallback callback;

    public PermissionYesAction(AccountPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CloudStorage.requestAccountPermission(callback.resultActivity, callback.storage, callback.callback);
    }
}
