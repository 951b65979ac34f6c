/*
 * Holds one animation from the loaded animation data: an ordered list of mainline keys and
 * timelines stored under their integer index. Entities start active; the name and looping flag are
 * fixed at construction, while index and length can change. getTimeline returns null for an index
 * that was never put, and getTimelineCount counts entries, not the highest index plus one.
 */
package com.solsalio.f.spriter;

import android.util.SparseArray;

import java.util.ArrayList;

public class Entity {
    private ArrayList<MainlineKey> mainlineKeys;
    /**
     * SparseArray maps int indices to timelines, so the indices need not be contiguous.
     */
    private SparseArray<Timeline> timelines;
    private String name;
    private boolean active;
    private boolean looping;
    private int index;
    /**
     * Length of the animation in milliseconds (the animation's length attribute).
     */
    private int length;

    public Entity(String name, int index, boolean looping) {
        this.name = name;
        this.index = index;
        this.looping = looping;
        active = true;
        mainlineKeys = new ArrayList<MainlineKey>();
        timelines = new SparseArray<Timeline>();}

    public String getName() {
        return name; }

    public void setIndex(int index) {
        this.index = index; }

    public int getIndex() {
        return index; }

    public int getLength() {
        return length; }

    public void setLength(int length) {
        this.length = length; }

    public boolean isLooping() {
        return looping; }

    /**
     * Does nothing.
     */
    public void prepare() {}

    public boolean isActive() {
        return active; }

    public void setActive(boolean active) {
        this.active = active; }

    public void addMainlineKey(MainlineKey mainlineKey) {
        mainlineKeys.add(mainlineKey); }

    public int getMainlineKeyCount() {
        return mainlineKeys.size();
    }

    public MainlineKey getMainlineKey(int index) {
        return mainlineKeys.get(index); }

    public void putTimeline(int index, Timeline timeline) {
        timelines.put(index, timeline);
    }

    public Timeline getTimeline(int index) {
        return timelines.get(index);
    }

    public int getTimelineCount() {
        return timelines.size();
    }}
