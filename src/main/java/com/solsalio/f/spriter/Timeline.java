/*
 * Ordered keyframes of one timeline; isBone is true only for a name equal to "bone" ignoring case,
 * and false when the name is null.
 */
package com.solsalio.f.spriter;

import java.util.ArrayList;

public class Timeline {
    private ArrayList<TimelineKey> keys = new ArrayList<TimelineKey>();
    private String name;

    public Timeline(String name) {
        this.name = name; }

    public void addKey(TimelineKey key) {
        keys.add(key); }

    public TimelineKey getKey(int index) {
        return keys.get(index); }

    public int getKeyCount() {
        return keys.size(); }

    public boolean isBone() {
        return name == null ? false : name.equalsIgnoreCase("bone"); }}
