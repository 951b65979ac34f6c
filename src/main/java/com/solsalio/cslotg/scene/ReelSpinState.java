/*
 * Holds the timing and reel positions for one spin. start records a start time, a count and a
 * duration and turns running on, and stop or setRunning(false) turns it off. The five index arrays
 * are handed out by reference, so callers read and change them in place.
 */
package com.solsalio.cslotg.scene;

public class ReelSpinState {
    private float startTime = 0.0F;
    private float duration;
    private int count = 0;
    private boolean running = false;
    /**
     * Every array has five slots, and no method replaces an array, so writers must stay within
     * indices 0 to 4.
     */
    private int[] stopIndices = new int[5];
    private int[] spinIndices = new int[5];
    private int[] pendingIndices = new int[5];
    private int[] lastIndices = new int[5];
    private int[] startIndices = new int[5];

    /**
     * Sets the fields but leaves the index arrays as they are.
     */
    public void start(float startTime, int count, float duration) {
        this.startTime = startTime;
        this.count = count;
        this.duration = duration;
        this.running = true;
    }

    public void stop() {
        this.running = false;
    }

    boolean isRunning() {
        return this.running;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    float getStartTime() {
        return this.startTime;
    }

    float getDuration() {
        return this.duration;
    }

    int getCount() {
        return this.count;
    }

    int[] getStopIndices() {
        return stopIndices;
    }

    int[] getSpinIndices() {
        return spinIndices;
    }

    int[] getPendingIndices() {
        return pendingIndices;
    }

    int[] getLastIndices() {
        return lastIndices;
    }

    int[] getStartIndices() {
        return startIndices;
    }
}
