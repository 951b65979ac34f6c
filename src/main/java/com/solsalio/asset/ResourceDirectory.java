/*
 * Resolves resource and texture-pack files to locations on disk, choosing between a separate
 * directory and the inherited root. Files whose extension is listed in formats go under directory,
 * and so do pack descriptors while XML is listed; otherwise the root is used. create is the way to
 * set directory, since the constructor leaves it null.
 */
package com.solsalio.asset;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ResourceDirectory extends AssetDirectory{
	/**
	 * Upper-case extensions matched by isSupportedFormat; PNG is not among them, so
	 * resolvePackImageFile resolves under the root.
	 */
	private static final List<String> formats = new ArrayList<>();
	static{
		formats.add("JSON");
		formats.add("XML");
	}
	
	public ResourceDirectory(String name) {
		super(name);
	}
	File directory;
	
	public static final ResourceDirectory create(String name, File root, File directory){
		ResourceDirectory instance = new ResourceDirectory(name);
		instance.setRoot(root);
		instance.directory = directory;
		return instance;
	}
	
	@Override
	public File resolveResourceFile(ResourceEntry resourceEntry) {
		String name = resourceEntry.getName();
		if(isSupportedFormat(name)){
			return new File(directory, resourceEntry.getFullPath());
		}else{
			return new File(getRoot(), resourceEntry.getFullPath());
		}
	}

	@Override
	public File resolvePackDescriptorFile(TexturePackEntry texturePack) {
		if (formats.contains("XML")){
			return new File(directory, texturePack.getFullPath() + ".xml");
		}else {
			return new File(getRoot(), texturePack.getFullPath() + ".xml");
		}
	}

	@Override
	public File resolvePackImageFile(TexturePackEntry texturePack) {
		if (formats.contains("PNG")){
			return new File(directory, texturePack.getFullPath() + ".png");
		}else {
			return new File(getRoot(), texturePack.getFullPath() + ".png");
		}
	}

	public static final boolean isSupportedFormat(String name){
		boolean result = false;;
		// The extension is everything after the first dot, upper-cased with an English locale:
		// map.json gives JSON and matches, a.b.json gives B.JSON and does not, and a name with no
		// dot is never supported.
		int indexOf = name.indexOf('.');
		if (indexOf == -1){
		}else{
			String ext = name.substring(indexOf + 1).toUpperCase(Locale.ENGLISH);
			result = formats.contains(ext);
		}
		return result;
	}
	public File getDirectory() {
		return directory;
	}

}
