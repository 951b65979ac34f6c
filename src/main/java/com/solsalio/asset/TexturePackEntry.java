/*
 * Describes one texture pack by name and path, with an optional md5 and a source directory that
 * resolves the pack's descriptor and image files. Instances come only from create. The file
 * getters work only after setSource, because they pass the entry itself to the source.
 */
package com.solsalio.asset;

import java.io.File;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;

/**
 * Equality and hash cover every field, source included, so the same pack from two directories is
 * not equal.
 */
@EqualsAndHashCode
public class TexturePackEntry {
	@Getter @NonNull private String name;
	@Getter @NonNull private String path;
	@Getter private String md5;
	@Getter private long time;
	@Getter private AssetDirectory source;
		
	public String getFullPath(){
		// Joins path and name with exactly one slash: path "packs" or "packs/" with name "red"
		// both give "packs/red", and an empty path gives the name alone.
		return path.equals("") ? name : (path.endsWith("/") ? (path + name) : (path + "/" + name));
	}
	
	/**
	 * Both file getters need a source, and throw NullPointerException before setSource.
	 */
	public File getFile(){
		return source.resolvePackDescriptorFile(this);
	}
	
	public File getPngFile(){
		return source.resolvePackImageFile(this);
	}
	
	/**
	 * The directory holding the pack image, taken from the PNG path.
	 */
	public File getDirectory(){
		// Null when the resolved image file has no parent component, as java.io.File reports it.
		return getPngFile().getParentFile();
	}
	
	private TexturePackEntry(@NonNull String name, @NonNull String path) {
		super();
		this.name = name;
		this.path = path;
	}

	public static TexturePackEntry create(@NonNull String name, @NonNull String path) {
		return new TexturePackEntry(name, path);
	}

	public void setSource(AssetDirectory source) {
		this.source = source;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	@Override
	public String toString() {
		return "RITexturePack(name=" + getName() + ", path=" + getPath() + ", md5=" + getMd5() + ", time=" + getTime()
				+ ", pckage=" + getSource() + ")";
	}

}
