/*
 * Holds a named asset directory and, once a root is set, maps resource and texture pack paths to
 * files under that root. With no root set, every resolve method returns null.
 */
package com.solsalio.asset;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

public class AssetDirectory {
	private File root;
	private Map<String, String> properties = new HashMap<String, String>();
	
	@NonNull
	private String name;
	
	/**
	 * Leaves name unset.
	 */
	public AssetDirectory() {
		
	}
	
	public AssetDirectory(String name) {
		this.name = name;
	}
	
	public static AssetDirectory fromName(String name) {
		return new AssetDirectory(name);
	}

	public File resolveResourceFile(ResourceEntry resource) {
		return root == null ? null : new File(root, resource.getFullPath());
	}
	
	public File resolvePackDescriptorFile(TexturePackEntry pack) {
		return root == null ? null : new File(root, pack.getFullPath() + ".xml");
	}
	
	/**
	 * For a pack whose full path is ui/main this gives ui/main.png under the root, beside the
	 * ui/main.xml descriptor.
	 */
	public File resolvePackImageFile(TexturePackEntry pack) {
		return root == null ? null : new File(root, pack.getFullPath() + ".png");
	}
	
	@NonNull
	public String getName() {
		return name;
	}
	
	public void setRoot(File root) {
		this.root = root;
	}
	
	public File getRoot() {
		return root;
	}
	
	public Map<String, String> getProperties() {
		return properties;
	}
	
}
