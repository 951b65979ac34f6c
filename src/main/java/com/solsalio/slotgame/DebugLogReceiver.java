/*
 * Broadcast receiver that writes each intent's "message" extra, plus a newline, to the AndEngine
 * debug log.
 */
package com.solsalio.slotgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.andengine.util.debug.Debug;

class DebugLogReceiver extends BroadcastReceiver {

    final GameActivity activity;

    DebugLogReceiver(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Requires an intent with extras, since getExtras() returns null when there are none.
        Debug.d(intent.getExtras().getString("message") + "\n");
    }
}
