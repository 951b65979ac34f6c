/*
 * Holds a position, rotation and x/y scale, all set once in the constructor.
 */
package com.solsalio.f.spriter;

public class Transform {
    private float y;
    private float x;
    private float rotation;
    private float scaleX;
    private float scaleY;

    public Transform(float x, float y, float rotation, float scaleX, float scaleY) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }}
