/*
 * Three callbacks keyed by index file name: downloaded, installed, or failed with a message.
 */
package com.solsalio.slotgame;

public interface MessageListener {

    void onDownloaded(String indexFile);
    void onInstalled(String indexFile);
    void onFailed(String indexFile, String message);

}
