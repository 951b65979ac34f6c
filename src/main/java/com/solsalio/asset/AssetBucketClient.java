/*
 * Records which resources one client has requested through AssetBucket, so that
 * AssetBucket.unloadUnused can free what only this client used. Texture lookups go to the shared
 * cache, then trackTexture files the entry under loadedPacks or standaloneResources and adds its
 * estimated bytes to size. Sounds are recorded only in loadedResources. clearTracking, which
 * unloadUnused calls, empties every set and resets size.
 */
package com.solsalio.asset;

import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.HashSet;
import java.util.Set;

import org.andengine.audio.sound.Sound;
import org.andengine.opengl.texture.region.ITextureRegion;

import com.solsalio.ui.TextureProvider;

public class AssetBucketClient implements TextureProvider {
	/**
	 * createBucket passes the same AssetBucket as both bucket and manager, so for clients made
	 * there both fields name the one cache that every client shares.
	 */
	final AssetBucket bucket;
	private Set<ResourceEntry> loadedResources;
	/**
	 * Read directly by AssetBucket.unloadUnused and its collect methods.
	 */
	Set<TexturePackEntry> loadedPacks;
	Set<ResourceEntry> standaloneResources;
	/**
	 * Estimated texture bytes, counted as height * width * bitsPerPixel / 8. For example, a
	 * 512x512 RGBA_8888 texture is 512 * 512 * 32 / 8 = 1048576. clearTracking resets this total
	 * to 0.
	 */
	int size;
	private String name;
	private AssetBucket manager;
	
	
	public AssetBucketClient(AssetBucket bucket, String name, AssetBucket manager) {
		this.bucket = bucket;
		loadedResources = new HashSet<ResourceEntry>();
		loadedPacks = new HashSet<TexturePackEntry>();
		standaloneResources = new HashSet<ResourceEntry>();
		size = 0;
		this.name = name;
		this.manager = manager;
	}
	
	/**
	 * May return a sound that is still loading, or null while an earlier request for the same
	 * sound is pending.
	 */
	public Sound loadSound(int soundHash)
	{
		ResourceEntry resource = bucket.getResource(soundHash);
		return loadSoundInfo(resource);
	}
	
	public boolean hasResource(String codename)
	{
		return bucket.index.getEntryByCodename(codename) != null;
	}
	
	/**
	 * Releases the shared cached sound for every client, not only this one, and leaves this
	 * client's tracking unchanged.
	 */
	public void releaseResource(int soundHash) {
		ResourceEntry resource = bucket.getResource(soundHash);
		manager.releaseSound(resource);
	}
	
	/**
	 * An unknown hash becomes a null region here instead of an exception.
	 */
	@Override
	public ITextureRegion getTextureRegion(String codename) {
		ITextureRegion region;
		try {
			ResourceEntry resourceEntry = manager.findResource(codename);
			region = manager.getTextureRegionById(resourceEntry.getHash());
			trackTexture(resourceEntry, region);
		} catch (InvalidParameterException e) {
			region = null;
		}
		return region;
	}
	
	public ITextureRegion getTextureRegionById(int hash) {
		ITextureRegion region;
		try {
			ResourceEntry resourceEntry = manager.getResource(hash);
			region = manager.getTextureRegionById(resourceEntry.getHash());
			trackTexture(resourceEntry, region);
		} catch (InvalidParameterException e) {
			region = null;
		}
		return region;
	}

	private Sound loadSoundInfo(ResourceEntry resource) {
		Sound sound = manager.loadSound(resource);
		if (sound != null) {
			trackSound(resource, sound);
		}
		return sound;
	}

	/**
	 * Counts each resource once per client. A pack entry adds the pack texture's bytes only for
	 * the first region taken from that pack, since all its regions share one texture, while each
	 * standalone region adds its own bytes. Null regions are not tracked.
	 */
	private void trackTexture(ResourceEntry resource, ITextureRegion itr) {
		if (itr != null && !loadedResources.contains(resource)) {
			loadedResources.add(resource);
			TexturePackEntry pack = resource.getTexturePack();
			if (pack != null) {
				// otherwise it was already tracked
				if (!loadedPacks.contains(pack)) {
					loadedPacks.add(pack);
					size += itr.getTexture().getHeight() * itr.getTexture().getWidth()
							* itr.getTexture().getPixelFormat().getBitsPerPixel() / 8;
				}
			} else {
				standaloneResources.add(resource);
				size += itr.getTexture().getHeight() * itr.getTexture().getWidth()
						* itr.getTexture().getPixelFormat().getBitsPerPixel() / 8;
			}
		}
	}

	/**
	 * Sounds are not added to standaloneResources, so unloadUnused does not reach them through
	 * this client.
	 */
	private void trackSound(ResourceEntry resource, Sound sound) {
		if (!loadedResources.contains(resource)) {
			loadedResources.add(resource);
			resource.getTexturePack();
		}
	}
	
	public InputStream openStream(ResourceEntry resource) {
		return bucket.openInputStream(resource);
	}
	
	public int getTotalBytes() {
		return size;
	}
	
	public void clearTracking() {
		loadedResources.clear();
		loadedPacks.clear();
		standaloneResources.clear();
		size = 0;
	}
	
	/**
	 * Shows size in whole megabytes by integer division, so 3000000 bytes shows as 2MB, followed
	 * by counts per type, each pack once and each standalone entry.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("AssetBucketClient ").append(name).append(" (").append(size / (1024 * 1024)).append("MB): ");
		Set<ResourceEntry> samples = new HashSet<ResourceEntry>();
		Set<TexturePackEntry> packs = new HashSet<TexturePackEntry>();
		int[] typeCounts = new int[ResourceType.values().length];
		for (ResourceEntry resourceEntry : loadedResources) {
			typeCounts[resourceEntry.getType().ordinal()]++;
			if (resourceEntry.getTexturePack() != null) {
				if (!samples.contains(resourceEntry)) packs.add(resourceEntry.getTexturePack());
			} else
			{
				samples.add(resourceEntry);
			}
		}
		sb.append(" (");
		for (int i = 0; i < typeCounts.length; i++) {
			if (typeCounts[i] <= 0) continue;
			sb.append(" ").append(typeCounts[i]).append(':').append(ResourceType.values()[i].name());
		}
		sb.append(" ) ");
		for (TexturePackEntry pack : packs) {
			sb.append(" [ TEXTURE_PACK ").append(pack.getFullPath()).append(" ]");
		}
		for (ResourceEntry sample : samples) {
			sb.append(" [ ").append(sample.getType().name()).append(' ').append(sample.getCodename()).append(" ]");
		}
		return sb.toString();
	}
}
