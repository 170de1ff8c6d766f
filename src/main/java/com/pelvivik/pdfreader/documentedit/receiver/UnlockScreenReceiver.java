/*
 * Schedules LastRecentNotifyWorker's work whenever this receiver gets a broadcast with a non-null
 * context; neither the intent nor its action is examined.
 */
package com.pelvivik.pdfreader.documentedit.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvivik.pdfreader.documentedit.task.LastRecentNotifyWorker;

public final class UnlockScreenReceiver extends BroadcastReceiver {

    /**
     * Called when user unlock screen to send last recent notification
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("UnlockScreenReceiver", "onReceive");
        if (context == null) {
            return;
        }
        LastRecentNotifyWorker.Companion.scheduleWork(context);
    }
}
