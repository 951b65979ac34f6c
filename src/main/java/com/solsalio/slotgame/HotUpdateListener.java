/*
 * Callbacks from HotUpdater.run, on its thread: download phase done, install done, or failure.
 */
package com.solsalio.slotgame;

public interface HotUpdateListener {

    void onDownloaded(HotUpdater sender);
    void onInstalled(HotUpdater sender);
    void onFailed(HotUpdater sender, String message);

}
