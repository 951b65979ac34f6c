/*
 * Extends Table with four plain fields, levelUnlock, unlocked, downloaded and outdated, each read
 * and written by its own getter and setter with no checks or side effects.
 */
package com.solsalio.cslotg.data;

import com.quaranix.cslotm.data.Table;

public class XTable extends Table {

    /**
     * Stays 0 until setLevelUnlock is called; the boolean flags likewise start false.
     */
    private int levelUnlock;
    private boolean unlocked;
    private boolean downloaded;
    private boolean outdated;

    public int getLevelUnlock() {
        return levelUnlock;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isOutdated() {
        return outdated;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setLevelUnlock(int levelUnlock) {
        this.levelUnlock = levelUnlock;
    }

    public void setOutdated(boolean outdated) {
        this.outdated = outdated;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
