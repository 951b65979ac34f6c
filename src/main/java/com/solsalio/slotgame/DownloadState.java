/*
 * Phases DownloadManager.run reports; WAITING_FOR_CONNECTION and DOWNLOADING alternate for each
 * process.
 */
package com.solsalio.slotgame;

enum DownloadState {
    STOPPED,
    STARTING,
    WAITING_FOR_CONNECTION,
    DOWNLOADING,
    STOPPING
}
