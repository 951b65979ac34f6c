/*
 * Loads images, texture packs, sounds, music and fonts for an AndEngine engine from a resource
 * index. Each entry is read from the APK assets when it has no file, and from its file otherwise.
 * Texture regions, packs and music are cached per entry. Sounds are cached in two stages: a
 * created sound waits in soundResources until the sound manager's load callback moves it into
 * loadedSounds. Clients made by createBucket record the entries they use, and unloadUnused frees a
 * client's standalone textures and packs that no other client recorded. Fonts are built anew on
 * every call and are not cached.
 */
package com.solsalio.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import com.google.common.collect.Sets;
import com.solsalio.cslotg.data.StaticInfo;
import com.solsalio.ui.TextureProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager.IOnSoundLoadedListener;
import org.andengine.engine.Engine;
import org.andengine.opengl.font.BitmapFont;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.StreamUtils;
import org.andengine.util.adt.io.in.AssetInputStreamOpener;
import org.andengine.util.texturepack.TexturePack;
import org.andengine.util.texturepack.TexturePackLoader;
import org.andengine.util.texturepack.exception.TexturePackParseException;

/* 加载并缓存纹理、纹理包、声音、音乐和字体。 */
public class AssetBucket implements TextureProvider, IOnSoundLoadedListener
{
	ResourceIndex   index;
	/**
	 * When false, texture requests skip both the region cache and the pack cache, so every call
	 * builds and uploads a new texture.
	 */
	private boolean                         useTexturePacks  = true;
	/**
	 * Holds every client made by createBucket; unloadUnused scans the other clients here to decide
	 * what is still in use.
	 */
	private Set<AssetBucketClient>          buckets          = new HashSet<AssetBucketClient>();
	private Map<TexturePackEntry, TexturePack>  packs            = new HashMap<TexturePackEntry, TexturePack>();
	private Map<ResourceEntry, ITextureRegion> regions          = new HashMap<ResourceEntry, ITextureRegion>();
	/**
	 * Sounds that have been created but not yet reported loaded, mapped back to their entry;
	 * onSoundLoaded moves each one into loadedSounds.
	 */
	private Map<Sound, ResourceEntry>        soundResources   = new HashMap<Sound, ResourceEntry>();
	/**
	 * Sounds whose load callback has arrived, keyed by entry; loadSound answers repeat requests
	 * from here.
	 */
	private Map<ResourceEntry, Sound>        loadedSounds     = new HashMap<ResourceEntry, Sound>();
	private Map<ResourceEntry, Music>        music            = new HashMap<ResourceEntry, Music>();
	private Context                         context;
	private List<ResourceEntry>             pendingResources = new ArrayList<ResourceEntry>();
	private TextureManager                  textureManager;
	private Engine  engine;
	private TexturePackLoader packLoader;
	
	public AssetBucket(Context context, Engine engine, ResourceIndex index)
	{
		this.context = context;
		this.index = index;
		this.engine = engine;
		textureManager = this.engine.getTextureManager();
		packLoader = new TexturePackLoader(context.getAssets(), textureManager);
		// Registers this object so that each finished sound load reaches onSoundLoaded, which
		// completes the two-stage sound cache.
		this.engine.getSoundManager().setOnSoundLoadedListener(this);
	}
	
	public AssetBucketClient createBucket(String name)
	{
		AssetBucketClient client = new AssetBucketClient(this, name, this);
		buckets.add(client);
		return client;
	}
	
	public Engine getEngine() {
		return engine;
	}
	
	/**
	 * Looks the entry up by the codename's hashCode and returns null for an unknown codename.
	 */
	public ResourceEntry findResource(String codename)
	{
		return index.getEntry(codename.hashCode());
	}
	
	public boolean hasResource(String codename)
	{
		return index.getEntry(codename.hashCode()) != null;
	}

