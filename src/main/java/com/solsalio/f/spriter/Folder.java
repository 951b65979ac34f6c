/*
 * Groups the image entries of one folder and attaches texture regions to them. loadTextures skips
 * any path containing a double underscore and asks the provider for the rest by a name derived
 * from the path. It keeps an entry's previous texture when the lookup returns null, and it logs a
 * failure without stopping the remaining files.
 */
package com.solsalio.f.spriter;

import com.solsalio.ui.PooledSprite;
import com.solsalio.ui.TextureProvider;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.debug.Debug;

public class Folder {
    private static final Pattern FILE_NAME_PATTERN = Pattern.compile("(.*)__([a-z0-9]+)_([a-z0-9]+)\\.png");
    private ArrayList<FileInfo> files;
    private String name;

    public Folder(String name) {
        this.name = name;
        files = new ArrayList<FileInfo>(); }

    public ArrayList<FileInfo> getFiles() {
        return files; }

    public void addFile(FileInfo file) {
        files.add(file); }

    public void loadTextures(TextureProvider textureProvider) {
        for(FileInfo fileInfo : files) {
            if(fileInfo.getPath().indexOf("__") == -1) {
                try {
                    ITextureRegion textureRegion = textureProvider.getTextureRegion(PooledSprite.getTextureName(fileInfo.getPath()));
                    if(textureRegion != null) {
                        fileInfo.setTexture(textureRegion); } }
                catch (Exception e) {
                    Debug.e("SpriterExtension: Unable to load '" + fileInfo.getPath() + "'", e); }}}}}
