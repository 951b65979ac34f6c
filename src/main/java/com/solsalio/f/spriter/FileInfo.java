/*
 * Describes one image in an animation folder: its path, folder and file ids and pivot point. The
 * texture region stays null until it is attached, as Folder.loadTextures does. The path can be
 * replaced, but the ids and pivot are fixed.
 */
package com.solsalio.f.spriter;

import org.andengine.opengl.texture.region.ITextureRegion;

public class FileInfo {
    private String path;
    private int folder;
    private int file;
    private float pivotX;
    private float pivotY;
    private ITextureRegion texture;

    public FileInfo(String path, int folder, int file, float pivotX, float pivotY) {
        this.path = path;
        this.folder = folder;
        this.file = file;
        this.pivotX = pivotX;
        this.pivotY = pivotY; }

    public void setPath(String path) {
        this.path = path; }

    public String getPath() {
        return path; }

    public int getFolder() {
        return folder; }

    public int getFile() {
        return file; }

    public void setTexture(ITextureRegion texture) {
        this.texture = texture; }

    public ITextureRegion getTexture() {
        return texture; }

    public float getPivotX() {
        return pivotX; }

    public float getPivotY() {
        return pivotY; }}