	/**
	 * Unlike findResource, an unknown hash throws InvalidParameterException instead of returning
	 * null, and the by-hash getters below inherit that exception.
	 */
	public ResourceEntry getResource(int hash)
	{
		ResourceEntry resource = index.getEntry(hash);
		if (resource == null) throw new InvalidParameterException("Resource with hash " + hash + " not found!");
		return resource;
	}
	
	/**
	 * An unknown hash throws before any stream is opened.
	 */
	public InputStream openResourceStream(int hash) throws IOException
	{
		return openStream(getResource(hash));
	}
	
	/**
	 * Entries without a file are opened from the APK assets. Others are opened from their file. A
	 * null entry gives a null stream.
	 */
	public InputStream openStream(ResourceEntry resource) throws IOException
	{
		if (resource != null)
		{
			if (resource.getFile() == null)
			{
				return context.getAssets().open(resource.getFullPath());
            }
			
			return new FileInputStream(resource.getFile());
        }

        return null;
     }
	
	/**
	 * An unknown codename gives a null region here rather than an exception.
	 */
	@Override
	public ITextureRegion getTextureRegion(String codename)
	{
		ResourceEntry resource = findResource(codename);
		return loadTextureRegion(resource);
	}
	
	/**
	 * Throws for an unknown hash, whereas getTextureRegion returns null for an unknown codename.
	 */
	public ITextureRegion getTextureRegionById(int hash)
	{
		ResourceEntry resource = getResource(hash);
		return loadTextureRegion(resource);
	}

	/**
	 * Returns null for a null entry or a pack that fails to load. Pack entries are looked up in the
	 * pack by codename minus its first path segment. With useTexturePacks off, nothing is cached and
	 * every call loads again.
	 */
	private ITextureRegion loadTextureRegion(ResourceEntry resource)
	{
		ITextureRegion region = null;
		if (resource == null) return region;

		TexturePackEntry pack = resource.getTexturePack();
		
		if (pack != null)
		{
			// If the pack fails to load, tp is null and the result is a null region.
			TexturePack tp = useTexturePacks ? getTexturePack(pack, resource) : loadTexturePack(pack);
			// Regions inside a pack are looked up without the first path segment, so the codename
			// "ui/buttons/ok" is looked up as "buttons/ok".
			String name = stripFirstPathSegment(resource.getCodename());
			if (tp != null) region = tp.getTexturePackTextureRegionLibrary().get(name);
		}
		else
		{
			region = useTexturePacks ? getCachedTextureRegion(resource) : createTextureRegion(resource);
        }
		return region;
	}

	/**
	 * Loads each pack once under the packs lock. A null result is not stored, so a pack that
	 * failed to load is tried again on the next request.
	 */
	public TexturePack getTexturePack(TexturePackEntry tpc, ResourceEntry resource)
    {
		TexturePack pack;
		synchronized (packs)
		{
			pack = this.packs.get(tpc);
			if (pack == null)
			{
				pack = loadTexturePack(tpc);
				if (pack != null)
					this.packs.put(tpc, pack);
            }
		}
		return pack;
	}

	/**
	 * Releases and drops only the cached sounds whose path ends in .mp3; all other sounds stay
	 * cached, and pending sounds in soundResources are untouched.
	 */
	public void releaseSounds()
	{
		Iterator<Map.Entry<ResourceEntry, Sound>> iter = loadedSounds.entrySet().iterator();
		int del = 0;
		while (iter.hasNext()) {
			Map.Entry<ResourceEntry, Sound> en = iter.next();
			if (en.getKey().getPath().endsWith(".mp3")) {
				Sound sd = en.getValue();
				if (sd != null) {
					if (sd.isReleased() == false) sd.release();
				}
				iter.remove();
				del++;
			}
		}
	}

	/**
	 * Stops and releases music whose codename ends in .mp3, then removes it from the cache so that
	 * a later getMusic creates a new track.
	 */
	public void releaseMusic()
	{
		Iterator<Map.Entry<ResourceEntry, Music>> iter = music.entrySet().iterator();
		int del = 0;
		while (iter.hasNext()) {
			Map.Entry<ResourceEntry, Music> en = iter.next();
			if (en.getKey().getCodename().endsWith(".mp3")) {
				Music msc = en.getValue();
				if (msc != null) {
					if (msc.isReleased() == false) {
						msc.stop();
						msc.release();
					}

				}
				iter.remove();
				del++;
			}
		}
	}
	
