/*
 * One mainline keyframe: a time, 0 by default, and its object references in insertion order;
 * getObjectRef throws for an index outside the list.
 */
package com.solsalio.f.spriter;

import java.util.ArrayList;

public class MainlineKey {
    private ArrayList<ObjectRef> objectRefs;
    private int time;
    private int parentIndex = -1;

    public MainlineKey(int time) {
        this.time = time;
        objectRefs = new ArrayList<ObjectRef>(); }

    public MainlineKey() {
        this(0); }

    public int getTime() {
        return time; }

    public void addObjectRef(ObjectRef objectRef) {
        objectRefs.add(objectRef); }

    public ObjectRef getObjectRef(int index) {
        return objectRefs.get(index); }

    public ArrayList<ObjectRef> getObjectRefs() {
        return objectRefs; }

    public int getObjectRefCount() {
        return objectRefs.size(); }}
