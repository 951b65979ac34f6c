/*
 * Points from a mainline key to a timeline by index and to a key within it; visible and hasParent
 * are public and mutable.
 */
package com.solsalio.f.spriter;

public class ObjectRef {
    private int timelineIndex;
    private int keyIndex;
    public boolean visible;
    public boolean hasParent;

    public ObjectRef(int timelineIndex, int keyIndex, boolean visible, boolean hasParent) {
        this.timelineIndex = timelineIndex;
        this.keyIndex = keyIndex;
        this.visible = visible;
        this.hasParent = hasParent; }

    public int getTimelineIndex() {
        return timelineIndex; }

    public int getKeyIndex() {
        return keyIndex; }}