	/**
	 * 释放资源，此方法已被遗弃!
	 */
	@Deprecated
	public void releaseSound(ResourceEntry resource) {
		if (loadedSounds.get(resource) != null) {
			Sound sound = loadedSounds.get(resource);
			if (sound.isReleased() == false) sound.release();
			loadedSounds.remove(resource);
		}
	}

	/**
	 * Removes the cached sound whether or not it was already released, but returns true only when
	 * this call released it; a sound still pending in soundResources is not affected.
	 */
	public boolean unloadSound(ResourceEntry resource) {
		boolean b = false;
		if (loadedSounds.get(resource) != null) {
			Sound sound = loadedSounds.get(resource);
			if (sound.isReleased() == false) {
				sound.release();
				b = true;
			}

			loadedSounds.remove(resource);
		}
		return b;
	}
	
	public Sound getSound(int hash)
	{
		ResourceEntry resource = getResource(hash);
		return loadSound(resource);
	}
	
	/**
	 * Returns the cached sound once it has loaded. Otherwise it creates a sound, records it as
	 * pending and returns it before the load callback arrives. While a sound is pending, further
	 * calls return null instead of creating a second copy. An IOException is swallowed and gives
	 * null with nothing recorded.
	 */
	final Sound loadSound(ResourceEntry sound)
	{
		Sound snd = null;
		if (loadedSounds.containsKey(sound))
			snd = loadedSounds.get(sound);
		else
		{
			boolean pending = soundResources.containsValue(sound);
			try
			{
				if (!pending)
				{
					if (sound.getFile() == null) {
						snd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), context, sound.getFullPath());
                    } else {
						snd = SoundFactory.createSoundFromPath(engine.getSoundManager(), sound.getFile().toString());
                    }
					// The sound reaches loadedSounds only when onSoundLoaded reports it, so a
					// second call before then takes the pending branch.
					soundResources.put(snd, sound);
				}
			} catch (IOException e)
			{

			}
		}
		return snd;
	}
	
	public Music getMusic(int hash)
	{
		ResourceEntry resource = getResource(hash);
		return loadMusic(resource);
	}

	/**
	 * Every track is set to loop and cached per entry. A failed creation prints the error, caches
	 * nothing and returns null, so the next call tries again.
	 */
	private Music loadMusic(ResourceEntry resource)
	{
		if (resource == null) return null;
		Music m = music.get(resource);
		if (m != null) return m;
		Music track = null;
		try
		{
			if (resource.getFile() == null)
				track = MusicFactory.createMusicFromAsset(engine.getMusicManager(), context, resource.getFullPath());
			else
				track = MusicFactory.createMusicFromFile(engine.getMusicManager(), new File(resource.getFile().toString()));

			track.setLooping(true);
			music.put(resource, track);
			return track;
		} catch (IllegalStateException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Asset packs read the descriptor at the full path plus ".xml", using the entry's path as the
	 * base for the image. File packs read the descriptor from the entry's file, using its
	 * directory as the base. Both upload the texture before returning, and a parse error or a
	 * missing file gives null.
	 */
	private TexturePack loadTexturePack(TexturePackEntry texturePack)
	{
		try
		{
			TexturePack tpr = null;
			File tpFile = texturePack.getFile();
			if (tpFile == null)
			{
				tpr = packLoader.loadFromAsset(texturePack.getFullPath() + ".xml", texturePack.getPath());
				tpr.loadTexture();
				return tpr;
            } else
			{
				String fileName = tpFile.toString();
				String directory = texturePack.getDirectory() + "/";
				try
				{
					File ff = new File(fileName);
					FileInputStream stream = new FileInputStream(ff);
					tpr = packLoader.load(stream, directory, true);
					tpr.loadTexture();
					return tpr;
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		} catch (TexturePackParseException e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * On a cache miss it creates the region and stores it. A null region is not stored, so it is
	 * tried again on the next call.
	 */
	private ITextureRegion getCachedTextureRegion(ResourceEntry resource)
	{
		ITextureRegion region = regions.get(resource);

		synchronized (regions)
		{
			if (region == null)
			{
				region = createTextureRegion(resource);
				if (region != null)
				{
					regions.put(resource, region);
				}
			}
		}
		return region;
	}
	
	/**
	 * Each call builds its own atlas, sized to the image rounded up to powers of two, places the
	 * image at 0,0 and uploads it.
	 */
	private ITextureRegion createTextureRegion(ResourceEntry resource)
	{
		final File file = resource.getFile();

		int imageWidth = resource.getWidth();
		int imageHeight = resource.getHeight();

		// The size comes from the index when both dimensions are set; only file-backed entries
		// with a missing dimension are decoded to measure them.
		if ((imageWidth == 0 || imageHeight == 0) && file != null)
		{
			final InputStream istream = openInputStream(resource);
			final int[] imageSize = decodeBitmapSize(istream);
			try { istream.close(); } catch (IOException e) { }
			imageWidth = imageSize[0];
			imageHeight = imageSize[1];
		}

		// Rounds up to the next power of two. A width of 300 gives 299, which has 23 leading
		// zeros, so the result is 2^(32-23) = 512. A width of 256 gives 255 with 24 leading zeros,
		// so 2^8 = 256 and exact powers stay the same.
		final int width = (int) Math.pow(2d, (32 - Integer.numberOfLeadingZeros(imageWidth - 1)));
		final int height = (int) Math.pow(2d, (32 - Integer.numberOfLeadingZeros(imageHeight - 1)));

		BitmapTextureFormat format = BitmapTextureFormat.RGBA_8888;
		TextureOptions options = TextureOptions.BILINEAR_PREMULTIPLYALPHA;

		// Codenames containing "background" get a 16-bit format with no alpha channel and plain
		// bilinear filtering, half the bytes per pixel of RGBA_8888.
		if (resource.getCodename().contains("background"))
		{
			format = BitmapTextureFormat.RGB_565;
			options = TextureOptions.BILINEAR;
		}

		BitmapTextureAtlas atlas = new BitmapTextureAtlas(textureManager, width, height, format, options);
		atlas.addEmptyTextureAtlasSource(0, 0, width, height);
		TextureRegion region = null;
		if (file == null)
		{
			region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context, resource.getFullPath(), 0, 0);
		} else
		{
			FileBitmapTextureAtlasSource bts = FileBitmapTextureAtlasSource.create(file);
			region = BitmapTextureAtlasTextureRegionFactory.createFromSource(atlas, bts, 0, 0);
		}
		// The region can be drawn only after its atlas has been loaded through the texture
		// manager.
		atlas.load();
		return region;
	}
	
	/**
	 * Only textures and sounds are handled; any other type, music included, returns false and
	 * stays cached.
	 */
	private boolean unloadResource(ResourceEntry resource)
	{
		switch (resource.getType())
		{
			case TEXTURE:
				return unloadTextureRegion(resource);
			case SOUND:
				return unloadSound(resource);
			default:
				return false;
		}
	}
	
	/**
	 * Removes the cached region and unloads its texture. Because createTextureRegion gives each
	 * standalone region its own atlas, this frees only that one image. Returns false when nothing
	 * was cached.
	 */
	private boolean unloadTextureRegion(ResourceEntry resource)
	{
		synchronized (regions)
		{
			final ITextureRegion region = regions.remove(resource);
			if (region == null)
				return false;
			final ITexture texture = region.getTexture();
			if (texture != null)
			{
				texture.unload();
				return true;
			}
		}
		return false;
	}
	/**
	 * 使用存在应用里的字体文件。
	 */
	public Font getFont(String fontName, int fontSize, int fontLowSize, int color) {
		ResourceEntry resource = findResource(fontName);
		return createFont(resource, fontSize, fontLowSize, color);
	}
	
	/**
	 * A null entry gives null. Asset entries go through the asset font loader, and file entries
	 * use a typeface read from the file's path.
	 */
	private Font createFont(ResourceEntry resource, int fontSize, int fontLowSize, int color)
	{
		Font font = null;
		if (resource != null)
		{
			File file = resource.getFile();
			if (StaticInfo.RESOLUTION.tag != "hd") fontSize = fontLowSize;
			if (file == null) font = createFontFromAsset(resource.getFullPath(), fontSize, color);
			else font = createFontFromAssetPath(file.getPath(), fontSize, color);
		}
		return font;
	}
	
	/**
	 * Clears the asset base path so that the entry's full path is resolved from the asset root;
	 * each font gets its own 256x256 bilinear atlas.
	 */
	private Font createFontFromAsset(String resource, int fontSize, int color) {
		//-----------字体初始化----------
		FontFactory.setAssetBasePath("");
		//--------创建BitmapTextureAtlas-----------
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(engine.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		//----创建字体-----
		Font font = FontFactory.createFromAsset(engine.getFontManager(), mFontTexture,
				context.getAssets(), resource, fontSize, true, color);
		font.load();
		return font;
	}
	
	private Font createFontFromAssetPath(String resource, int fontSize, int color) {
		//-----------字体初始化----------
		FontFactory.setAssetBasePath("");

		//--------创建BitmapTextureAtlas-----------
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(engine.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		//----创建字体-----
		Font font = new Font(engine.getFontManager(), mFontTexture, Typeface.createFromFile(resource),
				fontSize, true, color);
		font.load();
		return font;
	}
	
	/**
	 * Builds a font from a typeface already in memory, on a 255x255 RGBA_8888 atlas with
	 * premultiplied alpha.
	 */
	public Font createTypefaceFont(int fontSize, int fontSizeLow, int color, Typeface typeface) {
		if (StaticInfo.RESOLUTION.tag != "hd") fontSize = fontSizeLow;
		Font font = FontFactory.create(
				this.engine.getFontManager(), this.engine.getTextureManager(), 255, 255,
				BitmapTextureFormat.RGBA_8888, TextureOptions.BILINEAR_PREMULTIPLYALPHA,
				typeface, fontSize, true, color);
		font.load();
		return font;
	}
	
	/**
	 * 使用放asset中的位图字体。
	 */
	public BitmapFont getBitmapFont(String file, String fntFileName) {
		BitmapFont font = null;
		// The index codename joins the folder and the descriptor name with a slash, so "fonts" and
		// "score.fnt" give "fonts/score.fnt"; an unknown pair returns null.
		String str = file + "/" + fntFileName;
		ResourceEntry resource = findResource(str);
		if (resource != null) font = createBitmapFont(resource);
		return font;
	}
	
	/**
	 * Asset entries are opened by their codename rather than their full path, and file entries
	 * from the file; the font is loaded before it is returned.
	 */
	public BitmapFont createBitmapFont(ResourceEntry fontResource)
	{
		BitmapFont font;
		File file = fontResource.getFile();
		if (file == null)
			font = new BitmapFont(engine.getTextureManager(), context.getAssets(), fontResource.getCodename());
		else
			font = new BitmapFont(engine.getTextureManager(), file);
		font.load();
		return font;
	}
	/**
	 * 带描边的字体
	 */
	public StrokeFont getStrokeFont(String fontName, int fontSize, int fontLowSize,
			int color, int strokeWidth, int strokeColor) {
		ResourceEntry resource = findResource(fontName);
		return createStrokeFont(resource, fontSize, fontLowSize, color, strokeWidth, strokeColor);
	}
	
	/**
	 * A null entry gives null; asset entries load the named font file, and file entries go to
	 * createStrokeFontFromTypeface.
	 */
	private StrokeFont createStrokeFont(ResourceEntry resource, int fontSize, int fontLowSize,
			int color, int strokeWidth, int strokeColor) {
		StrokeFont stf = null;
		if (resource != null) {
			File file = resource.getFile();
			if (StaticInfo.RESOLUTION.tag != "hd") fontSize = fontLowSize;
			if (file == null) stf = createStrokeFromAsset(resource.getFullPath(), fontSize, 
					color, strokeWidth, strokeColor);
			else stf = createStrokeFontFromTypeface(resource.getFullPath(), fontSize, 
					color, strokeWidth, strokeColor);
		}
		return stf;
	}
	
	private StrokeFont createStrokeFromAsset(String fontName, int fontSize,
			int color, int strokeWidth, int strokeColor) {
		//-----------字体初始化----------
		FontFactory.setAssetBasePath("");
		//--------创建BitmapTextureAtlas-----------
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(engine.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		//----创建字体-----
		StrokeFont stf = FontFactory.createStrokeFromAsset(engine.getFontManager(), 
				mFontTexture,
				context.getAssets(), fontName, fontSize, true, color, strokeWidth, strokeColor, false);
		
		stf.load();
		return stf;
	}
	
	/**
	 * Builds the stroke font from the default typeface in bold at the given size, with its own
	 * 256x256 atlas.
	 */
	private StrokeFont createStrokeFontFromTypeface(String fontName, int fontSize,
			int color, int strokeWidth, int strokeColor) {
		//-----------字体初始化----------
		FontFactory.setAssetBasePath("");
		//--------创建BitmapTextureAtlas-----------
		BitmapTextureAtlas mFontTexture = new BitmapTextureAtlas(engine.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		//----创建字体-----
		StrokeFont stf = new StrokeFont(engine.getFontManager(), mFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
				, fontSize, true, color, strokeWidth, strokeColor);
		stf.load();
		return stf;
	}
	
	/**
	 * Removes the pack from the cache and unloads its shared texture, so no region taken from it
	 * is backed by a loaded texture any more. Returns false when the pack was not cached.
	 */
	private boolean unloadTexturePack(TexturePackEntry texturePack)
	{
		synchronized (packs)
		{
			final TexturePack pack = packs.remove(texturePack);

			if (pack != null)
			{
				final ITexture texture = pack.getTexture();
				if (texture != null)
				{
					texture.unload();
					return true;
				}
            }
		}
		return false;
	}
	
	/**
	 * Lists each cached standalone region with the width and height from its index entry, then
	 * each cached pack.
	 */
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		sb.append("AssetBucket " + hashCode() + " with the following cache:\n");
		for (ResourceEntry resource : regions.keySet())
		{
			sb.append('\t');
			sb.append(resource.getCodename());
			sb.append(' ');
			sb.append(resource.getWidth());
			sb.append('x');
			sb.append(resource.getHeight());
			sb.append('\n');
        }
		for (TexturePack pack : packs.values())
		{
			sb.append('\t');
			sb.append(pack);
			sb.append('\n');
        }
		return sb.toString();
	}
	
	/**
	 * Cuts at the first slash only, so "a/b/c" gives "b/c", and a path with no slash comes back
	 * unchanged.
	 */
	public static final String stripFirstPathSegment(String aPath)
	{
		int pos = aPath.indexOf("/");
		if (pos != -1) aPath = aPath.substring(pos + 1);
		return aPath;
	}

	/**
	 * Completes the two-stage load by moving a pending sound from soundResources into
	 * loadedSounds. A loaded sound with no pending entry that is not already cached gets released.
	 * Sounds reported as not loaded are ignored and stay pending.
	 */
	@Override
	public void onSoundLoaded(Sound sound)
	{
		if (sound != null && sound.isLoaded())
		{
			ResourceEntry resource = soundResources.remove(sound);
			if (resource == null)
			{
				// sound was loaded, but is no longer needed,
				// so release it
				if (!loadedSounds.containsValue(sound))
				{
					try
					{
						sound.release();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
            } else
			{
				loadedSounds.put(resource, sound);
			}
		}
	}

	/**
	 * True while any created sound is still waiting for its load callback.
	 */
	public boolean hasPendingSounds()
	{
		return soundResources.size() > 0;
	}
	
	public boolean containsLoadedSound(Sound sound)
	{
		return loadedSounds.containsValue(sound);
	}
	
	/**
	 * Frees this client's standalone resources and packs that no other client has tracked, then
	 * clears the client's tracking. The count includes every entry attempted, even when the unload
	 * call reports that there was nothing to free.
	 */
	public int unloadUnused(AssetBucketClient bucketToUnload)
	{
		int unloaded = 0;
		Set<ResourceEntry> otherResources = collectOtherResources(bucketToUnload);
		Set<TexturePackEntry> otherPacks = collectOtherPacks(bucketToUnload);
		for (ResourceEntry resource : bucketToUnload.standaloneResources)
		{
			if (!otherResources.contains(resource))
			{
				unloaded++;
				unloadResource(resource);
			}
        }

		for (TexturePackEntry pack : bucketToUnload.loadedPacks)
		{
			if (!otherPacks.contains(pack))
			{
				unloaded++;
				unloadTexturePack(pack);
			}
		}

		// Shared entries stay loaded, but this client forgets them along with the ones it freed.
		bucketToUnload.clearTracking();

		return unloaded;
	}
	
	/**
	 * Sets.union returns a view rather than a copy, so this builds nested views over the other
	 * clients' live sets, and unloadUnused reads them straight away.
	 */
	private Set<ResourceEntry> collectOtherResources(AssetBucketClient bucketToUnload)
	{
		Set<ResourceEntry> others = new HashSet<ResourceEntry>();
		for (AssetBucketClient client : buckets)
		{
			if (client != bucketToUnload)
			{
				others = Sets.union(others, client.standaloneResources);
			}
        }
		return others;
	}
	
	private Set<TexturePackEntry> collectOtherPacks(AssetBucketClient bucketToUnload)
	{
		Set<TexturePackEntry> others = new HashSet<TexturePackEntry>();
		for (AssetBucketClient client : buckets)
		{
			if (client != bucketToUnload)
			{
				others = Sets.union(others, client.loadedPacks);
			}
        }
		return others;
	}
	
	/**
	 * Returns null when the stream cannot be opened or read; an unknown hash throws from
	 * getResource instead.
	 */
	public String readResourceText(int hash)
	{
		String content = null;
		InputStream inputStream;

		try
		{
			inputStream = openResourceStream(hash);
			content = StreamUtils.readFully(inputStream);
		} catch (IOException e)
		{
		}
		return content;
	}
	
	/**
	 * Chooses the source the same way as openStream, but an open failure becomes a
	 * RuntimeException instead of a checked IOException.
	 */
	public InputStream openInputStream(ResourceEntry resource)
	{
		try
		{
			File file = resource.getFile();
			return file == null ? new AssetInputStreamOpener(context.getAssets(), resource.getFullPath()).open() : new FileInputStream(file);
		} catch (IOException e)
		{
			e.printStackTrace();
			throw new RuntimeException("Can't open resource " + resource, e);
		}
	}
	
	/**
	 * Static form for callers that have a Context but no AssetBucket; it logs file-backed opens to
	 * stderr.
	 */
	public static InputStream openStreamFromContext(Context context, ResourceEntry resource)
	{
		try
		{
			File file = resource.getFile();
			if (file == null)
			{
				return new AssetInputStreamOpener(context.getAssets(), resource.getFullPath()).open();
			} else
			{
				System.err.println("Opening stream for file: " + file);
				return new FileInputStream(file);
			}
		} catch (IOException e)
		{
			throw new RuntimeException("Can't open resource " + resource, e);
		}
	}
	
	/**
	 * Decodes the whole bitmap only to read its size and recycles it at once, so the pixel memory
	 * is freed before the texture is built.
	 */
	public static final int[] decodeBitmapSize(InputStream inputStream)
	{
		final int[] size = new int[2];
		final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
		size[0] = bitmap.getWidth();
		size[1] = bitmap.getHeight();
		bitmap.recycle();
		return size;
	}
}
