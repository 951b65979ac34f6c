/*
 * Broadcast receiver that DownloadManager registers for connectivity changes while its run is
 * active.
 */
package com.solsalio.slotgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {

    final DownloadManager manager;

    ConnectivityReceiver(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Re-reads the network state, then wakes the worker so waitForConnection stops its
        // one-second poll early.
        manager.connected = manager.isConnected();
        manager.wakeUp();
    }
}
