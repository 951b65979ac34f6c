/*
 * Describes one indexed resource: its hash, codename, name and folder path, plus an optional
 * owning directory and texture pack. getFullPath joins the path and name, and the source directory
 * resolves the file. Time and md5 come from the texture pack when one is set. The resource type is
 * derived from the pack link or the name suffix on first request and then cached.
 */
package com.solsalio.asset;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Getter;
import lombok.NonNull;

public class ResourceEntry {
	@Getter @NonNull private int hash;
	@Getter @NonNull private String codename;
	@Getter @NonNull private String name;
	@Getter @NonNull private String path;
	@Getter private AssetDirectory source;
	@Getter private TexturePackEntry texturePack;
	@Getter private int width, height;
	
	public String getFullPath(){
		// Joins path and name with exactly one slash: an empty path gives the name alone, and gfx/
		// or gfx with a.png both give gfx/a.png.
		return path.equals("") ? name : (path.endsWith("/") ? (path + name) : (path + "/" + name));
	}
	
	public File getFile(){
		// Null when no source directory has been set.
		return (source!=null) ? source.resolveResourceFile(this) : null;
	}
	
	private long time = 0;
	public long getTime() {
		return (texturePack!=null) ? texturePack.getTime() : time;
	}

	private String md5;
	public String getMd5() {
		return (texturePack!=null) ? texturePack.getMd5() : md5;
	}
	
	/**
	 * The outer reference stays null until getType first runs and is never replaced afterwards, so
	 * setting texturePack later does not change the reported type.
	 */
	private final AtomicReference<AtomicReference<ResourceType>> typeCache =
			new AtomicReference<AtomicReference<ResourceType>>();
	
	private ResourceType computeType(){
		ResourceType type = null;
		if (texturePack!=null){
			type = ResourceType.TEXTURE_PACKED;
		}else if (name.endsWith("png")){
			type = ResourceType.TEXTURE;
		}else if (name.endsWith("ogg") || name.endsWith("mp3")){
			type = ResourceType.SOUND;
		}else if (name.endsWith("scml")){
			type = ResourceType.SPRITER;
		}else{
			type = ResourceType.RAW;
		}
		return type;
	}
	
	@SuppressWarnings("resource")
	public ResourceType getType(){
		AtomicReference<ResourceType> ref= typeCache.get();
		if (ref==null){
			// Double-checked locking: the second read under the lock keeps two threads from both
			// computing and storing a type.
			synchronized(typeCache){
				ref = typeCache.get();
				if (ref==null){
					ResourceType type = computeType();
					ref = new AtomicReference<>(type);
					typeCache.set(ref);
				}
			}
		}
		return ref.get();
	}
	
	private ResourceEntry(@NonNull int hash, @NonNull String codename, @NonNull String name, @NonNull String path) {
		super();
		this.hash = hash;
		this.codename = codename;
		this.name = name;
		this.path = path;
	}

	public static ResourceEntry create(@NonNull int hash, @NonNull String codename, @NonNull String name, @NonNull String path) {
		return new ResourceEntry(hash, codename, name, path);
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setSource(AssetDirectory source) {
		this.source = source;
	}

	public void setTexturePack(TexturePackEntry texturePack) {
		this.texturePack = texturePack;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
