// Stand-in for AndEngine (no registry serves it): org.andengine.opengl.font.BitmapFont.
// A bitmap font described by an AngelCode BMFont text file (.fnt): lines "info", "common"
// (lineHeight, base, scaleW, scaleH, pages), "page" (id, file), "chars", "char" (id, x, y, width,
// height, xoffset, yoffset, xadvance, page) and optional "kernings"/"kerning" (first, second,
// amount), each "tag key=value ..." with optional quotes. Read from an asset or (the fork's
// constructor) from a file; page images resolve next to the .fnt and become textures holding the
// page size and image source. Nothing is drawn.
package org.andengine.opengl.font;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BitmapFont implements IFont {
	private final int mLineHeight;
	private final int mBase;
	private final int mScaleWidth;
	private final int mScaleHeight;
	private final List<BitmapTextureAtlas> mPages = new ArrayList<BitmapTextureAtlas>();
	private final Map<Character, Letter> mLetters = new HashMap<Character, Letter>();

	public BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final String pAssetPath) {
		this(pTextureManager, pAssetManager, null, pAssetPath);
	}

	public BitmapFont(final TextureManager pTextureManager, final File pFile) {
		this(pTextureManager, null, pFile, pFile.getPath());
	}

	private BitmapFont(final TextureManager pTextureManager, final AssetManager pAssetManager, final File pFile, final String pPath) {
		final List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		try {
			final InputStream in = pFile != null ? new FileInputStream(pFile) : pAssetManager.open(pPath);
			try {
				final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				String line;
				while ((line = reader.readLine()) != null) {
					final Map<String, String> parsed = BitmapFont.parseLine(line);
					if (parsed != null) {
						lines.add(parsed);
					}
				}
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			// This stub throws IllegalArgumentException for unreadable or malformed files, where
			// AndEngine's BitmapFont throws its FontException.
			throw new IllegalArgumentException("Failed loading BitmapFont: " + pPath, e);
		}

		Map<String, String> common = null;
		final Map<Integer, String> pageFiles = new HashMap<Integer, String>();
		// Tags are matched in any order here; AndEngine's BitmapFont expects the info, common and
		// page lines in that fixed order and throws otherwise.
		for (final Map<String, String> line : lines) {
			final String tag = line.get("");
			if ("common".equals(tag)) {
				common = line;
			} else if ("page".equals(tag)) {
				pageFiles.put(BitmapFont.getInt(line, "id", pPath), BitmapFont.require(line, "file", pPath));
			}
		}
		if (common == null) {
			throw new IllegalArgumentException("BitmapFont " + pPath + " has no 'common' line.");
		}
		this.mLineHeight = BitmapFont.getInt(common, "lineHeight", pPath);
		this.mBase = BitmapFont.getInt(common, "base", pPath);
		this.mScaleWidth = BitmapFont.getInt(common, "scaleW", pPath);
		this.mScaleHeight = BitmapFont.getInt(common, "scaleH", pPath);
		final int pageCount = common.get("pages") == null ? pageFiles.size() : BitmapFont.getInt(common, "pages", pPath);

		/* One texture per page, holding the page image found next to the .fnt file. */
		final String directory = BitmapFont.parentOf(pPath);
		for (int page = 0; page < pageCount; page++) {
			final String file = pageFiles.get(page);
			if (file == null) {
				throw new IllegalArgumentException("BitmapFont " + pPath + " has no 'page' line for page " + page + ".");
			}
			final BitmapTextureAtlas texture = new BitmapTextureAtlas(pTextureManager, this.mScaleWidth, this.mScaleHeight, BitmapTextureFormat.RGBA_8888, TextureOptions.DEFAULT);
			final IBitmapTextureAtlasSource source = pFile != null
				? FileBitmapTextureAtlasSource.create(new File(pFile.getParentFile(), file))
				: AssetBitmapTextureAtlasSource.create(pAssetManager, directory + file);
			texture.addTextureAtlasSource(source, 0, 0);
			this.mPages.add(texture);
		}

		for (final Map<String, String> line : lines) {
			final String tag = line.get("");
			if ("char".equals(tag)) {
				final int id = BitmapFont.getInt(line, "id", pPath);
				if (id < 0 || id > Character.MAX_VALUE) {
					continue;
				}
				final char character = (char) id;
				// The glyph's x, y and page are not read in this stub; AndEngine's BitmapFont uses
				// them to give each Letter its texture coordinates.
				this.mLetters.put(character, new Letter(character,
					BitmapFont.getInt(line, "xadvance", pPath),
					BitmapFont.getInt(line, "width", pPath),
					BitmapFont.getInt(line, "height", pPath),
					BitmapFont.getInt(line, "xoffset", pPath),
					BitmapFont.getInt(line, "yoffset", pPath)));
			}
		}
		for (final Map<String, String> line : lines) {
			if ("kerning".equals(line.get(""))) {
				final Letter second = this.mLetters.get((char) BitmapFont.getInt(line, "second", pPath));
				if (second != null) {
					second.addKerning((char) BitmapFont.getInt(line, "first", pPath), BitmapFont.getInt(line, "amount", pPath));
				}
			}
		}
	}

	/** Splits "tag key=value key="quoted value" ..."; the tag is stored under the key "". */
	private static Map<String, String> parseLine(final String pLine) {
		final String line = pLine.trim();
		if (line.length() == 0) {
			return null;
		}
		final Map<String, String> values = new HashMap<String, String>();
		int i = 0;
		final int length = line.length();
		while (i < length && !Character.isWhitespace(line.charAt(i))) {
			i++;
		}
		values.put("", line.substring(0, i));
		while (i < length) {
			while (i < length && Character.isWhitespace(line.charAt(i))) {
				i++;
			}
			final int keyStart = i;
			while (i < length && line.charAt(i) != '=' && !Character.isWhitespace(line.charAt(i))) {
				i++;
			}
			final String key = line.substring(keyStart, i);
			String value = "";
			if (i < length && line.charAt(i) == '=') {
				i++;
				if (i < length && line.charAt(i) == '"') {
					final int end = line.indexOf('"', i + 1);
					final int valueEnd = end < 0 ? length : end;
					value = line.substring(i + 1, valueEnd);
					i = valueEnd + 1;
				} else {
					final int valueStart = i;
					while (i < length && !Character.isWhitespace(line.charAt(i))) {
						i++;
					}
					value = line.substring(valueStart, i);
				}
			}
			if (key.length() > 0) {
				values.put(key, value);
			}
		}
		return values;
	}

	private static String require(final Map<String, String> pLine, final String pKey, final String pPath) {
		final String value = pLine.get(pKey);
		if (value == null) {
			throw new IllegalArgumentException("BitmapFont " + pPath + ": '" + pLine.get("") + "' line without '" + pKey + "'.");
		}
		return value;
	}

	private static int getInt(final Map<String, String> pLine, final String pKey, final String pPath) {
		final String value = BitmapFont.require(pLine, pKey, pPath);
		try {
			return Integer.parseInt(value.trim());
		} catch (final NumberFormatException e) {
			throw new IllegalArgumentException("BitmapFont " + pPath + ": '" + pKey + "' is not a number: " + value, e);
		}
	}

	private static String parentOf(final String pPath) {
		final int slash = pPath.lastIndexOf('/');
		return slash < 0 ? "" : pPath.substring(0, slash + 1);
	}

	/** Distance from the top of a line to the baseline. */
	public int getBase() {
		return this.mBase;
	}

	@Override
	public float getLineHeight() {
		return this.mLineHeight;
	}

	public ITexture getTexture(final int pPage) {
		return this.mPages.get(pPage);
	}

	@Override
	public ITexture getTexture() {
		return this.mPages.isEmpty() ? null : this.mPages.get(0);
	}

	@Override
	public void load() {
		for (final BitmapTextureAtlas page : this.mPages) {
			page.load();
		}
	}

	@Override
	public void unload() {
		for (final BitmapTextureAtlas page : this.mPages) {
			page.unload();
		}
	}

	@Override
	public Letter getLetter(final char pCharacter) {
		// A character without a 'char' line gives null in this stub, unlike AndEngine's
		// BitmapFont, which throws LetterNotFoundException.
		return this.mLetters.get(pCharacter);
	}
}
