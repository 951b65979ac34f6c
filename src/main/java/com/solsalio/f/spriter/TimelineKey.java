/*
 * One keyframe at a given time, 0 by default, with a spin value that defaults to 1, holding
 * aligned elements and transforms in insertion order. getObject returns null past the end, but
 * getFirstObject throws on an empty list, and getObjects hands out the live list.
 */
package com.solsalio.f.spriter;

import java.util.ArrayList;
import java.util.Collection;

public class TimelineKey {
    private ArrayList<Transform> transforms;
    private ArrayList<AlignedElement> objects;
    private int time;
    private int spin;

    public TimelineKey() {
        this(0); }

    public TimelineKey(int time) {
        this(time, 1); }

    public TimelineKey(int time, int spin) {
        this.time = time;
        this.spin = spin;
        objects = new ArrayList<AlignedElement>();
        transforms = new ArrayList<Transform>(); }

    public int getTime() {
        return time; }

    public int getSpin() {
        return spin; }

    public void addObject(AlignedElement object) {
        objects.add(object); }

    public AlignedElement getObject(int index) {
        return index < objects.size() ? objects.get(index) : null; }

    public AlignedElement getFirstObject() {
        return objects.get(0); }

    public Collection<AlignedElement> getObjects() {
        return objects; }

    public void addTransform(Transform transform) {
        transforms.add(transform); }}
